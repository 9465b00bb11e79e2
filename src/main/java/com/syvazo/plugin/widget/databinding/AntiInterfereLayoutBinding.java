/*
 * A hand-written view binding for layout_anti_interfere. The constructor looks up each view once
 * by id from the root and keeps it in a final field, with the title bar's three views grouped in a
 * nested holder. The layout has no variables, so the data-binding hooks do nothing: no binding is
 * ever pending, setVariable rejects every id and executeBindings is empty.
 */
package com.syvazo.plugin.widget.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.iget.m4app.R;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;

/** Views of layout_anti_interfere: the title bar (title, back, save), the texts, the message input and the switch. It has no variables. */
public class AntiInterfereLayoutBinding extends ViewDataBinding {

    public static class TitleBar {
        public final LocalTextView title;
        public final ImageView back;
        public final ImageView save;

        /**
         * findViewById searches the root's whole subtree, so these ids resolve wherever the title
         * bar sits inside it. An id that is not found leaves its field null.
         */
        TitleBar(View root) {
            title = root.findViewById(R.id.title);
            back = root.findViewById(R.id.back);
            save = root.findViewById(R.id.save);
        }
    }

    public final TitleBar titleBar;
    public final LocalTextView descriptionText;
    public final LocalTextView tipsText;
    public final EditText contentInput;
    public final IOSSwitch antiInterfereSwitch;

    public AntiInterfereLayoutBinding(DataBindingComponent component, View root) {
        // The 0 is the count of observable fields to track, which matches onFieldChange always
        // returning false.
        super(component, root, 0);
        titleBar = new TitleBar(root);
        descriptionText = root.findViewById(R.id.description_text);
        tipsText = root.findViewById(R.id.tips_text);
        contentInput = root.findViewById(R.id.content_input);
        antiInterfereSwitch = root.findViewById(R.id.anti_interfere_switch);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
