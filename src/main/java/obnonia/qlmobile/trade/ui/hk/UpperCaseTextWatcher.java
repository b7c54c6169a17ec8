/*
 * Keeps the code field in upper case: after each edit it rewrites the field's text upper-cased and
 * moves the cursor to the end.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 代码文本框文本监听器
 * 用于将输入的代码均转化为大写字母
 *
 */
class UpperCaseTextWatcher implements TextWatcher {
	
	final private US_TradeBuySell_SendOrder_Base owner;
	
	private int unusedCount;		//闲置标志
	private int previousLength;		//前一次文本长度
	private CharSequence previousText; //前一次文本
	
	/**
	 * 构造函数
	 * 
	 * @param owner		任意实现US_TradeBuySell_SendOrder_Base的收/发/改单界面
	 */
	UpperCaseTextWatcher(US_TradeBuySell_SendOrder_Base owner) {
		this.owner = owner;
		unusedCount = 0;
		previousLength = 0; 
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousLength = s.length();
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 暂时移除监听，避免setText再次触发本回调
		owner.editCode.removeTextChangedListener(owner.codeWatcher);
		owner.editCode.setText(s.toString().toUpperCase());
		// The cursor goes to the end of the new text even when the edit was made mid-field.
		owner.editCode.setSelection(s.toString().length());
		owner.editCode.addTextChangedListener(owner.codeWatcher);
	}

}
