// Stand-in for the binding list-adapter library's adapter: a RecyclerView adapter of AdapterItem
// rows, each inflated through data binding from its own layout; a tap goes to the row's onDo
// and then to the item-click listener.
package adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BindItemAdapter<T extends AdapterItem> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnBindItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private List<T> data = new ArrayList<>();
    private OnBindItemClickListener listener;

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnBindItemClickListener(OnBindItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLayoutID();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final T item = data.get(position);
        item.convert(holder, holder.getBinding());
        holder.getBinding().executePendingBindings();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onDo(v);
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0) {
                    listener.onItemClick(v, pos, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
