/*
 * Builds one page view per ad image up front and serves them to a ViewPager by position. For each
 * entry in the ad result list, setImageUrls creates a RelativeLayout holding a centered ImageView,
 * and ImageLoader loads the image into it. getCount, instantiateItem and destroyItem then just add
 * or remove those stored views in the container. Pages exist only after setImageUrls is called.
 */
package com.syvazo.module.ad;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvazo.model.AdEntry;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdPagerAdapter extends PagerAdapter {
    private float scale = 0.635f;
    /**
     * setImageUrls appends here without clearing, so a second call adds a second set of pages.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    private Activity activity;
    AdEntry adEntry;

    public AdPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    public void setImageUrls(AdEntry adEntry) {
        this.adEntry = adEntry;
        WindowManager wm = activity.getWindowManager();
        // Width is the screen width minus 30dp of margin, and height is width divided by 0.635;
        // for example, 1000 px wide gives (int) 1574.8 = 1574 px tall.
        int width = wm.getDefaultDisplay().getWidth() - dpToPx(30);
        for (int i = 0; i < adEntry.getResult().size(); i++) {
            RelativeLayout rl = new RelativeLayout(activity);
            rl.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams iparam = new RelativeLayout.LayoutParams(width, (int) (width / 0.635));
            iparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ImageView iv = new ImageView(activity);
            iv.setLayoutParams(iparam);
            // FIT_XY stretches the image to fill that box exactly, ignoring its own aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(adEntry.getResult().get(i).getImg(), iv);
            rl.addView(iv);
            pageViews.add(rl);
        }
    }

    private int dpToPx(int size) {
        // Converts dp to px using the current display density; for example, 30dp at density 3.0 is
        // 90 px, and the int cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                activity.getResources().getDisplayMetrics());
    }

}
