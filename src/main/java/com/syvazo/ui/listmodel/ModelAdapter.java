/*
 * Lays out header views first and then the model rows in one RecyclerView. Each header gets a view
 * type of its own, a high base plus its index, and each row uses its model's layout id both as its
 * view type and as the layout to inflate. Empty data hides the headers unless
 * setHeaderAndEmpty(true) was called, and every setter triggers a full notifyDataSetChanged.
 */
package com.syvazo.ui.listmodel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of model rows, preceded by header views. Without data, the headers show
 * only if setHeaderAndEmpty(true).
 */
public class ModelAdapter<T extends BaseModel> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types start here; a layout id counts as a header only when it lies fewer than
     * headers.size() above this base.
     */
    private static final int TYPE_HEADER_BASE = 1 << 20;

    private final List<View> headers = new ArrayList<View>();
    private List<T> data = new ArrayList<T>();
    private boolean headerAndEmpty;

    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        headers.clear();
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    public void setNewData(List<T> data) {
        // The list passed in is stored, not copied, and getData returns that same list.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    private int shownHeaders() {
        return data.isEmpty() && !headerAndEmpty ? 0 : headers.size();
    }

    @Override
    public int getItemCount() {
        // With two headers and three rows, positions 0-1 are headers and position 3 maps to row 1.
        // With no rows and the flag off, the count is 0.
        return shownHeaders() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < shownHeaders()) {
            return TYPE_HEADER_BASE + position;
        }
        return data.get(position - shownHeaders()).getLayoutID();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headers.size()) {
            // A header is shown in a holder of its own, so it can move between holders on rebinds.
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < shownHeaders()) {
            FrameLayout box = (FrameLayout) holder.itemView;
            View header = headers.get(position);
            box.removeAllViews();
            // A view can have only one parent, so the header is taken out of the holder it last
            // sat in before it is added here.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            box.addView(header);
            return;
        }
        final T model = data.get(position - shownHeaders());
        model.convert(holder.itemView);
        if (model instanceof ItemModel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ItemModel) model).onDo(v);
                }
            });
        } else {
            // Holders are reused, so a plain row must clear any listener a tappable row left
            // behind.
            holder.itemView.setOnClickListener(null);
        }
    }
}
