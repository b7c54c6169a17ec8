/*
 * Callback contract for reporting an action on a view with an event code, an object id and a
 * message.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

/**
 * 对View的动作进行响应的监听器
 * 
 */
public interface ViewActionListener {

	void onViewAction(View view, int eventCode, int idObject, String message);
}
