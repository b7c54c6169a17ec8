/*
 * Shows the previous mail and updates the looks of the previous and next buttons to match the new
 * position.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;

import obnonia.qlmobile.datong.R;

/** 显示前一条消息 */
class PrevMailClickListener implements View.OnClickListener {
	final MailContentActivity activity;
	PrevMailClickListener(MailContentActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onClick(View arg0) {
		// Clicks on the first mail do nothing. With 3 mails at index 1, the index becomes 0; next
		// turns active because 0 < 2, and previous is greyed.
		if(activity.currentIndex > 0) {
			activity.currentIndex--;
			activity.currentMail = activity.mailList.get(activity.currentIndex);
			activity.showMail(activity.currentMail);

			if(activity.currentIndex < activity.mailList.size() - 1) {
				// 下页按钮设置可点击状态
				activity.nextButton.setBackgroundResource(R.drawable.imgbutton_general);
				activity.nextButton.setTextColor(Color.WHITE);
			}

			if(activity.currentIndex <= 0) {
				// 上页按钮设置不可点击状态
				activity.previousButton.setBackgroundResource(R.drawable.btn_unclickable);
				activity.previousButton.setTextColor(Color.GRAY);
			}
		}
	}

}
