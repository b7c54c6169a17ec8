/*
 * Runnable that scrolls a view to the bottom of its content layout, logging the child count and
 * heights first. It does nothing if either view is null.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.LinearLayout;

import obnonia.qlmobile.tools.Logger;

final class MailScrollToBottomTask implements Runnable {
	final View scrollView;
	final View contentLayout;
	MailScrollToBottomTask(View scrollView, View contentLayout) {
		this.scrollView = scrollView;
		this.contentLayout = contentLayout;
	}
	public void run() {
		if (scrollView != null && contentLayout != null) {
			// The cast requires contentLayout to be a LinearLayout, or this log line throws.
			Logger.info("mail", "scrollToBottom--->count = " + ((LinearLayout)contentLayout).getChildCount());
			Logger.info("mail", "scrollToBottom--->inner_h = " + contentLayout.getHeight() + ", inner_h2 = " + contentLayout.getMeasuredHeight() + ", scroll_h = " + scrollView.getHeight());
			int offset = contentLayout.getMeasuredHeight() - scrollView.getHeight();
			// Content shorter than the view gives a negative offset, for example 400 - 600 = -200.
			// It is clamped to 0, so the view scrolls to the top.
			if (offset < 0) {
				offset = 0;
			}
			scrollView.scrollTo(0, offset);
		}
	}
}
