/*
 * Shows the next mail in the list and updates the looks of the previous and next buttons to match
 * the new position.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;

import obnonia.qlmobile.datong.R;

/** 显示下一条消息 */
class NextMailClickListener implements View.OnClickListener {
	final MailContentActivity activity;
	NextMailClickListener(MailContentActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onClick(View v) {
		// Clicks on the last mail do nothing. With 3 mails at index 1, the index becomes 2;
		// previous turns active and next is greyed because 2 >= 2.
		if(activity.currentIndex < activity.mailList.size() - 1) {
			activity.currentIndex++;
			activity.currentMail = activity.mailList.get(activity.currentIndex);
			activity.showMail(activity.currentMail);

			if(activity.currentIndex > 0) {
				// 上页按钮设置可点击状态
				activity.previousButton.setBackgroundResource(R.drawable.imgbutton_general);
				activity.previousButton.setTextColor(Color.WHITE);
			}

			if(activity.currentIndex >= activity.mailList.size() - 1) {
				// 下页按钮设置不可点击状态
				activity.nextButton.setBackgroundResource(R.drawable.btn_unclickable);
				activity.nextButton.setTextColor(Color.GRAY);
			}
		}
	}

}
