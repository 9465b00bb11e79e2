/*
 * Connects ContactsListFragment's two view fields and three click handlers to the inflated layout,
 * fails at bind time if a required view is missing, and undoes all of it in unbind.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

/** Binds the title and contact list, and wires the bar's add icon to toAdd(), the import button to toImport() and back to toClose(). */
public class ContactsListFragment_ViewBinding implements Unbinder {
    private ContactsListFragment target;
    private View add;
    private View importButton;
    private View back;

    public ContactsListFragment_ViewBinding(final ContactsListFragment target, View source) {
        this.target = target;
        target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
        target.contactsListview = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'contactsListview'", ListView.class);
        add = Utils.findRequiredView(source, R.id.common_bar_right_icon, "method 'toAdd'");
        // DebouncingOnClickListener ignores a click that follows right after one it has just
        // handled, so a quick double tap opens one editor, not two.
        add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAdd();
            }
        });
        importButton = Utils.findRequiredView(source, R.id.contacts_import, "method 'toImport'");
        importButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toImport();
            }
        });
        back = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toClose();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.commonBarTitle = null;
        target.contactsListview = null;
        target = null;
        // Clearing the listeners stops the views from keeping the fragment reachable through the
        // anonymous handlers.
        add.setOnClickListener(null);
        add = null;
        importButton.setOnClickListener(null);
        importButton = null;
        back.setOnClickListener(null);
        back = null;
    }
}
