/*
 * Shows a one-off result page whose four values travel in the arguments bundle: newInstance writes
 * them and onCreateView reads them back into the title, the icon, the text and the button. The
 * button's only action is removeSelf.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;

/**
 * Full-page result message: a title, a success or failure icon, the text and one button that
 * closes the page.
 */
public class BaseToastFragment extends BaseFragment {

    /**
     * The values go into the arguments bundle instead of fields, so they are still there when the
     * system recreates the fragment.
     */
    public static BaseToastFragment newInstance(String title, boolean success, String content, String button) {
        BaseToastFragment fragment = new BaseToastFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("success", success);
        args.putString("content", content);
        args.putString("button", button);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; the fragment framework adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.base_toast_fragment, container, false);
        // Assumes the fragment came from newInstance, which sets the four keys; success true picks
        // the succeed icon and false picks the failed one.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.base_toast_title)).setText(args.getString("title"));
        ((ImageView) view.findViewById(R.id.base_toast_icon)).setImageResource(
                args.getBoolean("success") ? R.drawable.icon_dialogue_succeed : R.drawable.icon_dialogue_failed);
        ((TextView) view.findViewById(R.id.base_toast_content)).setText(args.getString("content"));
        TextView button = (TextView) view.findViewById(R.id.base_toast_button);
        button.setText(args.getString("button"));
        // Closing is the button's only action; no result is passed back to the page below.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        return view;
    }
}
