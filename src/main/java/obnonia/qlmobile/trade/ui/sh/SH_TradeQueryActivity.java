/*
 * Activity that shows one page at a time in a ViewFlipper, starting with the inflated list page
 * that carries nine buttons. A single TradeQueryMenuClickListener, built with this activity,
 * serves all nine buttons. onCreate registers the activity as app.shTradeQueryActivity. switchPage
 * and showListPage swap pages with slide animations, and the three dialog methods build their
 * AlertDialogs on the parent of the registered activity.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

public class SH_TradeQueryActivity extends Activity {
	public final static String TAG = SH_TradeQueryActivity.class.getSimpleName(); 
	
	QLMobile app;
	Context context;
	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation slideInRight;
	private Animation slideOutRight;
	private ViewFlipper flipper;
	private View listPage;
	/**
	 * Number of the page shown; the list page is 1, and switchPage compares against this value to
	 * pick the slide direction.
	 */
	public int currentPage = 1;

	Button button1;
	Button button2;
	Button button3;
	Button button4;
	Button button5;
	Button button6;
	Button button7;
	Button button8;
	Button button9;

	private View.OnClickListener buttonClickListener = new TradeQueryMenuClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sh_trade_query);
		app = (QLMobile)getApplication();
		context = this;
		// Set during onCreate; the dialog methods below go through app.shTradeQueryActivity, so
		// they need onCreate to have run.
		app.shTradeQueryActivity = this;
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		// Inflated without a parent and added as the flipper's only child, which switchPage later
		// removes as index 0.
		listPage = LayoutInflater.from(this).inflate(R.layout.sh_trade_query_list, null);
		flipper.addView(listPage);

		button1 = (Button) listPage.findViewById(R.id.button_1);
		button1.setOnClickListener(buttonClickListener);
		button2 = (Button) listPage.findViewById(R.id.button_2);
		button2.setOnClickListener(buttonClickListener);
		button3 = (Button) listPage.findViewById(R.id.button_3);
		button3.setOnClickListener(buttonClickListener);
		button4 = (Button) listPage.findViewById(R.id.button_4);
		button4.setOnClickListener(buttonClickListener);
		button5 = (Button) listPage.findViewById(R.id.button_5);
		button5.setOnClickListener(buttonClickListener);
		button6 = (Button) listPage.findViewById(R.id.button_6);
		button6.setOnClickListener(buttonClickListener);
		button7 = (Button) listPage.findViewById(R.id.button_7);
		button7.setOnClickListener(buttonClickListener);
		button8 = (Button) listPage.findViewById(R.id.button_8);
		button8.setOnClickListener(buttonClickListener);
		button9 = (Button) listPage.findViewById(R.id.button_9);
		button9.setOnClickListener(buttonClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing when targetPage equals currentPage. A higher page number uses the left
	 * animations and a lower one the right; e.g. going from 1 to 3 slides left and sets
	 * currentPage to 3. The target is added after the current page, showNext moves to it, and
	 * removeViewAt(0) drops the old page, so the flipper holds one child again. target must have
	 * no parent, since addView throws IllegalStateException otherwise; listPage qualifies again
	 * once a switch away has removed it.
	 */
	private void switchPage(int targetPage, View target) {
		if (targetPage != currentPage) {
			flipper.addView(target);
			
			Animation ani_in = slideInLeft;
			Animation ani_out = slideOutLeft;
			if (targetPage > currentPage) {
				ani_in = slideInLeft;
				ani_out = slideOutLeft;
			} else {
				ani_in = slideInRight;
				ani_out = slideOutRight;
			}

			currentPage = targetPage;
			flipper.setInAnimation(ani_in);
			flipper.setOutAnimation(ani_out);
			flipper.showNext();
			flipper.removeViewAt(0);
		}
	}

	public void showListPage() {
		switchPage(1, listPage);
	}
	
	/**
	 * Returns false for every key without calling super, so the default Activity key handling is
	 * skipped and the event is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

    /**
     * Built on the parent activity of app.shTradeQueryActivity, so this activity must be embedded
     * in a parent; with none, getParent() returns null and the builder has no context.
     */
    public void showTimeoutDialog() {
        Dialog dialog = new AlertDialog.Builder(app.shTradeQueryActivity.getParent()).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).
            setPositiveButton("确定", new TradeQueryDialogListenerOne(this)).create();
        dialog.show();
    }

    public void showLockDialog() {
		Dialog dialog = new AlertDialog.Builder(app.shTradeQueryActivity.getParent()).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton(
            "确定", new TradeQueryDialogListenerTwo(this)).create();
        dialog.show();
	}

    /**
     * Not cancelable, so it closes only through its button, whose listener is built with this
     * activity.
     */
    public void showDisconnectDialog() {
        Dialog dialog = new AlertDialog.Builder(app.shTradeQueryActivity.getParent()).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).
            setCancelable(false).setPositiveButton("确定", new TradeQueryDialogListenerThree(this)).create();
        dialog.show();
	}
	
}
