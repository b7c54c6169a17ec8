/*
 * Text watcher for the owner's code field. When an edit takes the text from fewer than five
 * characters to exactly five, it calls autoRequestStock with that code. When a character is typed
 * into a field that already held five, the character just before the cursor is removed and the
 * cursor is restored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class QuantityTextWatcher implements TextWatcher {
    private CharSequence previousText;
    final TradeBuySell_SendOrder_Base owner;
    private int selectionStart;
    private int selectionEnd;
    private int previousLength;
    private int currentLength;

    QuantityTextWatcher(TradeBuySell_SendOrder_Base base) {
        owner = base;
        previousLength = 0;
        currentLength = 0;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = owner.codeEdit.getSelectionStart();
        selectionEnd = owner.codeEdit.getSelectionEnd();

        // Deletion needs both checks: the length recorded in beforeTextChanged was 5, and
        // previousText, the reference kept from that call, now reports more than 5.
        if (previousText.length() > 5) {
            if (previousLength == 5) {
                editable.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                owner.codeEdit.setText(editable);
                owner.codeEdit.setSelection(tempSelection);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i0, int i1, int i2) {
        previousLength = charSequence.length();
        previousText = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i0, int i1, int i2) {
        Logger.debug("TAG", "[TextWatcher][onTextChanged]1 bef_count = " + previousLength + ", before=" + i1);

        // Only the edit that crosses from under five to exactly five characters requests stock
        // data, so edits inside an already full field do not request again.
        if (previousLength < 5) {
            currentLength = charSequence.length();
            if (currentLength == 5) {
                String code = charSequence.toString();
                Logger.debug("TAG", "[TextWatcher][onTextChanged]" + code);

                owner.autoRequestStock(code);
            }
        }
    }
}
