/*
 * Keeps the code box to six characters and sends a stock request when the text reaches six.
 * beforeTextChanged stores the old text and its length. onTextChanged calls sendStockRequest when
 * the length goes from under six to exactly six. afterTextChanged deletes the character just typed
 * once the text grows past six. The three callbacks share bef_count and beforeText, so they rely
 * on the TextWatcher order of before, on, after for each edit.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class CollateralTransferCodeTextWatcher
    implements TextWatcher
{

    CollateralTransferCodeTextWatcher(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
        bef_count = 0;
        new_count = 0;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        selectionStart = activity.codeEdit.getSelectionStart();
        selectionEnd = activity.codeEdit.getSelectionEnd();
        // Trimming needs bef_count, the length before the edit, to be exactly 6, and beforeText to
        // be longer than 6 when it is read here.
        int i = beforeText.length();
        int j = 0;
        if(i > 6)
        {
            int k = bef_count;
            j = 0;
            if(k == 6)
                j = 1;
        }
        // keep the code at six characters: drop the character just typed
        if(j != 0)
        {
            // This deletes the one character before the cursor. The cursor is saved first because
            // setText moves it, and it is restored after the text is replaced.
            editable.delete(selectionStart - 1, selectionEnd);
            int l = selectionStart;
            activity.codeEdit.setText(editable);
            activity.codeEdit.setSelection(l);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        bef_count = charsequence.length();
        beforeText = charsequence;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        Logger.debug("TAG", (new StringBuilder("[TextWatcher][onTextChanged]1 bef_count = ")).append(bef_count).append(", before=").append(j).toString());
        // The quote is requested once, when the length goes from under six to exactly six. Edits
        // that begin at six do not request it again.
        if(bef_count < 6)
        {
            new_count = charsequence.length();
            if(new_count == 6)
            {
                String s = charsequence.toString();
                activity.sendStockRequest(s);
            }
        }
    }

    private int selectionStart;
    private int selectionEnd;
    private int bef_count;
    private CharSequence beforeText;
    private int new_count;
    final RR_TradeBuySell_DBPHZ activity;
}
