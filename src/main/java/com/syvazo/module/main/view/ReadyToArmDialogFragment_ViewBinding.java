/*
 * Binds ReadyToArmDialogFragment's views from an inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's field, and wires three buttons to the
 * fragment's toExecute, toCancal and knowIt methods. unbind reverses this once: it nulls the
 * fragment's fields and detaches the click listeners from the views kept here. If a view is
 * missing or has the wrong type, the constructor fails through ButterKnife's Utils, and the quoted
 * field description appears in the error.
 */
package com.syvazo.module.main.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ReadyToArmDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set for the lifetime of the binding. unbind clears it, and a null here is how a second
     * unbind is detected.
     */
    private ReadyToArmDialogFragment target;

    /**
     * Each button view is kept apart from the fragment field, so unbind can still remove its
     * listener after the field has been nulled.
     */
    private View btnExecuteView;

    private View btnCancalView;

    private View btnKnowView;

    public ReadyToArmDialogFragment_ViewBinding(final ReadyToArmDialogFragment target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LocalTextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.readyToArmHint = Utils.findRequiredViewAsType(source, R.id.ready_to_arm_hint, "field 'readyToArmHint'", LocalTextView.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        view = Utils.findRequiredView(source, R.id.btn_execute, "field 'btnExecute' and method 'toExecute'");
        target.btnExecute = Utils.castView(view, R.id.btn_execute, "field 'btnExecute'", LocalCustomButton.class);
        btnExecuteView = view;
        // The debouncing listener ignores a click that arrives right after another, so a quick
        // double tap calls toExecute only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toExecute();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancal, "field 'btnCancal' and method 'toCancal'");
        target.btnCancal = Utils.castView(view, R.id.btn_cancal, "field 'btnCancal'", LocalCustomButton.class);
        btnCancalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toCancal();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_know, "field 'btnKnow' and method 'knowIt'");
        target.btnKnow = Utils.castView(view, R.id.btn_know, "field 'btnKnow'", LocalCustomButton.class);
        btnKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.knowIt();
            }
        });
        target.notClosedDoorRecyclerView = Utils.findRequiredViewAsType(source, R.id.not_closed_door_recycler_view, "field 'notClosedDoorRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReadyToArmDialogFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.line = null;
        target.readyToArmHint = null;
        target.btnExecute = null;
        target.btnCancal = null;
        target.btnKnow = null;
        target.notClosedDoorRecyclerView = null;

        // The listeners are detached through the stored views because the fragment's button fields
        // were already nulled above.
        btnExecuteView.setOnClickListener(null);
        btnExecuteView = null;
        btnCancalView.setOnClickListener(null);
        btnCancalView = null;
        btnKnowView.setOnClickListener(null);
        btnKnowView = null;
    }
}
