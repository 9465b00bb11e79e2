/*
 * Shows a splash screen with the app version and then forwards to MainActivity. onCreate binds the
 * view, registers with EventBus, builds the main intent and constructs PreferenceUtil. The first
 * onStart asks for runtime permissions, and either answer runs initData: SDK init, language
 * config, a delayed fallback and a notification channel. MainActivity is opened by the delayed
 * runnable when no language load is pending, or else by the LanguageUpdataEvent subscriber.
 * onDestroy cancels the runnable and unregisters from EventBus.
 */
package com.syvazo.module.spash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.statusbar.util.StatusBarHelper;
import com.syvazo.SyvaZoApplication;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.push.PushUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.Logger;
import com.syvazo.util.PreferenceUtil;
import com.hichip.sdk.HiChipSDK;
import com.hichip.sdk.HiManageLib;
import com.iget.m4app.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpashActivity extends Activity {


    private String TAG = getClass().getSimpleName();

    /**
     * Delay in milliseconds passed to postDelayed for the fallback navigation.
     */
    private  final int splashDelay = 1000;

    /**
     * Created during activity construction, so it posts to the main thread's looper.
     */
    private final Handler fallbackHandler = new Handler();

    /**
     * An instance field, so a recreated activity starts at false and asks for permissions again.
     */
    private boolean initRequested = false ;

    @BindView(R.id.app_version)
    TextView appVersion;

    /**
     * Built once in onCreate and started by navigateToMain from whichever path fires first.
     */
    Intent mainIntent ;
    /**
     * Decides which path navigates: the fallback runnable when false, the event subscriber when
     * true.
     */
    private boolean languageLoadPending = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        ButterKnife.bind(this);
        // Registered here so a LanguageUpdataEvent posted during startup reaches the subscriber;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        appVersion.setText("v " + DeviceUtils.getVersion(this));
        StatusBarHelper.setStatusBarColor(this,Color.BLACK,false);
        mainIntent = new Intent(this, MainActivity.class);
        // All launch extras are copied, not only "cmdtype", but only when that key is present.
        if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().containsKey("cmdtype")){
            Log.d("Main", "spash: not null ");
            mainIntent.putExtras(getIntent().getExtras());
        }
        initDatabase();
    }


    private void initDatabase(){
        // 这里做数据库异常钩子
        try {
            // The instance is not kept; an exception from construction is logged and startup
            // continues.
            new PreferenceUtil(SyvaZoApplication.getAppContext());
        }catch (Exception e){
            Logger.log("DB", "数据库异常: "+e.getMessage());
            e.printStackTrace();
        }

    }
    
    /**
     * This runs on every start, but permissions and initData are requested only on the first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!initRequested) {
            initRequested = true ;
            requestPermissions();
        }
    }

    /**
     * loadLanguageConfig runs before the fallback is scheduled, and the runnable reads
     * languageLoadPending only when it fires.
     */
    private void initData(){
        initIPCSDK();
        loadLanguageConfig();
        scheduleFallbackNavigation();
        initNotificationChannel();
    }


    private void initNotificationChannel() {
        PushUtil.createNotificationChannel(SpashActivity.this);
    }

    /**
     * Both callbacks are empty, so the init result is not acted on; a thrown exception is logged
     * and swallowed.
     */
    public static void initIPCSDK(){
        try {
            new HiManageLib();
            HiChipSDK.init(SyvaZoApplication.getAppContext(), new HiChipSDK.HiChipInitCallback() {
                @Override
                public void onSuccess(int version, int flag) {
                }

                @Override
                public void onFali(int error_code, int flag) {
                }
            });
        }catch (Exception e){
            Logger.e("ERROR","initIPCSDK ERROR.");
            e.printStackTrace();
        }

    }

    private void loadLanguageConfig(){
        try {
            // One week in seconds: 7 × 24 × 60 × 60 = 604800.
            long timeInterval = 7 * 24 * 60 * 60 ;
            long languageTimer = PreferenceUtil.Lum("language_time");
            LanguageHelper languageHelper = LanguageHelper.Share(this, "YOUR_LANGUAGE_APP_KEY");
            // The stored value is in milliseconds, so the difference is divided by 1000. A stamp
            // from 8 days ago gives 691200 s, which is at least 604800, so the list is downloaded
            // again. A stored value of zero or less also triggers a download.
            if (languageTimer<=0 || (System.currentTimeMillis()-languageTimer)/1000 >= timeInterval ){
                languageHelper.downloadList(false,false);
                // The timestamp is written right after downloadList returns, so the next one-week
                // window counts from this moment.
                PreferenceUtil.Put("language_time", System.currentTimeMillis());
            }

            // With no list in memory, navigation waits for the LanguageUpdataEvent instead of the
            // one-second fallback.
            if (LanguageHelper.languageList==null || LanguageHelper.languageList.size()<=0){
                languageLoadPending = true ;
                languageHelper.readLocalConfig();
            }

        }catch (Exception e){
            // Any exception is printed and startup continues with languageLoadPending as already
            // set.
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread; navigation happens here only when a language load is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LanguageUpdataEvent event) {
        Logger.i("language", "finish");
        if(languageLoadPending){
            navigateToMain();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the posted fallback so it cannot start MainActivity after this activity is
        // destroyed.
        fallbackHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Granted and denied both call initData, so startup continues whatever the user answers.
     */
    private void requestPermissions() {
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                initData();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                initData();
            }
        }).start();
    }

    private void scheduleFallbackNavigation() {
        fallbackHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                // Checked when the runnable runs, 1000 ms after posting, not when it is posted.
                if (!languageLoadPending) {
                    navigateToMain();
                }
            }
        }, splashDelay);
    }

    private void navigateToMain() {
        startActivity(mainIntent);
        // Finishing removes the splash screen from the back stack.
        finish();
    }
}
