/*
 * Binds the scanner screen's barcode view, two titles and three buttons to final fields once, at
 * construction. scannerView is the ZXing Android Embedded DecoratedBarcodeView, which this binding
 * only exposes.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** scanner_layout_new: the camera scanner with its title, close, torch and album buttons. */
public class ScannerLayoutBinding extends IapBinding {
    /**
     * scanner_view is slot 1 and album_button slot 6, so map builds seven slots with the root at
     * b[0].
     */
    private static final SparseIntArray IDS = ids(R.id.scanner_view, R.id.title_view, R.id.subtitle_view,
            R.id.close_button, R.id.flashlight_button, R.id.album_button);
    public final DecoratedBarcodeView scannerView;
    public final LocalTextView titleView;
    public final LocalTextView subtitleView;
    public final ImageView closeButton;
    public final ImageView flashlightButton;
    public final View albumButton;

    public ScannerLayoutBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ScannerLayoutBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        scannerView = (DecoratedBarcodeView) b[1];
        titleView = (LocalTextView) b[2];
        subtitleView = (LocalTextView) b[3];
        closeButton = (ImageView) b[4];
        flashlightButton = (ImageView) b[5];
        // album_button is kept as a plain View, unlike the close and torch buttons, which are
        // ImageViews.
        albumButton = (View) b[6];
    }
}
