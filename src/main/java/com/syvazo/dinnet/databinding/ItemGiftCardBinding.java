/*
 * Binds the gift card row's single GiftView to a final field at construction.
 */
package com.syvazo.dinnet.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import com.syvazo.dinnet.R;
import com.syvazo.ui.GiftView;

/** item_gift_card: one gift card row. */
public class ItemGiftCardBinding extends IapBinding {
    /**
     * One id, so map builds a two-slot array: the root in b[0] and gift_card_view in b[1].
     */
    private static final SparseIntArray IDS = ids(R.id.gift_card_view);
    public final GiftView giftCardView;

    public ItemGiftCardBinding(DataBindingComponent c, View root) {
        this(c, root, map(c, root, IDS));
    }

    private ItemGiftCardBinding(DataBindingComponent c, View root, Object[] b) {
        super(c, root, b);
        giftCardView = (GiftView) b[1];
    }
}
