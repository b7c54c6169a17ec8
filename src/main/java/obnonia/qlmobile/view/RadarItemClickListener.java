/*
 * Item-click handler that clears the old detail text, swaps the list for the detail layout with a
 * progress indicator, and requests radar detail for the clicked fund's code.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.data.StockItem;
import obnonia.qlmobile.net.RequestSender;

/**
 * Function: ListView item clicked to show the detail.
 *
 */
class RadarItemClickListener implements AdapterView.OnItemClickListener {
    final Ctrl_MyStock_Radar radarView;

    RadarItemClickListener(Ctrl_MyStock_Radar radarView) {
        this.radarView = radarView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        ArrayList<StockItem>  list = radarView.app.getFundItems();

        // An empty fund list ends the click before any view changes.
        if (list.size() == 0) {
            return;
        }

        radarView.detailText.setText("");
        radarView.listView.setVisibility(View.GONE);
        radarView.detailLayout.setVisibility(View.VISIBLE);
        radarView.showProgress();
        // The radar view's handler becomes the app's main handler before the request goes out.
        radarView.app.setMainHandler(radarView.handler);
        RequestSender.requestRadarDetail(radarView.app.quoteNetClient, list.get(position).code);
    }
}
