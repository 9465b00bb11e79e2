/*
 * Displays a QR code built from the newQR intent extra, together with a name and the current time,
 * and lets the user regenerate the camera password from it. The right nav button asks for
 * confirmation, saves a snapshot of the QR layout and passes the pwd extra to the native camera
 * library for the userID extra. It then shows a notice whose confirmation closes the screen, posts
 * an IPCEvent keyed by the QR text and sends that text to the server. onDestroy always posts a
 * CloseActivityEvent on EventBus.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.common.ApiProvider;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.ImageUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import hsl.p2pipcam.nativecaller.NativeCaller;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateNewPwdActivity extends Activity {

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
     * The extras are read again when the confirmation runs, so they are kept in a field.
     */
    private Bundle extras;
    private String qrContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate_new_pwd);

        ButterKnife.bind(this);

        extras = getIntent().getExtras();


        try {
            // The QR string is kept in qrContent because it later keys the IPCEvent and is parsed
            // as JSON for the server update.
            qrContent = extras.getString("newQR");
            Bitmap qrCodeBitmap = ImageUtil.createQRImage(qrContent);
            shareQrImageview.setImageBitmap(qrCodeBitmap);
            // If no bitmap was produced, regeneration is disabled, the same as when creation
            // throws below.
            if (qrCodeBitmap == null) {
                navBarRightBtn.setEnabled(false);
            }

        } catch (Exception e) {
            Log.e("GenerateNewPwdActivity", "QR image creation failed", e);
            navBarRightBtn.setEnabled(false);
        }

        try {
            password = extras.getString("pwd");
        } catch (Exception e) {
            password = null;
        }

        try {
            deviceId = extras.getString("devID");
        } catch (Exception e) {
            deviceId = null;
        }
        try {
            // Bundle.getLong returns 0 for a missing key rather than throwing, and that value is
            // boxed into the Long field.
            userId = extras.getLong("userID");
        } catch (Exception e) {
            userId = null;
        }

        shareQrName.setText(extras.getString("name"));

        // The note shows the moment the screen opened, formatted as year-month-day with 24-hour
        // time.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = formatter.format(new Date());
        shareQrNote.setText(dateTime);


        navBarLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenerateNewPwdActivity.this.finish();
            }
        });

        navBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This confirmation is shown before anything changes, so nothing happens unless
                // the user taps Yes.
                final AlertDialog alertDialog = new AlertDialog.Builder(GenerateNewPwdActivity.this)
                        .setMessage(StringUtils.translate("Generate new QR code now?"))
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                // The snapshot is saved only when a non-empty "pwd" extra exists.
                                // Otherwise nothing below runs.
                                if (extras.getString("pwd") == null || "".equals(extras.getString("pwd"))) {
                                    Toast.makeText(GenerateNewPwdActivity.this, StringUtils.translate("无法生成新密码!"), Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // Capturing qr_layout takes the code as displayed, including
                                    // the name and time, and ImageUtil.saveImage stores that
                                    // bitmap.
                                    Bitmap bitmap = ImageUtil.captureView((RelativeLayout) findViewById(R.id.qr_layout));
                                    ImageUtil.saveImage(GenerateNewPwdActivity.this, bitmap);
                                }

                                try {
                                    // The new password goes to the camera as a JSON object with
                                    // user3 fixed to admin and pwd3 set to the pwd extra.
                                    JSONObject ipcSPcfg = new JSONObject();
                                    ipcSPcfg.put("user3", "admin");
                                    ipcSPcfg.put("pwd3", password);
                                    NativeCaller.SetParam(userId, 0x2002, ipcSPcfg.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.i("123", "yes1");
                                // The notice appears after the native call returns, and the screen
                                // stays open until its Yes is pressed.
                                final AlertDialog alertDialog = new AlertDialog.Builder(GenerateNewPwdActivity.this)
                                        .setMessage(StringUtils.translate("Your smart camera's QRCode has been regenerated and saved into your album. smart camera will restart right now. Please visit it about 1 minute later."))
                                        .setPositiveButton("Yes", new AlertDialog.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // finish only requests closing, and the rest of this
                                                // handler still runs, so the event is posted and the
                                                // server update is sent.
                                                GenerateNewPwdActivity.this.finish();


                                                IPCEvent closeEvent = new IPCEvent();
                                                closeEvent.setKey(qrContent);

                                                // Subscribers receive the full QR text as the event
                                                // key.
                                                EventBus.getDefault().post(closeEvent);


                                                updateIpcDataOnServer();


                                            }

                                        })
                                        .show();

                                // The message view exists only after show, so it is centred here
                                // rather than through the builder.
                                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                                textView.setGravity(Gravity.CENTER);
                            }
                        })
                        .show();

                // The confirmation text is centred the same way, after show has created its views.
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);


            }
        });

    }

    private String password;
    private Long userId;
    private String deviceId;

    /**
     * qrContent must be a JSON object with an id field; if it is not, the JSONException is printed
     * and no request is sent.
     */
    private void updateIpcDataOnServer() {

        try {
            JSONObject jsonObject = new JSONObject(qrContent);
            final String id = jsonObject.getString("id");

            // The server's response is ignored; a failure is logged and shown to the user.
            ApiProvider.getApi().getChangeIPCDataCall(id, CommonDataUtil.getInstance().getCurrentDeviceId(), qrContent).enqueue(new Callback<StringResponseEntry>() {
                @Override
                public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                }

                @Override
                public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                    // The toast uses the application context; by the time the request is sent, the
                    // activity has already been asked to finish.
                    Log.e("GenerateNewPwdActivity", "IPC data update failed", t);
                    Toast.makeText(getApplicationContext(), StringUtils.translate("Failed to update camera data on server."), Toast.LENGTH_LONG).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is posted on every destroy, including a plain back press, not only after a
        // regeneration.
        EventBus.getDefault().post(new CloseActivityEvent());
    }
}
