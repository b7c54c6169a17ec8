/*
 * Refuses a short-term request: it overwrites the current mail's title and content with a refusal
 * that names the stock, sends that mail, and then closes the activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class GoldenEyeRejectListener implements View.OnClickListener
{
	final MailContentActivity activity;

	GoldenEyeRejectListener(MailContentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View view)
	{
		String title = activity.stock.code+" "+activity.stock.name+"黄金眼短期产品申请被拒绝，十分抱歉";
		activity.currentMail.title = title;
		String content = "尊敬的客户：\n\t您好！您已经多日申请了黄金眼临时权限，鉴于我们工作的精力有限，恕我们暂时不能再为您提供本项服务，请及时与我们进行沟通，以恢复本项权限申请功能！";
		activity.currentMail.content = content;
		activity.sendCurrentMail();

		activity.finish();
	}
}
