/*
 * Toggles whether fees are shown for orders. Turning it on asks for confirmation in a dialog that
 * uses TaxRemindYesListener and TaxRemindNoListener. Turning it off hides the button and saves
 * false under trade_setting_showtax.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class UsTaxRemindClickListener implements View.OnClickListener 
{
	final US_TradeBuySell_SendOrder_Base sendOrder;
	
	UsTaxRemindClickListener(US_TradeBuySell_SendOrder_Base base) {
		sendOrder = base;
	}
	
	public void onClick(View view) {
        // The flag flips before the dialog opens, so the dialog's listeners see needQueryTax
        // already true.
        sendOrder.needQueryTax = !sendOrder.needQueryTax;
    	if (sendOrder.needQueryTax) {
    		sendOrder.cancelResultDialog = new AlertDialog.Builder(sendOrder.app.mainTabHost).setTitle("显示费用提示").setMessage("显示费用有可能会导致下订单的延迟，是否继续？").setPositiveButton("确定", new TaxRemindYesListener(this)).setNegativeButton("取消", new TaxRemindNoListener(this)).setOnCancelListener(new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface dialog) {
    				// Backing out of the dialog without a button sets needQueryTax back to false,
    				// undoing the flip above.
    				sendOrder.needQueryTax = false;
    			}
    		}).create();
			sendOrder.cancelResultDialog.show();			
		} else {
			sendOrder.buttonTaxRemind.setAlpha(0);
			Logger.debug("US_TradeBuySell_SendOrder_Base","mBtnRemindListener--->mNeedQueryTax = " + sendOrder.needQueryTax);
			// commit writes the preference synchronously; in this class only the turning-off path
			// saves it.
			sendOrder.app.tradeSettingPrefs.edit().putBoolean("trade_setting_showtax", sendOrder.needQueryTax).commit();
		}
    }
}
