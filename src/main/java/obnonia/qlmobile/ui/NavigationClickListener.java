/*
 * Sends a click on a more-page navigation button to its target activity. It compares the clicked
 * view to each button field of the system activity, then starts the matching activity with an
 * empty extras bundle.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 更多页面的导航按钮的点击监听器
 */
class NavigationClickListener implements View.OnClickListener {
	NavigationClickListener(SystemActivity systemActivity) {
        this.activity = systemActivity;
    }

    /** 用于访问外部类成员变量和成员函数 */
    SystemActivity activity;

    /**
     * 统一的导航按钮点击事件监听器
     */
    public void onClick(View v) {
        Intent intent = null;
        Bundle mBundle = new Bundle();

        // Matching is by reference, so each listened view must be the same object as one of these
        // button fields.
        if (v == activity.button1) {
            intent = new Intent(activity, System_LoginActivity.class);
        } else if (v == activity.button2) {
            intent = new Intent(activity, RetrievePasswordActivity.class);
        } else if (v == activity.button3) {
            intent = new Intent(activity, System_NoteActivity.class);
        } else if (v == activity.button4) {
            intent = new Intent(activity, AboutActivity.class);
        } else if (v == activity.button5) {
            intent = new Intent(activity, System_QSInfo.class);
        } else if (v == activity.button6) {
            intent = new Intent(activity, ApplyAccountActivity.class);
        } else if (v == activity.priceAlarmButton) {
        	intent = new Intent(activity, System_PriceAlarm.class);
		}

        // Every view wired to this listener must match a branch above, since intent is only
        // assigned there.
        intent.putExtras(mBundle);
        activity.startActivity(intent);
    }
}
