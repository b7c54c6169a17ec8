/*
 * Watches the stock code field. It keeps the code from growing past six characters, and when the
 * length reaches six from fewer it asks the owner for a quote of that code and requests an asset
 * summary whose reply goes to the owner's query handler. beforeTextChanged stores the prior length
 * and text, which the other two callbacks then read.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class CodeTextWatcher implements TextWatcher {
	private CharSequence previousText;
	private int currentLength;
	private int previousLength;
	final RR_TradeBuySell_ZJHQ owner;
	private int selectionStart;
	private int selectionEnd;

	CodeTextWatcher(RR_TradeBuySell_ZJHQ r) {
		owner = r;
		currentLength = 0;
		previousLength = 0;
	}

	public void afterTextChanged(Editable editable) {
		selectionStart = owner.codeEdit.getSelectionStart();
		selectionEnd = owner.codeEdit.getSelectionEnd();

		// When the length before the edit was six and previousText now reports more than six, the
		// character just before the cursor is deleted, undoing the extra keystroke, and the cursor
		// position is restored after setText.
		if ((this.previousText.length() > 6) && (previousLength == 6)) {
			editable.delete(selectionStart - 1, selectionEnd);
			int ss = selectionStart;
			owner.codeEdit.setText(editable);
			owner.codeEdit.setSelection(ss);
		}
	}

	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {
		previousLength = charSequence.length();

		previousText = charSequence;
	}

	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		Logger.info("TAG", "[TextWatcher][onTextChanged]1 bef_count = "
				+ previousLength + ", before=" + before);
		// Only a change that starts below six characters can trigger the request, so edits to an
		// already full code do not send it again.
		if (previousLength < 6) {
			currentLength = charSequence.length();

			if (currentLength == 6) {
				String str = charSequence.toString();
				owner.sendDualQuoteRequest(str);
				owner.app.tradeAdapter
						.setHandler(owner.queryHandler);
				owner.app.tradeAdapter.requestAssetSummary(0);
			}
		}
	}
}
