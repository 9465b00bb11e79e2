/*
 * Connects a ContactIdFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the fragment's fields, and wires the back and save icons to toClose and
 * toSave through debouncing click listeners. unbind reverses all of this, clearing the fragment's
 * view fields and the listeners, and may run only once.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ContactIdFragment_ViewBinding implements Unbinder {
    private ContactIdFragment target;

    private View commonBarBackView;
    private View commonBarLeftIconView;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is missing from source or the
     * view has another type, so the layout must hold all eight ids; the quoted strings name the
     * field or method for that error.
     */
    public ContactIdFragment_ViewBinding(final ContactIdFragment target, View source) {
        this.target = target;

        View view;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.contactIdHit = Utils.findRequiredViewAsType(source, R.id.contact_id_hit, "field 'contactIdHit'", LocalTextView.class);
        target.contactidSwitch = Utils.findRequiredViewAsType(source, R.id.contactid_switch, "field 'contactidSwitch'", IOSSwitch.class);
        target.contactId = Utils.findRequiredViewAsType(source, R.id.contact_id, "field 'contactId'", EditText.class);
        target.phoneZone = Utils.findRequiredViewAsType(source, R.id.phone_zone, "field 'phoneZone'", EditText.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
        commonBarBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on save
        // does not normally start two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_bar_left_icon, "method 'toSave'");
        commonBarLeftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSave();
            }
        });
    }

    @Override
    public void unbind() {
        ContactIdFragment target = this.target;
        // A second unbind throws IllegalStateException; the fragment calls it once, in
        // onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");



        target.commonBarTitle = null;
        target.contactIdHit = null;
        target.contactidSwitch = null;
        target.contactId = null;
        target.phoneZone = null;
        target.phoneText = null;

        // Removing the listeners stops the views from calling back into the fragment after
        // unbinding.
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        commonBarLeftIconView.setOnClickListener(null);
        commonBarLeftIconView = null;
        // Clearing target marks the bindings as released, which the check at the top of unbind
        // relies on.
        this.target = null;
    }
}
