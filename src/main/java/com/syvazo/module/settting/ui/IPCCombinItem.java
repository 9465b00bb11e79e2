/*
 * Sectioned list adapter that shows cameras grouped in a map from section index to a list of
 * IPCModel. getItemView inflates or reuses a row and points its click targets at toVideoView
 * (status, video label and video icon) or toChangeIPCName (name and edit icon). It then fills the
 * name, status text, play icon and snapshot from the model. toVideoView routes a tap by status,
 * connection and provider. toChangeIPCName opens an edit fragment whose delete callback removes
 * the camera from CameraManager and from the map, renumbers the section keys and notifies the
 * optional ItemCallback. The map is shared by reference with callers and changed in place, so its
 * keys have to run from 0 to size-1.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rinfonchan.rinfon_annotations.annotations.Safer;
import com.rinfonchan.rinfon_annotations.runtime.SaferAspect;
import com.syvazo.zaltatec.ipc.HeartRecordPlayActivity;
import com.syvazo.zaltatec.ipc.model.CameraParamsVo;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCModel;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.camera.ZaltatecCameraManager;
import com.syvazo.module.settting.ui.event.IPCSelectedEvent;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.SectionedAdapter;
import com.syvazo.util.JsonUtils;
import com.iget.m4app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IPCCombinItem extends SectionedAdapter {

    private Activity mActivity;
    /**
     * Keys are section indices and values are that section's cameras. getSectionCount uses size(),
     * so a gap in the keys gives a count of 0 in getCountForSection but a null list in getItemView
     * and getSectionHeaderView.
     */
    private HashMap<Integer, ArrayList<IPCModel>> sections;
    @BindView(R.id.homarm_list_header_name)
    LocalTextView homarmListHeaderName;
    /**
     * When false, every section header is hidden. onDeletePlug sets it again from the number of
     * sections left.
     */
    private boolean showSectionTitle = false;
    /**
     * Optional; when it is null, a delete simply skips the notification.
     */
    private ItemCallback callback;

    /**
     * The map is stored by reference, so any change either this adapter or the caller makes to it
     * is seen by the other.
     */
    public IPCCombinItem(Activity activity, HashMap<Integer, ArrayList<IPCModel>> sections, boolean isShowTitle) {
        mActivity = activity;
        this.sections = sections;
        showSectionTitle = isShowTitle;
    }

    @Override
    public int getSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getCountForSection(int section) {

        // A key missing from the map returns null from get, so that section counts as empty.
        if (sections == null || sections.size() == 0) {
            return 0;
        }
        if (sections.get(section) == null) {
            return 0;
        }

        return sections.get(section).size();
    }


    @Override
    public Object getItem(int section, int position) {
        // Rows read their models straight from the map by section and position, not through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    public HashMap<Integer, ArrayList<IPCModel>> getData() {
        return sections;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to show the
     * new data.
     */
    public void setData(HashMap<Integer, ArrayList<IPCModel>> data) {
        this.sections = data;
    }

    public void setShowSectionTitle(boolean isShow) {
        showSectionTitle = isShow;
    }

    @Override
    public View getItemView(final int section, final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        // The ViewHolder is stored as the view's tag so that a recycled row can skip the id
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.ipc_item_layout, null);

            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            try {
                // A recycled row is expected to carry the ViewHolder set as its tag when it was
                // inflated.
                holder = (ViewHolder) view.getTag();
            } catch (Exception e) {
                holder = null;
                e.printStackTrace();
            }
        }

        // Only the name tap goes through NameClickListener and the Safer aspect. The edit icon
        // reaches the same screen with a plain listener.
        holder.ipcItemName.setOnClickListener(new NameClickListener(this, section, position, holder));

        // The listeners are replaced on every bind because each one captures this row's section
        // and position; a recycled row would otherwise act on the camera it showed before.
        holder.ipcItemVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVideoView(section, position);
            }
        });

        // Final copy of the holder so the anonymous listener can capture it.
        final ViewHolder clickedHolder = holder;
        holder.ipcItemNor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeIPCName(section, position, clickedHolder);
            }
        });

        holder.ipcItemVideoNor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVideoView(section, position);
            }
        });

        holder.ipcItemStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVideoView(section, position);
            }
        });

        holder.ipcItemName.setLocalText(sections.get(section).get(position).getName());

        holder.ipcItemVideo.setLocalText(mActivity.getResources().getString(R.string.ipc_video));

        // Status mapping: connected with a default password shows the online text with a
        // full-opacity warning icon. Connected otherwise shows online with the play icon.
        // Connecting shows a play icon dimmed to 0.4. Not connected with status 1 shows the
        // wrong-password text and the warning icon. Anything else shows offline with a dimmed play
        // icon.
        if (sections.get(section).get(position).isConnect()) {
            if (sections.get(section).get(position).isDefaultPassword()) {
                holder.ipcItemStatus.setLocalText(mActivity.getResources().getString(R.string.ipc_status_online));
                holder.ipcItemPlay.setAlpha(1.0f);
                holder.ipcItemPlay.setImageResource(R.drawable.icon_compatible_ipc_list_warning);
            } else {
                holder.ipcItemStatus.setLocalText(mActivity.getResources().getString(R.string.ipc_status_online));
                holder.ipcItemPlay.setAlpha(1.0f);
                holder.ipcItemPlay.setImageResource(R.drawable.icon_compatible_ipc_list_play);
            }
        } else if (sections.get(section).get(position).isConnecting()) {
            holder.ipcItemStatus.setLocalText(mActivity.getResources().getString(R.string.ipc_status_connecting));
            holder.ipcItemPlay.setAlpha(0.4f);
            holder.ipcItemPlay.setImageResource(R.drawable.icon_compatible_ipc_list_play);
        } else {
            if ((sections.get(section).get(position)).getStatus() == 1) {
                holder.ipcItemStatus.setLocalText(mActivity.getResources().getString(R.string.ipc_status_wrong_password));
                holder.ipcItemPlay.setAlpha(1.0f);
                holder.ipcItemPlay.setImageResource(R.drawable.icon_compatible_ipc_list_warning);
            } else {
                holder.ipcItemStatus.setLocalText(mActivity.getResources().getString(R.string.ipc_status_offline));
                holder.ipcItemPlay.setAlpha(0.4f);
                holder.ipcItemPlay.setImageResource(R.drawable.icon_compatible_ipc_list_play);
            }

        }

        // The snapshot is a file path. The image is cleared whenever the path is empty or the file
        // is gone, so a recycled row never keeps the previous camera's picture.
        if (!TextUtils.isEmpty(sections.get(section).get(position).getSnapshot())) {
            File file = new File(sections.get(section).get(position).getSnapshot());
            if (file.exists()) {
                holder.ipcItemIcon.setImageURI(Uri.fromFile(file));
            } else {
                holder.ipcItemIcon.setImageDrawable(null);
            }
        } else {
            holder.ipcItemIcon.setImageDrawable(null);
        }

        return view;
    }

    /**
     * Status 1 posts IPCSelectedEvent before the connection check, so wrong-password cameras are
     * handled even when offline. Providers other than "DERICAM" and "zaltatec" open nothing.
     */
    public void toVideoView(int section, int position) {
        if ("DERICAM".equals(sections.get(section).get(position).getProvider())) {

        }

        if ((sections.get(section).get(position)).getStatus() == 1) {
            EventBus.getDefault().post(new IPCSelectedEvent(sections.get(section).get(position)));
            return;
        }

        // mActivity must be a MainActivity here and below, or the cast throws.
        if (!isItemConnected(section, position)) {
            ((MainActivity) mActivity).showToast(mActivity.getResources().getString(R.string.ipc_offline_toast));
            return;
        }
        if ("DERICAM".equals(sections.get(section).get(position).getProvider())) {
            // DERICAM cameras open a record list fragment keyed by the camera id.
            XiaoHeiRecordListFragment fragment = XiaoHeiRecordListFragment.newInstance(sections.get(section).get(position).getId());
            ((MainActivity) mActivity).addCommonFragment(fragment);
        } else if ("zaltatec".equals(sections.get(section).get(position).getProvider())) {
            // A camera ZaltatecCameraManager cannot find by pid opens nothing and posts no close
            // event.
            CameraParamsVo vo = ZaltatecCameraManager.getInstance().findCameraByPid(sections.get(section).get(position).getPid());
            if (vo == null) {
                return;
            }
            // The close event is posted before the play activity starts, and that activity
            // receives the camera's did from the looked-up CameraParamsVo.
            EventBus.getDefault().post(new CloseActivityEvent());
            mActivity.startActivity(HeartRecordPlayActivity.getStartIntent(mActivity, vo.getDid()));
        }
    }

    /**
     * Parses the model's source data as JSON; an "ap" or "wave" flag set to true turns on the AP
     * option. If the JSON cannot be parsed, object stays null, showap stays false and the fragment
     * gets null data.
     */
    public void toChangeIPCName(final int section, final int position, final ViewHolder holder) {

        JSONObject object = null;
        boolean showap = false;
        try {
            object = new JSONObject((sections.get(section).get(position)).getSourceData());
            boolean supportWifi = JsonUtils.getBoolean(object, "ap");
            boolean supportWave = JsonUtils.getBoolean(object, "wave");
            if (supportWifi || supportWave) {
                showap = true;
            } else {
                showap = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Builder builder = new Builder();
        // An existing camera (add is false) whose position within its section is passed as the
        // message index.
        builder.setId(sections.get(section).get(position).getId())
                .setAdd(false)
                .setName(sections.get(section).get(position).getName())
                .setMessageIndex(position)
                .setOffical(true)
                .setShowDelete(true)
                .setShowAp(showap)
                .setShowMoreSetting(true)
                .setData(object);
        ModifyASKPlugsFragment fragment = ModifyASKPlugsFragment.newInstance(builder);
        // Both callbacks act on the section and position captured when the row was bound.
        fragment.setCallBack(new ModifyASKPlugsFragment.PlugCallback() {
            @Override
            public void onDeletePlug(String id) {
                // The model is looked up and removed from CameraManager before the list entry is
                // removed, while position still points at it.
                CameraManager.getInstance().removeCamera(sections.get(section).get(position));
                sections.get(section).remove(position);
                if (sections.get(section).size() <= 0) {
                    // Example: with keys 0, 1 and 2, emptying section 1 removes key 1. The loop
                    // then moves 2 to 1 and stops because key 3 does not exist, leaving keys 0 and
                    // 1.
                    sections.remove(section);
                    // The sections after it move down one, so the keys still run from 0.
                    for (int i = section; sections.containsKey(i + 1); i++) {
                        sections.put(i, sections.remove(i + 1));
                    }
                }
                // Headers appear only while two or more sections remain.
                setShowSectionTitle(sections != null && sections.size() >= 2);
                notifyDataSetChanged();
                // The position passed on is the index within the section, not a flat index across
                // the list.
                if (callback != null)
                    callback.itemDelete(position);
            }

            @Override
            public void onChangeName(int position, String name) {
                // This position parameter hides the captured one; it indexes into the captured
                // section.
                sections.get(section).get(position).setName(name);
                holder.ipcItemName.setText(name);
            }
        });
        ((MainActivity) mActivity).addCommonFragment(fragment);
    }

    public interface ItemCallback {
        boolean checkPassword(IPCModel model);

        void itemDelete(int position);
    }


    public ItemCallback getCallback() {
        return callback;
    }

    public void setCallback(ItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Headers are looked up with findViewById and kept in a SectionHeaderHolder, not through the
     * annotated homarmListHeaderName field.
     */
    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        SectionHeaderHolder holder;

        if (view == null) {
            holder = new SectionHeaderHolder();

            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.homearm_list_section_header, null);

            holder.headerName = view.findViewById(R.id.homarm_list_header_name);

            view.setTag(holder);
        } else {

            try {
                holder = (SectionHeaderHolder) view.getTag();
            } catch (Exception e) {
                holder = null;
                e.printStackTrace();
            }
        }

        // The label comes from the provider of the section's first camera; an empty section hides
        // it. For any other provider, the text and visibility are left as they were.
        if (showSectionTitle) {
            if (sections.get(section).size() <= 0) {
                holder.headerName.setVisibility(View.GONE);
            } else if ("DERICAM".equals((sections.get(section)).get(0).getProvider())) {
                holder.headerName.setLocalText(mActivity.getResources().getString(R.string.ipc_xiaohei_header));
                holder.headerName.setVisibility(View.VISIBLE);
            } else if ("zaltatec".equals((sections.get(section)).get(0).getProvider())) {
                holder.headerName.setLocalText(mActivity.getResources().getString(R.string.ipc_zaltatec_header));
                holder.headerName.setVisibility(View.VISIBLE);
            }

        } else {
            holder.headerName.setVisibility(View.GONE);
        }


        return view;
    }


    /**
     * Only isConnect counts; a camera that is still connecting is treated as offline by
     * toVideoView.
     */
    private boolean isItemConnected(int section, int position) {

        return sections.get(section).get(position).isConnect();

    }

    static class SectionHeaderHolder {
        LocalTextView headerName;
    }

    static class ViewHolder {
        @BindView(R.id.ipc_item_name)
        LocalTextView ipcItemName;
        @BindView(R.id.ipc_item_nor)
        ImageView ipcItemNor;
        @BindView(R.id.plugitem_line)
        View plugitemLine;
        @BindView(R.id.ipc_item_video)
        LocalTextView ipcItemVideo;
        @BindView(R.id.ipc_item_status)
        LocalTextView ipcItemStatus;
        @BindView(R.id.ipc_item_video_nor)
        ImageView ipcItemVideoNor;
        @BindView(R.id.ipc_item_icon)
        ImageView ipcItemIcon;
        @BindView(R.id.ipc_item_play)
        ImageView ipcItemPlay;

        /**
         * ButterKnife.bind fills the annotated fields through
         * IPCCombinItem$ViewHolder_ViewBinding, which throws if the layout lacks any of the ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Click listener for the camera name; the click runs through the Safer aspect.
     */
    static class NameClickListener implements View.OnClickListener {
        /**
         * Static join point describing onClick, built once by the static initializer before any
         * click can run.
         */
        private static JoinPoint.StaticPart tjp = null;
        final IPCCombinItem owner;
        final int section;
        final int position;
        final IPCCombinItem.ViewHolder holder;

        NameClickListener(IPCCombinItem owner, int section, int position, IPCCombinItem.ViewHolder holder) {
            this.owner = owner;
            this.section = section;
            this.position = position;
            this.holder = holder;
        }

        /**
         * Carries the click's action: it forwards the captured section, position and holder to
         * toChangeIPCName.
         */
        static final void invokeToChangeIPCName(NameClickListener listener, View v, JoinPoint joinPoint) {
            listener.owner.toChangeIPCName(listener.section, listener.position, listener.holder);
        }

        static {
            initJoinPoints();
        }

        @Override
        @Safer
        public void onClick(View v) {
            // The click is not handled directly. It is handed to SaferAspect as a closure holding
            // the listener, the view and this join point.
            JoinPoint joinPoint = Factory.makeJP(tjp, this, this, v);
            SaferAspect saferAspect = SaferAspect.aspectOf();
            Object[] closureArgs = new Object[3];
            closureArgs[0] = this;
            closureArgs[1] = v;
            closureArgs[2] = joinPoint;
            saferAspect.weaveJoinPoint(new IPCCombinItemNameClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        }

        private static void initJoinPoints() {
            // Describes onClick, taking a View and returning void, as a method-execution join
            // point for NameClickListener.
            Factory factory = new Factory("IPCCombinItem.java", NameClickListener.class);
            tjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.syvazo.module.settting.ui.IPCCombinItem$NameClickListener", "android.view.View", "v", "", "void"), 117);
        }
    }
}
