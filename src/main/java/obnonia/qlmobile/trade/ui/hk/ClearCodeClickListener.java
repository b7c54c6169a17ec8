/*
 * Empties the shared code field of the order page when clicked, only if the field and its text are
 * non-null.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener
{
	ClearCodeClickListener(TradeBuySell_SendOrder_Base sendOrderBase) {
		this.base = sendOrderBase;
	}
	
	final TradeBuySell_SendOrder_Base base;

	@Override
	public void onClick(View v)
	{
		if (null != base.codeEdit
				&& null != base.codeEdit.getText()
				&& null != base.codeEdit.getText().toString())
		{
			// An already empty field is left alone, so no redundant setText call is made.
			if (!"".equals(base.codeEdit.getText().toString()))
			{
				base.codeEdit.setText("");
			}
		}
	}
}
