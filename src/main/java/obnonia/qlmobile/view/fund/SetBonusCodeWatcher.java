/*
 * Watches the bonus form's code field. Once its text is exactly six characters long, it passes the
 * text to the layout's networkListener, if one is set.
 */
package obnonia.qlmobile.view.fund;

import android.text.Editable;
import android.text.TextWatcher;

class SetBonusCodeWatcher implements TextWatcher {
    final SetBonusLayout setBonusLayout;

    SetBonusCodeWatcher(SetBonusLayout layout) {
        setBonusLayout = layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit that leaves six characters fires again, for example typing a seventh
        // character and deleting it.
        if (editable.length() == 6 && setBonusLayout.networkListener != null) {
            setBonusLayout.networkListener.onSetBonusCodeEntered(editable.toString());
        }
    }
}
