/*
 * Click handler that shows the radar list again and sets the detail layout to GONE, so it takes no
 * space; it reverses the switch RadarItemClickListener makes.
 */
package obnonia.qlmobile.view;

import android.view.View;

/**
 * Function: return from the detail to the ListView.
 *
 */
class RadarBackClickListener implements View.OnClickListener {
    final Ctrl_MyStock_Radar radarView;

    RadarBackClickListener(Ctrl_MyStock_Radar radarView) {
        this.radarView = radarView;
    }

    @Override
    public void onClick(View v) {
        radarView.listView.setVisibility(View.VISIBLE);
        radarView.detailLayout.setVisibility(View.GONE);
    }
}
