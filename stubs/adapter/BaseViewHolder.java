// Stand-in for the binding list-adapter library's view holder (named adapter.BaseViewHolder,
// adapter.BindingViewHolder, holder. and viewholder.BaseViewHolder in the files): the row view and its binding.
package adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;

    public BaseViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getBinding() {
        return (T) binding;
    }
}
