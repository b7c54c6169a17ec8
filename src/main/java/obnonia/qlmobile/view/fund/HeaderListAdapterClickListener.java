/*
 * Click listener that the adapter attaches to each row's ninth view. It keeps a reference to that
 * adapter.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

class HeaderListAdapterClickListener implements View.OnClickListener {
    final HeaderListAdapter adapter;

    HeaderListAdapterClickListener(HeaderListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
    }
}
