/*
 * Forwards the text to the layout's codeListener once it is exactly six characters long; shorter,
 * longer or cleared text sends nothing.
 */
package obnonia.qlmobile.view.fund;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
    final ExchangeLayout layout;

    CodeTextWatcher(ExchangeLayout exchangelayout) {
        layout = exchangelayout;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
        // This check runs after every edit, so deleting back to five characters and retyping the
        // sixth fires the callback again.
        if (editable.length() == 6 && layout.codeListener != null) {
            layout.codeListener.onExchangeCodeEntered(editable.toString());
        }
    }
}
