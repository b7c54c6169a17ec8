/*
 * Builds a grant confirmation for the current stock, with its code and name in both the title and
 * the body, and passes both to the activity's sendConfirmation.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class GoldenEyeGrantListener implements View.OnClickListener
{
	final MailContentActivity activity;
	
	GoldenEyeGrantListener(MailContentActivity activity)
	{
		this.activity = activity;
	}
	
    public void onClick(View view) {
    	
    	String title="黄金眼主力数据赋权，代码："+activity.stock.code+" "+activity.stock.name;
    	String content="您申请的黄金眼短期产品已经开通，请使用！\n 权限："+activity.stock.code+" "+activity.stock.name+"的黄金眼短期权限";

		activity.sendConfirmation(title,content);
    }
}
