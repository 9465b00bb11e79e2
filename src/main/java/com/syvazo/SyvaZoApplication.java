/*
 * Process-wide setup that runs once in every app process. onCreate fills the static context and
 * application fields first, because initCrashReport and later steps read context. It then picks
 * the external cache directory for StoragePaths, falling back to the internal one, and starts
 * crash reporting, logging, image loading, HTTP DNS, the API and task layers, DinCore, the upload
 * manager and push, in that order. Tuya starts only when /proc gives this process's name as the
 * package name, so secondary processes skip it. A log-point observable reads a batch of entries
 * off the main thread, uploads it and then calls detLogPoint with the same count.
 */
package com.syvazo;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.syvazo.dincore.DinCore;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.SdkInitializer;
import com.syvazo.util.Logger;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.config.StoragePaths;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.http.TaskManager;
import com.syvazo.model.StringResponseEntry;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.hichip.sdk.HiChipSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.rinfonchan.rinfon_annotations.uitls.RLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.INeedLoginListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyvaZoApplication extends MultiDexApplication {


    /**
     * The shared upload client, created in initUploadManager and reused for every upload. It is
     * null until onCreate runs.
     */
    private static UploadManager uploadManager;

    public static UploadManager getUploadManager() {
        return uploadManager;
    }


    private String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else, because initCrashReport and every getAppContext or
        // getInstance caller depend on these static fields.
        application=this;

        context=getApplicationContext();
        // getExternalCacheDir returns null when shared storage is unavailable, so the app's
        // private cache directory is used instead.
        if(context.getExternalCacheDir()!=null){
            StoragePaths.getInstance().init(context.getExternalCacheDir().getAbsolutePath());
        }else{
            StoragePaths.getInstance().init(context.getCacheDir().getAbsolutePath());
        }

        initCrashReport();
        initHooks();

        //初始化Log
        RLog.init(context);
        SdkInitializer.getInstance().init(this);

        ApngImageLoader apngImageLoader = ApngImageLoader.getInstance();
        apngImageLoader.setEnableDebugLog(false);
        apngImageLoader.setEnableVerboseLog(false);
        apngImageLoader.init(getApplicationContext());

        initHttpDns();
        CommonDataUtil.init();
        TaskManager.init();
        // The SDK layer (user manager, homes, plug-in activator) in compat mode: the app's own login, a home per panel.
        DinCore.Builder.create().withApplication(this).withAppID("YOUR_APP_ID").withDomain(ServerConfig.apiHost).withCompatMode(true).build();
        // Images are cached in memory and on disk and decoded at a power-of-two sample size.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        // Loader threads run at priority 3 (normal 5 minus 2). The disk cache is capped at 50 ×
        // 1024 × 1024 = 52,428,800 bytes, with MD5-based file names, and LIFO order loads the most
        // recently requested image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(configuration);
        initUploadManager();

        initPush();
        // Tuya is set up only in the main process. A null name, from an unreadable /proc entry,
        // also skips it.
        String processName = getProcessName(Process.myPid());
        if (processName != null && processName.equals(context.getPackageName())) {
            initTuya();
        }
    }

    private void initPush(){
        // Debug output follows the app logger's debug flag, and the same server address is passed
        // for both URL arguments. init is called after every setting has been applied.
        SyvazoPushManager.enableDebug(Logger.isDebug());
        SyvazoPushManager.setIsThirdPartyEnable(true);
        SyvazoPushManager.setServiceUrl(ServerConfig.SERVER_IP, ServerConfig.SERVER_IP);
        SyvazoPushManager.setIsApiService(true);
        SyvazoPushManager.init(this);
    }

    private void initCrashReport() {
        String packageName = context.getPackageName();
        String processName = getProcessName(Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the main process, or when the process name cannot be
        // read.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", Logger.isDebug(), strategy);
    }

    private void initHooks() {
    }

    private void initTuya() {
        Logger.d(TAG, "initTuya: ");
        TuyaSdk.init(this);
        TuyaSdk.setDebugMode(false);
        // When the SDK asks for a login, this logs in again with the Tuya username, password and
        // country code stored in CommonDataUtil's multi data entry. If that entry is null, nothing
        // happens.
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                if (CommonDataUtil.getInstance().getMultiDataEntry() != null) {
                    CommonDataUtil.getInstance().loginTuya(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getUsername(),
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getPasswd(),
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getCountrycode());
                }
            }
        });
    }

    /**
     * 解初始化
     */
    public static void unInitTuye() {
        // Static, so it can be called without the application instance. It destroys only the Tuya
        // device instance.
        TuyaUser.getDeviceInstance().onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class in them is loaded, including by
        // onCreate.
        MultiDex.install(this);
    }

    /**
     * Reads the name from /proc/<pid>/cmdline. That file ends arguments with NUL characters and
     * readLine stops only at a line break, so trim, which strips characters up to U+0020, removes
     * the trailing NULs. Any read failure is printed and gives null, and the reader is closed in
     * every case.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Built when the field is initialised, but each subscription calls getLogPointFile(10) anew on
     * a computation thread and delivers the result on the main thread.
     */
    private Observable<String> logPointObservable = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(RLog.getLog().getLogPointFile(10));
            subscriber.onCompleted();
        }
    }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());


    public void uploadLogPoint() {
        // onNext only enqueues the upload, so onCompleted and its detLogPoint(10) call run right
        // after, without waiting for the server's reply. An empty entry skips the upload but still
        // reaches onCompleted. If reading the log throws, onError is called instead and
        // detLogPoint is never called.
        logPointObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                RLog.getLog().detLogPoint(10);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String entry) {
                if (!TextUtils.isEmpty(entry)) {
                    // Retrofit sends the request asynchronously, and both outcomes are ignored.
                    ApiProvider.getApi().getLogUploadCall(entry).enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                        }
                    });

                }
            }
        });
    }

    /**
     * The application context, set in onCreate. getAppContext returns null before then.
     */
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    private void initUploadManager() {
        // Files above the 512 KB threshold are uploaded in 256 KB chunks, e.g. a 1 MB file
        // (1,048,576 bytes) goes as 4 chunks of 262,144 bytes. The same HTTPS upload host serves
        // as both the primary and the backup address.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(60) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .zone(new com.qiniu.android.common.FixedZone(new com.qiniu.android.common.ServiceAddress("https://" + com.syvazo.config.ServerConfig.uploadHost), new com.qiniu.android.common.ServiceAddress("https://" + com.syvazo.config.ServerConfig.uploadHost))).build();
// 重用uploadManager
        uploadManager = new UploadManager(config);
    }


    /**
     * Set by initHttpDns during onCreate. getHttpdns returns null before then.
     */
    private static HttpDnsService httpDnsService;

    public static HttpDnsService getHttpdns() {
        return httpDnsService;
    }

    private void initHttpDns() {
        // ApiProvider.init runs here rather than in onCreate, so it comes before
        // CommonDataUtil.init and TaskManager.init.
        ApiProvider.init();
        String accountID = "YOUR_HTTPDNS_ACCOUNT_ID";
        httpDnsService = HttpDns.getService(context, accountID);
        httpDnsService.setHTTPSRequestEnabled(true);
        // Only the API host is resolved ahead of first use. The lookups themselves go over HTTPS,
        // and neither expired nor cached addresses may be returned.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(ServerConfig.apiHost));
        httpDnsService.setPreResolveHosts(arrayList);
        httpDnsService.setExpiredIPEnabled(false); // 设置是否允许返回过期的ip
        httpDnsService.setCachedIPEnabled(false);
    }

    /**
     * Static teardown of the HiChip SDK for callers outside this class.
     */
    public static void unInitIPCSDK(){
        HiChipSDK.uninit();
    }

    /**
     * Set first in onCreate. getInstance returns null before then.
     */
    private static Application application;

    public static Application getInstance() {
        return application;
    }


}
