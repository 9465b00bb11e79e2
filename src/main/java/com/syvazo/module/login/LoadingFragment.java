/*
 * Shows a loading screen styled from the arguments that a newInstance factory packs into a Bundle.
 * onCreateView inflates the layout and binds the three views first, because initData then reads
 * the arguments to set the background, the caption and the looping animation on them. canBack
 * comes from the same arguments and decides the value of onBackPressed.
 */
package com.syvazo.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalTextView;
import com.github.sahasbhop.apngview.ApngImageLoader;
import com.iget.m4app.R;

public class LoadingFragment extends BaseFragment {
    /**
     * Starts false and is overwritten in onCreateView from the arguments, so its value before that
     * call has no effect.
     */
    public boolean canBack = false;


    public static LoadingFragment newInstance(int blackOrBlue, String description, boolean canBack) {
        LoadingFragment mLodingFragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("blackOrBlue", blackOrBlue);// 0 black 1 blue
        args.putBoolean("canBack", canBack);
        args.putString("description", description);
        mLodingFragment.setArguments(args);
        return mLodingFragment;
    }

    /**
     * Leaves canBack out of the Bundle, and getBoolean returns false for a missing key, so this
     * behaves like the other factory with canBack false.
     */
    public static LoadingFragment newInstance(int blackOrBlue, String description) {
        LoadingFragment mLodingFragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("blackOrBlue", blackOrBlue);// 0 black 1 blue
        args.putString("description", description);
        mLodingFragment.setArguments(args);
        return mLodingFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.loding_layout, container, false);
        unbinder = ButterKnife.bind(this, mView);
        initData();
        // getArguments is non-null only when a newInstance factory built this fragment; a plain
        // constructor would fail here and in initData.
        canBack = getArguments().getBoolean("canBack");
        return mView;
    }


    @BindView(R.id.loding_image)
    ImageView lodingImage;

    @BindView(R.id.loding_text)
    LocalTextView lodingText;

    @BindView(R.id.loding_background)
    RelativeLayout lodingBackground;

    private Unbinder unbinder;

    @Override
    public void initData() {
        // Only the value 0 replaces the layout's own background; 1 or any other number keeps it.
        if (getArguments().getInt("blackOrBlue") == 0)
            lodingBackground.setBackgroundColor(getResources().getColor(R.color.colorLoadingBlack));

        lodingText.setLocalText(getArguments().getString("description"));

        ApngImageLoader.getInstance().displayApng("assets://apng/animation_loading.png", lodingImage, new ApngImageLoader.ApngConfig(Integer.MAX_VALUE - 1, true));
    }


    @Override
    public boolean onBackPressed() {
        // Returns true while canBack is false, and false once it is true.
        return !canBack;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second call throws IllegalStateException from the
        // binding.
        unbinder.unbind();
    }
}
