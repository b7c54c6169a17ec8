package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ModifyOrderDialogClickListener implements DialogInterface.OnClickListener 
{
	final ModifyOrderItemClickListener2 itemClickListener;
	
	ModifyOrderDialogClickListener(ModifyOrderItemClickListener2 listener) {
		itemClickListener = listener;
	}
	
    /**
     * Does nothing. The alert closes by itself when the button is pressed.
     */
    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
