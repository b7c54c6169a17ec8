/*
 * Dials the sender of the current mail. It finds the contact whose id equals the sender, then
 * calls that contact's phone or mobile number, or shows an alert naming who has no number.
 */
package obnonia.qlmobile.ui;

import android.view.View;

/** 拨打经纪人电话 */
class CallContactListener implements View.OnClickListener {
	final MailContentActivity activity;
	CallContactListener(MailContentActivity owner) {
		this.activity = owner;
	}

	@Override
	public void onClick(View arg0) {
		int size = activity.contactList.size();
		for(int i=0; i<size; i++) {
			// A null sender matches no contact, so the loop ends without setting memberInfo.
			if(activity.currentMail.sender != null
					&& activity.contactList.get(i).id.equals(activity.currentMail.sender)) {
				activity.memberInfo = activity.contactList.get(i);
				break;
			}
		}
		if(activity.memberInfo == null) {
			activity.showAlert2(activity.currentMail.sender + "没有电话号码！");
		}
		else {
			// Numbers that are empty or only spaces count as missing, and phone is tried before
			// mobile.
			if(activity.memberInfo.phone != null && activity.memberInfo.phone.trim().length() > 0)
				activity.dialPhone(activity.memberInfo.phone);
			else if(activity.memberInfo.mobile != null && activity.memberInfo.mobile.trim().length() > 0)
				activity.dialPhone(activity.memberInfo.mobile);
			else
				activity.showAlert2(activity.memberInfo.name + "没有电话号码！");
		}
	}

}
