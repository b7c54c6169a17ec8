/*
 * Spinner listener for the order form that only logs the selected position. An empty selection is
 * ignored, and no layout state changes.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class OrderPlaceSpinnerListener implements AdapterView.OnItemSelectedListener {
	final OrderPlaceLayout layout;
	
	OrderPlaceSpinnerListener(OrderPlaceLayout layout) {
		this.layout=layout;
	}
	
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		Logger.print("position==="+position);
	}

	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
