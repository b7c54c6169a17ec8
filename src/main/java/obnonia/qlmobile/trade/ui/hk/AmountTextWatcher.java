/*
 * Watches the owner's code field: beforeTextChanged records the text and its length before each
 * edit, onTextChanged uses that length to fire one stock lookup on the edit that brings the text
 * to six characters, and afterTextChanged uses it to cut back an edit that pushes a six-character
 * entry past six.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

// Keeps the code field at six characters and looks the code up once six are entered
class AmountTextWatcher implements TextWatcher {
    private CharSequence previousText;
    private int currentLength;
    private int previousLength;
    private int selectionStart;
    private int selectionEnd;
    final HGT_TradeBuySell_SendOrder_Base owner;

    AmountTextWatcher(HGT_TradeBuySell_SendOrder_Base hgt_TradeBuySell_SendOrder_Base) {
        this.owner = hgt_TradeBuySell_SendOrder_Base;
        this.previousLength = 0;
        this.currentLength = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.selectionStart = this.owner.codeEdit.getSelectionStart();
        this.selectionEnd = this.owner.codeEdit.getSelectionEnd();
        // Example: with six characters in the field and a seventh typed at the cursor,
        // previousLength is 6, so the range from one before the cursor start to the cursor end is
        // deleted and the shortened text is written back.
        if (this.previousText.length() > 6 && this.previousLength == 6) {
            s.delete(this.selectionStart - 1, this.selectionEnd);
            int tempSelection = this.selectionStart;
            this.owner.codeEdit.setText(s);
            this.owner.codeEdit.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.previousLength = s.length();
        this.previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.info("TAG", "[TextWatcher][onTextChanged] bef_count = " + this.previousLength + ", before=" + before);
        // Only an edit that starts below six characters can fire the lookup. Typing the sixth
        // digit after 60000 gives 600001 and one request, while further edits on a six-character
        // field give none.
        if (this.previousLength < 6) {
            this.currentLength = s.length();
            if (this.currentLength == 6) {
                this.owner.autoRequestStock(s.toString());
            }
        }
    }
}
