/*
 * Handles a row's operator button. It reads the OperatorTag set by OperatorListAdapter and sends
 * message 110 to the adapter's handler, with the row position as arg1 and the item's status as
 * arg2.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class OperatorClickListener implements View.OnClickListener
{
	final OperatorListAdapter	adapter;

	OperatorClickListener(OperatorListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View v)
	{
		OperatorTag tag = (OperatorTag) v.getTag();
		// A row without a StockListItem sends no message.
		if (tag.item == null)
		{
			return;
		}
		Logger.info("MySimpleAdapter", "btn_operator--->onClick, pos = " + tag.position + ", status = " + tag.item.status);
		Message msg = adapter.handler.obtainMessage(110, tag.position, tag.item.status);
		msg.sendToTarget();
	}
}
