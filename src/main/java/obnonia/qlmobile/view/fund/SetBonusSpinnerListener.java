/*
 * Spinner listener for the bonus form that only logs the selected position. It changes no
 * SetBonusLayout state, and the bonus mode is read from the layout through getFHFS when
 * confirming.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class SetBonusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SetBonusLayout setBonusLayout;

    SetBonusSpinnerListener(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.print("position===" + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
