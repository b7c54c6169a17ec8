/*
 * Watches the security-code field, keeping it to six characters and starting a lookup once a full
 * code is typed. beforeTextChanged records the prior text and length, which onTextChanged and
 * afterTextChanged use to tell a fresh sixth character from an edit of a complete code.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class CodeTextWatcher implements TextWatcher {
    final SH_TradeBuySell_SendOrder_Base activity;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Holds the object given to beforeTextChanged, so its length read later may already include
     * the edit, unlike previousLength, which is fixed before it.
     */
    private CharSequence previousText;
    private int previousLength = 0;
    private int currentLength = 0;

    CodeTextWatcher(SH_TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        selectionStart = activity.codeEdit.getSelectionStart();
        selectionEnd = activity.codeEdit.getSelectionEnd();

        // When the text was six long before the change and is longer now, the character left of
        // the cursor is removed, so a seventh typed character is dropped.
        if (previousText.length() > 6 && previousLength == 6) {
            editable.delete(selectionStart - 1, selectionEnd);
            // setText re-enters this watcher, so keep the cursor position locally
            int start = selectionStart;

            activity.codeEdit.setText(editable);
            activity.codeEdit.setSelection(start);

        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        previousLength = charsequence.length();
        previousText = charsequence;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        Logger.debug("TAG", "[TextWatcher][onTextChanged] bef_count = " + previousLength + ", before=" + j);

        // Anything shorter than a full six-character code clears the dependent inputs.
        if (TextUtils.isEmpty(charsequence) || charsequence.length() < 6) {
            activity.clearInput();
        } else if (previousLength < 6) {
            currentLength = charsequence.length();
            if (currentLength == 6) {
                String s = charsequence.toString();
                if (activity.functionId != 602) {
                    activity.sendCodeRequests(s);
                    activity.autoQuery = true;
                    activity.queryStock();
                }
            }
        }
    }
}
