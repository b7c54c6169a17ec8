/*
 * Reacts to the security-mode spinner. It stores the chosen CsvField as the app's selected mode
 * and clears any typed security value. It shows the security-value row only for mode indexes 4 and
 * 5, with a button label for each. LoginClickListener checks these same two indexes when it
 * decides whether the value must be filled in.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.CsvField;

class SafeTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginActivity activity;

    SafeTypeSpinnerListener(TradeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // position indexes app.securityModes, so the spinner must list them in the same order.
        activity.app.selectedSecurityMode = (CsvField) activity.app.securityModes.get(position);

        Logger.debug("TradeLoginActivity", "onItemSelected--->index = " + position
                + ", safetype = " + activity.app.selectedSecurityMode.index);

        // Clearing on every change keeps a value typed for one mode from carrying over to another.
        activity.safeValueEdit.setText("");

        View layoutSafe = activity.findViewById(R.id.layout_6);
        // Example: index 5 shows the row with the button labelled for SMS verification, while
        // index 1 sets the row to GONE so it takes no layout space.
        switch (activity.app.selectedSecurityMode.index) {
            case 4:
                activity.safeValueButton.setText("口令同步");
                layoutSafe.setVisibility(View.VISIBLE);
                break;
            case 5:
                activity.safeValueButton.setText("短信验证");
                layoutSafe.setVisibility(View.VISIBLE);
                break;
            default:
                layoutSafe.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
