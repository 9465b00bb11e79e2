// Replaces the APNG library's ApngImageLoader: an Universal Image Loader (the served library) whose
// displayApng loads the picture (any UIL uri, e.g. "assets://..." or "http://...") and shows it in
// the ImageView as an ApngDrawable with the ApngConfig's play count, started when autoPlay is set.
package com.github.sahasbhop.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

public class ApngImageLoader extends ImageLoader {
    private static volatile ApngImageLoader instance;

    protected ApngImageLoader() {
    }

    public static ApngImageLoader getInstance() {
        if (instance == null) {
            synchronized (ApngImageLoader.class) {
                if (instance == null) {
                    instance = new ApngImageLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    public void setEnableDebugLog(boolean enable) {
        L.writeDebugLogs(enable);
    }

    public void setEnableVerboseLog(boolean enable) {
        L.writeLogs(enable);
    }

    public void displayApng(final String uri, ImageView imageView, final ApngConfig config) {
        if (!isInited()) {
            init(imageView.getContext());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new BitmapDisplayer() {
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        android.view.View view = imageAware.getWrappedView();
                        ApngDrawable drawable = new ApngDrawable(view == null ? null : view.getResources(), bitmap, uri);
                        drawable.setNumPlays(config.numPlays);
                        imageAware.setImageDrawable(drawable);
                        if (config.autoPlay) {
                            drawable.start();
                        }
                    }
                })
                .build();
        displayImage(uri, imageView, options);
    }

    /** How an APNG is played: the number of plays and whether it starts at once. */
    public static class ApngConfig {
        public final int numPlays;
        public final boolean autoPlay;

        public ApngConfig(int numPlays, boolean autoPlay) {
            this.numPlays = numPlays;
            this.autoPlay = autoPlay;
        }
    }
}
