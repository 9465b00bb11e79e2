/*
 * Binds the seven views of a service card to final fields at construction. The card has no
 * variables, so later bind passes change nothing.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.syvazo.dinnet.R;
import com.syvazo.ui.LocalTextView;

/** item_service_card: one service card (name, date or pending text, renew mark, family rows). */
public class ItemServiceCardBinding extends IapBinding {
    /**
     * Order is slot order: more_layout is b[1], renew_view b[4] and family_status_view b[7],
     * making an eight-entry array.
     */
    private static final SparseIntArray IDS = ids(R.id.more_layout, R.id.title_view, R.id.normal_first_view,
            R.id.renew_view, R.id.date_view, R.id.family_use_view, R.id.family_status_view);
    public final View moreLayout;
    public final LocalTextView titleView;
    public final View normalFirstView;
    public final View renewView;
    public final TextView dateView;
    public final View familyUseView;
    public final TextView familyStatusView;

    public ItemServiceCardBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemServiceCardBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        moreLayout = (View) b[1];
        // In the layout, title_view must be a LocalTextView and date_view and family_status_view
        // must be TextViews, or the casts throw.
        titleView = (LocalTextView) b[2];
        normalFirstView = (View) b[3];
        renewView = (View) b[4];
        dateView = (TextView) b[5];
        familyUseView = (View) b[6];
        familyStatusView = (TextView) b[7];
    }
}
