/*
 * Shows a QR code image passed in through intent extras, together with its name and the time the
 * screen opened, and lets the user save or share it. onCreate binds the views and, only when
 * extras exist, fills the display and wires both nav buttons. The right button checks the "pwd"
 * extra and either shows a warning or opens an action sheet. Saving renders the qr_layout view to
 * an image file through saveQRcodeImage, and sharing reuses that file's path kept in filepath.
 * Destroying the activity posts a CloseActivityEvent on the default EventBus.
 */
package com.syvazo.module.settting.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.CloseActivityEvent;
import com.syvazo.ui.ActionSheet;
import com.syvazo.util.ImageUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ReadCurrentPwdActivity extends FragmentActivity {

    @BindView(R.id.nav_bar_left_btn)
    Button navBarLeftBtn;
    @BindView(R.id.nav_bar_name_text)
    TextView navBarNameText;
    @BindView(R.id.nav_bar_right_btn)
    ImageView navBarRightBtn;
    @BindView(R.id.nav_bar)
    RelativeLayout navBar;
    @BindView(R.id.share_qr_imageview)
    ImageView shareQrImageview;
    @BindView(R.id.share_qr_name)
    TextView shareQrName;
    @BindView(R.id.share_qr_note)
    TextView shareQrNote;

    /**
     * Read from the "bitmap" extra and shown in shareQrImageview.
     */
    private Bitmap bitmap;
    /**
     * Intent extras, kept so the click handler can read "pwd" at the moment it fires.
     */
    private Bundle args;
    /**
     * Path of the last saved image. Empty means not saved yet, so the first share saves before
     * sending and later shares reuse the same file.
     */
    private String filepath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_new_pwd);

        // Binds the @BindView fields against this activity's window, so it must follow
        // setContentView.
        ButterKnife.bind(this);

        setTheme(R.style.ActionSheetStyleiOS7);

        args = getIntent().getExtras();

        // With no extras nothing is filled in and neither nav button gets a listener, so taps on
        // them do nothing.
        if (args != null) {
            bitmap = args.getParcelable("bitmap");
            shareQrName.setText(args.getString("name"));
            // The note shows the open time in the device's default time zone with a 24-hour clock;
            // for example, seven minutes past two in the afternoon appears as "14:07:00" after the
            // date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String openTime = formatter.format(curDate);

            shareQrNote.setText(openTime);
            shareQrImageview.setImageBitmap(bitmap);

            navBarLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            navBarRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time rather than in onCreate; a null or empty value counts as
                    // no password.
                    String tempPwd=args.getString("pwd");
                    if (tempPwd == null || tempPwd.equals("")) {
                        AlertDialog dialog = new AlertDialog.Builder(ReadCurrentPwdActivity.this).setMessage(StringUtils.s("no password!")).setNegativeButton(StringUtils.s("Yes"), null).show();

                        // The dialog's message TextView exists only after show(), so it is looked
                        // up afterwards to center the text.
                        TextView msgView = (TextView) dialog.findViewById(android.R.id.message);
                        msgView.setGravity(Gravity.CENTER);

                    } else {


                        // Button indexes follow the order passed to setOtherButtonTitles: 0 is
                        // save to album and 1 is share.
                        ActionSheet.createBuilder(getApplicationContext(), getSupportFragmentManager())

                                .setTitle(false)
                                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string.save_to_album)), StringUtils.s(getResources().getString(R.string.share_mms)))
                                .setCancelableOnTouchOutside(true)
                                .setListener(new ActionSheet.ActionSheetListener() {

                                    @Override
                                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {


                                    }

                                    @Override
                                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {


                                        if (index == 0) {
                                            // An empty returned path is treated as a failed save
                                            // and selects the failure message.
                                            String savedPath = saveQRcodeImage();
                                            AlertDialog dialog = new AlertDialog.Builder(ReadCurrentPwdActivity.this).setMessage(StringUtils.s(TextUtils.isEmpty(savedPath) ? "Saving QR code failed." : "Saving QR code successed.")).setPositiveButton(StringUtils.s("Yes"), null).show();

                                            TextView msgView = (TextView) dialog.findViewById(android.R.id.message);
                                            msgView.setGravity(Gravity.CENTER);
                                        } else {
                                            // Saves only if no earlier save produced a path; a
                                            // failed save leaves filepath empty, so the next share
                                            // tries again.
                                            if (TextUtils.isEmpty(filepath)) {

                                                filepath = saveQRcodeImage();
                                            }

                                            Intent sendIntent = new Intent(Intent.ACTION_SEND);//调用Android系统发送短信的Action
                                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The saved file path is parsed into the stream Uri
                                            // attached to the share.
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filepath));
                                            sendIntent.putExtra("subject", "");
                                            sendIntent.putExtra("address", "");
                                            sendIntent.putExtra("sms_body", "");
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                                            sendIntent.setType("image/*");

                                            startActivity(sendIntent);
                                        }
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    /**
     * Renders the qr_layout container, as currently displayed, into a bitmap and hands it to
     * ImageUtil.saveImage. Callers treat an empty returned path as failure.
     */
    public String saveQRcodeImage() {
        return ImageUtil.saveImage(ReadCurrentPwdActivity.this, ImageUtil.captureView((RelativeLayout) findViewById(R.id.qr_layout)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets subscribers of CloseActivityEvent learn that this screen has closed.
        EventBus.getDefault().post(new CloseActivityEvent());
    }
}
