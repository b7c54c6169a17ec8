/*
 * Button listener for the dialog shown when a row's change flag is 1; clicking does nothing beyond
 * the dialog's own dismissal.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderDialogClickListener implements DialogInterface.OnClickListener 
{
	final UsModifyOrderItemClickListener itemClickListener;
	
	ModifyOrderDialogClickListener(UsModifyOrderItemClickListener listener) {
		itemClickListener = listener;
	}
	
    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
