/*
 * Feeds a list widget with a mixed list of smart button rows, where each SmartButtonSceneData item
 * picks one of three layouts through its item type: action rows, scene rows and header rows.
 * getView reads the type, inflates a row or reuses one, and keeps the matching holder in the row's
 * tag. It then fills the holder from the item and from SceneResources lookups of string and icon
 * resource ids. The edit icon on action rows forwards clicks, with the row position, to an
 * optional OnItemChildClickListener. The constructor stores the given list itself, so later
 * changes to it show after notifyDataSetChanged.
 */
package com.syvazo.module.settting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvazo.model.SmartButtonSceneData;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.SceneResources;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import java.util.ArrayList;

public class SmartButtonSceneItem extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<SmartButtonSceneData> items;
    /**
     * Reused across getView calls to build the action text; it is emptied before each action row,
     * so no text carries over between rows.
     */
    private StringBuilder actionTextBuilder;
    private OnItemChildClickListener itemChildClickListener;

    public SmartButtonSceneItem(Context context,
                                ArrayList<SmartButtonSceneData> list) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = list == null ? new ArrayList<SmartButtonSceneData>() : list;
        actionTextBuilder = new StringBuilder();
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return values from 0 to this count minus one.
        // getView treats 2 as action, 1 as scene and any other value as header, so item types are
        // expected to be 0, 1 or 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getItemType();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public SmartButtonSceneData getItem(int position) {
        return this.items.get(position);
    }


    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemType = getItemViewType(position);
        final SmartButtonSceneData itemData = getItem(position);
        ActionViewHolder actionViewHolder = null;
        SceneViewHolder sceneViewHolder = null;
        HeaderViewHolder headerViewHolder = null;
        // 2: action item, 1: scene item, anything else: header
        if (2 == itemType) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_smart_button_scene_action, null);
                actionViewHolder = new ActionViewHolder(convertView);
                convertView.setTag(actionViewHolder);
            } else {
                // A tag of another holder type makes the cast throw. The exception is printed and
                // the holder stays null, so the row is returned without new content.
                try {
                    actionViewHolder = (ActionViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (actionViewHolder != null) {
                // Clears the text left from the previous action row before building this one.
                actionTextBuilder.delete(0, actionTextBuilder.length());
                // The action line is the localized scene description, followed by " - " and the
                // target state only when that state is non-empty. For example, description D with
                // state S gives "D - S", and D with an empty state gives just "D".
                actionTextBuilder.append(StringUtils.localize(mContext.getResources().getString(SceneResources.getSceneDesResId(itemData.getSceneType()))));
                if (!TextUtils.isEmpty(itemData.getTargetStateDes())) {
                    actionTextBuilder.append(" - ");
                    actionTextBuilder.append(itemData.getTargetStateDes());
                }
                actionViewHolder.tvActionAction.setText(actionTextBuilder.toString());
                actionViewHolder.ivActionAction.setImageResource(itemData.getSceneIconResId());
                actionViewHolder.tvActionTarget.setText(itemData.getTargetName());
                actionViewHolder.ivActionType.setImageResource(SceneResources.getActionIconResId(itemData.getActionType()));
                int actionDesId = SceneResources.getActionDesResId(itemData.getActionType());
                // A resource id of 0 means this action type has no description. An empty string is
                // shown rather than calling getString with 0, which Android rejects as an invalid
                // resource id.
                actionViewHolder.tvActionType.setText(actionDesId == 0 ? "" : StringUtils.localize(mContext.getResources().getString(actionDesId)));
                // A new listener is set on every bind, so a reused row reports its current
                // position and not the one it was first built for.
                actionViewHolder.ivActionEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemChildClickListener != null) {
                            itemChildClickListener.onItemChildClick(position, v);
                        }
                    }
                });

            }
        } else if (1 == itemType) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_smart_button_scene_scene, null);
                sceneViewHolder = new SceneViewHolder(convertView);
                convertView.setTag(sceneViewHolder);
            } else {
                try {
                    sceneViewHolder = (SceneViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sceneViewHolder != null) {
                sceneViewHolder.tvSceneTittle.setText(StringUtils.localize(mContext.getResources().getString(SceneResources.getSceneDesResId(itemData.getSceneType()))));
                sceneViewHolder.ivSceneIcon.setImageResource(SceneResources.getSceneIconResId(itemData.getSceneType()));
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_smart_button_scene_header, null);
                headerViewHolder = new HeaderViewHolder(convertView);
                convertView.setTag(headerViewHolder);
            } else {
                try {
                    headerViewHolder = (HeaderViewHolder) convertView.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (headerViewHolder != null) {
                // A header without a scene name shows only the spacer. With a name, the two side
                // views and the title show and the spacer is hidden. Both branches set all four
                // visibilities, because a reused row keeps its earlier state.
                if (TextUtils.isEmpty(itemData.getSceneName())) {
                    headerViewHolder.lLeft.setVisibility(View.GONE);
                    headerViewHolder.lRight.setVisibility(View.GONE);
                    headerViewHolder.tvTittle.setVisibility(View.GONE);
                    headerViewHolder.sSpace.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.lLeft.setVisibility(View.VISIBLE);
                    headerViewHolder.lRight.setVisibility(View.VISIBLE);
                    headerViewHolder.tvTittle.setVisibility(View.VISIBLE);
                    headerViewHolder.sSpace.setVisibility(View.GONE);
                    headerViewHolder.tvTittle.setText(itemData.getSceneName());
                }
            }

        }
        return convertView;
    }

    /**
     * Passing null stops edit clicks from being forwarded, since onClick checks the listener
     * before calling it.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.itemChildClickListener = onItemChildClickListener;
    }

    static class ActionViewHolder {

        @BindView(R.id.iv_action_edit)
        ImageView ivActionEdit;
        @BindView(R.id.iv_action_action)
        ImageView ivActionAction;
        @BindView(R.id.tv_action_action)
        LocalTextView tvActionAction;
        @BindView(R.id.tv_action_target)
        LocalTextView tvActionTarget;
        @BindView(R.id.iv_action_type)
        ImageView ivActionType;
        @BindView(R.id.tv_action_type)
        LocalTextView tvActionType;

        ActionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SceneViewHolder {

        @BindView(R.id.tv_scene_tittle)
        LocalTextView tvSceneTittle;
        @BindView(R.id.iv_scene_icon)
        ImageView ivSceneIcon;

        SceneViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class HeaderViewHolder {

        @BindView(R.id.l_left)
        View lLeft;
        @BindView(R.id.tv_tittle)
        LocalTextView tvTittle;
        @BindView(R.id.l_right)
        View lRight;
        @BindView(R.id.s_space)
        Space sSpace;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the row position and the clicked child view; within this adapter, only the action
     * row's edit icon calls it.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(int position, View view);
    }
}
