/*
 * Shows a screen with three entry fields; touching one opens an action sheet of fixed choices and
 * writes the chosen text into that field. onCreateView inflates the layout and binds the views. It
 * then applies the R.style.ActionSheetStyleiOS7 theme to the host activity and fills the choice
 * list through initData, after which all three option fields point at the same list. The back bar
 * removes the fragment through the host activity, and onDestroyView releases the bindings.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.ActionSheet;
import com.iget.m4app.R;

import java.util.ArrayList;

public class FAQFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.common_bar_title)
    TextView commonBarTitle;


    private ArrayList<String> firstOptions = new ArrayList<>();

    private ArrayList<String> secondOptions = new ArrayList<>();

    private ArrayList<String> thirdOptions = new ArrayList<>();

    public static FAQFragment newInstance() {

        return new FAQFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.faq_layout, container, false);
        // The unbinder kept here is what onDestroyView later uses to clear the bound views and
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setText(getResources().getString(R.string.faq_layout_title));

        // Five fixed entries are added, and each becomes a button in the action sheet in this
        // order.
        firstOptions.add("选择预设安全问题");
        firstOptions.add("我的生日");
        firstOptions.add("我妈的生日");
        firstOptions.add("我爸的生日");
        firstOptions.add("我舅的生日");

        // secondOptions and thirdOptions are made to reference the same list object, not copies.
        // All three fields therefore offer the same five entries, and a change through any one
        // field is seen by all.
        secondOptions = firstOptions;

        thirdOptions = firstOptions;

    }

    @OnTouch({R.id.faq_setting_first, R.id.faq_setting_second, R.id.faq_setting_third})
    public boolean toSelectFirst(final View view, MotionEvent event) {

        // Only ACTION_UP opens the sheet, so a single tap shows it once rather than on both the
        // down and the up events.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            String[] options;

            // The list is picked by the touched view's id; any id other than the first two falls
            // through to thirdOptions.
            if (view.getId() == R.id.faq_setting_first) {

                options = firstOptions.toArray(new String[firstOptions.size()]);

            } else if (view.getId() == R.id.faq_setting_second) {

                options = secondOptions.toArray(new String[secondOptions.size()]);

            } else {

                options = thirdOptions.toArray(new String[thirdOptions.size()]);

            }

            // A final copy is needed because the anonymous listener reads the array later, when an
            // entry is picked.
            final String[] optionsArray = options;

            ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                    .getSupportFragmentManager())
                    .setTitle(true)
                    .setCancelButtonTitle(getResources().getString(R.string.device_management_add_cancel))
                    .setOtherButtonTitles(options)
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                            // index is the position in the array given to setOtherButtonTitles, so
                            // picking the third button writes optionsArray[2]. A view that is not
                            // an EditText is left unchanged.
                            if (view instanceof EditText) {
                                ((EditText) view).setText(optionsArray[index]);
                            }
                        }
                    }).show();

        }

        // Returning true consumes every touch event, including down and move, so the field's own
        // touch handling does not run and taps reach only this method.
        return true;
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(FAQFragment.this, true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the superclass call clears the title field and the touch and click
        // listeners; a binding can be released only once.
        unbinder.unbind();
    }
}
