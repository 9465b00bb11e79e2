// Stand-in for the binding list-adapter library's row model (AdapterItem; the files name it under
// adapter., itemmodel., listitem. and item.): a row says its layout, fills its binding and hears clicks.
package adapter;

import android.view.View;

public interface AdapterItem<V> {
    int getLayoutID();

    void convert(BaseViewHolder holder, V binding);

    void onDo(View view);
}
