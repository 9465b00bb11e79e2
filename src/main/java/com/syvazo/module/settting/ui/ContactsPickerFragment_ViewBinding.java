/*
 * Connects ContactsPickerFragment's three view fields to their layout views by id, and wires the
 * save and back buttons to toSave and close. unbind reverses this once and clears the fragment's
 * fields.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ContactsPickerFragment_ViewBinding implements Unbinder {
  private ContactsPickerFragment target;

  private View saveView;

  private View closeView;

  public ContactsPickerFragment_ViewBinding(final ContactsPickerFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.contact_picker_listview, "field 'lvContact'", ListView.class);
    target.contactSearch = Utils.findRequiredViewAsType(source, R.id.contact_search, "field 'contactSearch'", EditText.class);
    // The save button has no field of its own; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.common_bar_left, "method 'toSave'");
    saveView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not run toSave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsPickerFragment target = this.target;
    // this.target is cleared before anything else, so a second call hits this check instead of
    // working on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.lvContact = null;
    target.contactSearch = null;

    // Removing the listeners drops the buttons' references to the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
