/*
 * Full-screen image viewer. newInstance stores a url in the arguments, and initData loads it into
 * the zoomable PhotoView through Universal Image Loader's shared instance. A click on the bound
 * close control removes the fragment.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.module.BaseFragment;
import com.github.chrisbanes.photoview.PhotoView;
import com.iget.m4app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoViewFragment extends BaseFragment {
    @BindView(R.id.photoview)
    PhotoView photoview;

    private Unbinder unbinder;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; the url
     * survives in the arguments bundle.
     */
    public PhotoViewFragment() {
    }

    public static PhotoViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        PhotoViewFragment photoViewFragment = new PhotoViewFragment();
        photoViewFragment.setArguments(bundle);
        return photoViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.photoview_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    @OnClick(2131231689)
    public void toClose() {
        removeSelf();
    }

    @Override
    public void initData() {
        // A null or empty url skips loading and leaves the view blank.
        if (!TextUtils.isEmpty(getArguments().getString("url"))) {
            ImageLoader.getInstance().displayImage(getArguments().getString("url"), photoview);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view reference when the view is destroyed.
        unbinder.unbind();
    }
}
