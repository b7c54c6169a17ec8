/*
 * When a fund company is chosen in the spinner, stores that entry's key as
 * Fund_Query_OFCode.selectedCode and requests data with requestData(1).
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.items.NamedItem;
import obnonia.qlmobile.tools.Logger;

class FundQueryOFCodeSelectListener implements AdapterView.OnItemSelectedListener {
    final Fund_Query_OFCode ofCodeQuery;

    FundQueryOFCodeSelectListener(Fund_Query_OFCode code) {
        ofCodeQuery = code;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes fundCompanies directly, so that list must hold the same entries in
        // the same order as the spinner's adapter.
        ofCodeQuery.selectedCode = ((NamedItem) ofCodeQuery.fundCompanies.get(position)).key;
        Logger.print("jjgsdm=" + ofCodeQuery.selectedCode);
        ofCodeQuery.requestData(1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
