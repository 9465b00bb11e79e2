/*
 * Collects a feedback message and a contact email and submits them. initData sets localized labels
 * and shows placeholder icons in empty, unfocused fields. It also dims the send button until the
 * message has text; typing brightens the button and adds a press-feedback touch listener. toSend
 * checks the message and the email, then shows a success dialog that removes the fragment on OK.
 * It also sends the message with an app-version suffix through the feedback API and ignores the
 * outcome.
 */
package com.syvazo.module.settting.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.DeviceUtils;
import com.iget.m4app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.feedback_title)
    LocalTextView feedbackTitle;
    @BindView(R.id.feedback_email)
    LocalTextView feedbackEmail;
    @BindView(R.id.feedback_edittext)
    EditText feedbackEdittext;
    @BindView(R.id.feedback_email_edittext)
    EditText feedbackEmailEdittext;
    @BindView(R.id.feedback_send_btn)
    LocalTextView feedbackSendBtn;
    @BindView(R.id.feedback_send_btn_layout)
    RelativeLayout feedbackSendBtnLayout;
    private Drawable emailIconDrawable;
    private Drawable editIconDrawable;

    public static FeedBackFragment newInstance() {

        return new FeedBackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.feedback_layout, container, false);
        // Binding must come before initData, which reads every bound field.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }


    @Override
    public void initData() {
        emailIconDrawable = getResources().getDrawable(R.drawable.icon_define_setting_envelope);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws with
        // whatever bounds the drawable already has and does not size it.
        emailIconDrawable.setBounds(0, 0, emailIconDrawable.getMinimumWidth(), emailIconDrawable.getMinimumHeight());

        editIconDrawable = getResources().getDrawable(R.drawable.icon_define_setting_content_edit);
        editIconDrawable.setBounds(0, 0, editIconDrawable.getMinimumWidth(), editIconDrawable.getMinimumHeight());

        commonBarTitle.setLocalText(getResources().getString(R.string.app_setting_feedback));
        feedbackTitle.setLocalText(getResources().getString(R.string.feedback_note));
        feedbackEmail.setLocalText(getResources().getString(R.string.feedback_email));
        feedbackSendBtn.setLocalText(getResources().getString(R.string.feedback_send));


        // Starting at 0.3 alpha marks sending as unavailable while the message is empty; toSend
        // also returns early on empty text.
        feedbackSendBtn.setAlpha(0.3f);


        feedbackEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // unbind sets this field to null, so a focus change delivered after the views are
                // released returns here.
                if(feedbackEdittext==null){
                    return;
                }

                // The edit icon shows only when the field has lost focus and is empty; gaining
                // focus, or leaving with text, clears it.
                if (!hasFocus && TextUtils.isEmpty(feedbackEdittext.getText().toString())) {

                    feedbackEdittext.setCompoundDrawables(editIconDrawable, null, null, null);
                } else {

                    feedbackEdittext.setCompoundDrawables(null, null, null, null);
                }
            }
        });


        feedbackEmailEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(feedbackEmailEdittext==null){
                    return;
                }

                // The email field follows the same rule with the envelope icon: the icon shows
                // only when the field is unfocused and empty.
                if (!hasFocus && TextUtils.isEmpty(feedbackEmailEdittext.getText().toString())) {

                    feedbackEmailEdittext.setCompoundDrawables(emailIconDrawable, null, null, null);
                } else {

                    feedbackEmailEdittext.setCompoundDrawables(null, null, null, null);
                }
            }
        });


        feedbackEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button's look follows the message on every change: empty text returns it to
                // 0.3 alpha, and any text sets it to full opacity.
                if (TextUtils.isEmpty(feedbackEdittext.getText())) {

                    feedbackSendBtn.setAlpha(0.3f);

                } else {

                    feedbackSendBtn.setAlpha(1f);

                    // Each non-empty change installs a new touch listener that replaces the
                    // previous one, so only one press-feedback listener is active on the layout.
                    feedbackSendBtnLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:

                                    feedbackSendBtnLayout.setAlpha(0.7f);
                                    break;
                                case MotionEvent.ACTION_UP:

                                    feedbackSendBtnLayout.setAlpha(1f);
                                    break;
                                case MotionEvent.ACTION_CANCEL:

                                    feedbackSendBtnLayout.setAlpha(1f);
                                    break;

                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // on this layout still fires toSend.
                            return false;
                        }
                    });


                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(FeedBackFragment.this, true);
    }


    @OnClick(R.id.feedback_send_btn_layout)
    public void toSend() {
        // An empty message stops here silently, with no toast.
        if (TextUtils.isEmpty(feedbackEdittext.getText())) {

            return;
        }
        // Both checks must pass: the email must be non-empty and accepted by
        // DensityUtils.validate. Otherwise only the invalid-address toast is shown.
        if (!TextUtils.isEmpty(feedbackEmailEdittext.getText().toString()) && DensityUtils.validate(feedbackEmailEdittext.getText().toString())) {


            // The success dialog is shown before the request is enqueued and regardless of its
            // result; its OK button removes this fragment.
            AlertDialog2.createBuilder(getDelegateActivity()).setOk(getResources().getString(R.string.ok)).setContent(getResources().getString(R.string.feedback_send_success)).setOKListener(new AlertDialog2.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    removeSelf();
                }
            }).preBuilder().show();


            // The body sent is the typed text plus the version suffix; for the text Hello and
            // version 2.1 it becomes "Hello - (Android - 2.1)". The device id comes from the
            // shared CommonDataUtil instance.
            ApiProvider.getApi().getFeedBackCall(CommonDataUtil.getInstance().getCurrentDeviceId(), feedbackEdittext.getText().toString() + getAppVersionSuffix(), feedbackEmailEdittext.getText().toString()).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                }
            });

        } else {

            showToast(getResources().getString(R.string.invalid_email_address));
        }
    }


    private String getAppVersionSuffix() {

        return " - (Android - " + DeviceUtils.getVersion(getDelegateActivity()) + ")";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the bindings nulls the view fields, which the focus listeners check for before
        // using them.
        unbinder.unbind();
    }
}
