/*
 * Shows a grid of camera thumbnails built from a list the caller passes in through setData before
 * the view is created. Tapping a cell posts an IPCThumbnailClick with the cell's position on the
 * default EventBus and closes the fragment, so the selection reaches any subscriber listening for
 * that event. Fade animations are registered for showing and removing the screen.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.IPCData;
import com.syvazo.model.IPCThumbnailClick;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.adapter.IPCThumbnailAdapter;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IPCThumbnailFragment extends BaseFragment {
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.ipc_thumbnail_gridview)
    GridView ipcThumbnailGridview;

    private Unbinder unbinder;

    public static IPCThumbnailFragment newInstance() {
        return new IPCThumbnailFragment();
    }

    IPCThumbnailAdapter thumbnailAdapter;

    /**
     * Camera list the grid shows; initData reads it once, so it must be set before onCreateView.
     */
    private ArrayList<IPCData> data;

    public ArrayList<IPCData> getData() {
        return data;
    }

    public void setData(ArrayList<IPCData> data) {
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ipc_thumbnail_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.device_managent_ip_camera));
        // The adapter gets the list reference held at this moment; a later setData does not reach
        // this adapter.
        thumbnailAdapter = new IPCThumbnailAdapter(getDelegateActivity(), data);
        ipcThumbnailGridview.setAdapter(thumbnailAdapter);
        // Fade animations registered with the base class for showing and removing this fragment.
        setBaseEnterAnim(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        setBaseOuterAnim(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out));

        ipcThumbnailGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is posted, so the receiver must index into the same list order
                // to find the camera.
                EventBus.getDefault().post(new IPCThumbnailClick(position));
                removeSelf();
            }
        });
    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views; they are null after this.
        unbinder.unbind();
    }
}
