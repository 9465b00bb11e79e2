/*
 * Binds SOSFragment's views from its inflated layout and wires its two buttons, Stop and Ignore,
 * to toStop and toIgnore. The constructor looks up every required view by id and stores it in the
 * fragment's field. unbind, which SOSFragment calls from onDestroyView, nulls those fields and
 * detaches the listeners from the two button views kept here. A missing or wrongly typed view
 * makes the constructor fail with the quoted field description.
 */
package com.syvazo.module.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.CircularView;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.TimeTextView;
import com.iget.m4app.R;

public class SOSFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; a null here marks bindings that were already
     * cleared.
     */
    private SOSFragment target;

    /**
     * Kept so the listener can still be removed after the fragment's sosStop field is nulled.
     */
    private View sosStopView;

    private View sosIgnoreView;

    public SOSFragment_ViewBinding(final SOSFragment target, View source) {
        this.target = target;

        View view;
        target.sosTitle = Utils.findRequiredViewAsType(source, R.id.sos_title, "field 'sosTitle'", LocalTextView.class);
        target.sosAvator = Utils.findRequiredViewAsType(source, R.id.sos_avator, "field 'sosAvator'", CircularView.class);
        target.sosName = Utils.findRequiredViewAsType(source, R.id.sos_name, "field 'sosName'", TextView.class);
        target.sosDescription = Utils.findRequiredViewAsType(source, R.id.sos_description, "field 'sosDescription'", LocalTextView.class);
        // The same view serves the sosStop field and the toStop handler, so the description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.sos_stop, "field 'sosStop' and method 'toStop'");
        target.sosStop = Utils.castView(view, R.id.sos_stop, "field 'sosStop'", LocalCustomButton.class);
        sosStopView = view;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // does not send two disarm commands.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toStop();
            }
        });
        view = Utils.findRequiredView(source, R.id.sos_ignore, "field 'sosIgnore' and method 'toIgnore'");
        target.sosIgnore = Utils.castView(view, R.id.sos_ignore, "field 'sosIgnore'", LocalCustomButton.class);
        sosIgnoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toIgnore();
            }
        });
        target.sosTime = Utils.findRequiredViewAsType(source, R.id.sos_time, "field 'sosTime'", TimeTextView.class);
        target.sosIntimidationDescription = Utils.findRequiredViewAsType(source, R.id.sos_intimidation_description, "field 'sosIntimidationDescription'", LocalTextView.class);
    }

    @Override
    public void unbind() {
        SOSFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sosTitle = null;
        target.sosAvator = null;
        target.sosName = null;
        target.sosDescription = null;
        target.sosStop = null;
        target.sosIgnore = null;
        target.sosTime = null;
        target.sosIntimidationDescription = null;

        // The listeners come off the stored views because the fragment's button fields are already
        // null at this point.
        sosStopView.setOnClickListener(null);
        sosStopView = null;
        sosIgnoreView.setOnClickListener(null);
        sosIgnoreView = null;
    }
}
