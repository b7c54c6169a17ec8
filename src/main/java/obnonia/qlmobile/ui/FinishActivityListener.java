/*
 * Click listener that closes the mail content screen by finishing its activity when the view is
 * tapped.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class FinishActivityListener implements View.OnClickListener
{
	final MailContentActivity activity;
	
	FinishActivityListener(MailContentActivity activity)
	{
		this.activity = activity;
	}
	
   public void onClick(View v)
   { 
   		//关闭窗口
   		activity.finish();
   }
}
