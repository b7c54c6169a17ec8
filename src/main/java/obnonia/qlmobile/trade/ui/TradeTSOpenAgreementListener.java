/*
 * Asks the user to confirm opening the selected agreement. On confirm, TradeTSOpenConfirmListener
 * sends trade request 1; TradeTSOpenCancelListener takes no action.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class TradeTSOpenAgreementListener implements View.OnClickListener 
{
	final TradeTSActivity activity;
	
	TradeTSOpenAgreementListener(TradeTSActivity p)
	{
		activity = p;
	}
	
	@Override
	public void onClick(View v)
	{
		// With no selected item the click is logged and ignored, because the prompt text depends
		// on its type.
		if( activity.selectedItem == null )
		{
			Logger.error( TradeTSActivity.tag, "m_button_commit_Listener--->m_tag_Trade_Setting_TS_Item==null!" );
			return;
		}
		
	    String s = new String();		
		// Types 4 and 6 have their own text; any other type leaves the message empty, yet the
		// dialog is still shown.
		if (activity.selectedItem.type == 4)
			s = "您确认要开通退市风险协议吗?";
		else if (activity.selectedItem.type == 6)
			s = "您确认要开通风险警示交易协议吗?";
		
	    AlertDialog dialog = new AlertDialog.Builder(activity.context)
			.setTitle("提示")
			.setMessage(s)
			.setPositiveButton("确定",  new TradeTSOpenConfirmListener(this))
			.setNegativeButton("取消", new TradeTSOpenCancelListener(this))
			.create();							

	    dialog.show();		
	}
}
