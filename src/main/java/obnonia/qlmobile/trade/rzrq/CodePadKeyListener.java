/*
 * Handles the Enter key on the code field: a purely numeric code of one to five digits is
 * left-padded with zeros to six digits and written back. Only then is the key reported as
 * consumed; other keys and other codes pass through.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class CodePadKeyListener implements View.OnKeyListener {
	
	final RR_TradeBuySell_ZJHQ owner;
	
	CodePadKeyListener(RR_TradeBuySell_ZJHQ r) {
		owner = r;
	}

	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean flag = false;
		String str;
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			str = owner.codeEdit.getText().toString();
			Logger.info("RR_TradeBuySell_ZJHQ", "OnKeyListener 1, code = enter, str = " + str);
			if ((str.length() < 6) && (str.length() > 0) && TextUtils.isDigitsOnly(str)) {
				int num = Integer.parseInt(str);
				str = String.valueOf(num);
				// Example: "600" parses to 600 and formats as "000600".
				DecimalFormat decimalFormat = new DecimalFormat("000000");
				str = decimalFormat.format(num);
				owner.codeEdit.setText(str);
				Logger.info("RR_TradeBuySell_ZJHQ", "OnKeyListener 2, code = enter, str = " + str);
				flag = true;
			}
		}
		return flag;
	}
}
