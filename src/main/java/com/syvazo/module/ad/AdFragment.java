/*
 * Shows a swipeable ad carousel built from an ad list cached in preferences under "ad_list", with
 * a row of dot indicators and a close button. onCreateView inflates the layout, binds the views
 * through ButterKnife, then calls initData. initData wires the page-change listener and attaches
 * the adapter. Only when cached data exists does it parse the list, feed it to the adapter and add
 * one dot per ad. The close button removes the fragment, and onDestroyView releases the bindings.
 */
package com.syvazo.module.ad;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.syvazo.model.AdEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.MainFragmentViewPager;
import com.syvazo.util.DensityUtils;
import com.syvazo.util.PreferenceUtil;
import com.iget.m4app.R;

public class AdFragment extends BaseFragment {


    @BindView(R.id.ad_viewpager)
    MainFragmentViewPager adViewpager;
    @BindView(R.id.ad_del_btn)
    ImageView adDelBtn;
    @BindView(R.id.ad_viewpager_dots)
    LinearLayout adViewpagerDots;


    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view
     * fields are null after that.
     */
    private Unbinder unbinder;

    public static AdFragment newInstance() {
        return new AdFragment();
    }

    private AdPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.ad_layout, container, false);
        // Binding must come before initData, which reads adViewpager and adViewpagerDots.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        adapter = new AdPagerAdapter(getDelegateActivity());
        adViewpager.setCanSlide(true);

        adViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Treats every child of the dot row as an ImageView, one per page as added in
                // initData; for position 2 of 4 dots, dot 2 turns active and dots 0, 1 and 3
                // inactive.
                for (int i = 0; i < adViewpagerDots.getChildCount(); i++) {
                    if (i == position) {
                        ((ImageView) adViewpagerDots.getChildAt(i)).setImageResource(R.drawable.icon_adpage_pagecontrol_active);
                    } else {
                        ((ImageView) adViewpagerDots.getChildAt(i)).setImageResource(R.drawable.icon_adpage_pagecontrol_inactive);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adViewpager.setAdapter(adapter);

        // With no cached list the adapter stays empty (count 0) and no dots are added.
        if (PreferenceUtil.Exists("ad_list")) {
            AdEntry data = JSON.parseObject(PreferenceUtil.Str("ad_list"), AdEntry.class);
            adapter.setImageUrls(data);
            adapter.notifyDataSetChanged();
            // One layout params object is shared by every dot.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < data.getResult().size(); i++) {
                ImageView v = new ImageView(getDelegateActivity());
                // A right padding of 10dp spaces the dots apart.
                v.setPadding(0, 0, DensityUtils.dip2px(getDelegateActivity(), 10), 0);
                // The first dot starts active to match the pager's initial page 0.
                if (i == 0) {
                    v.setImageResource(R.drawable.icon_adpage_pagecontrol_active);
                } else {
                    v.setImageResource(R.drawable.icon_adpage_pagecontrol_inactive);
                }
                adViewpagerDots.addView(v, lp);


            }
        }

    }

    @OnClick(R.id.ad_del_btn)
    public void toDel() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and detaches the close button listener; calling unbind a second
        // time throws IllegalStateException.
        unbinder.unbind();
    }


}
