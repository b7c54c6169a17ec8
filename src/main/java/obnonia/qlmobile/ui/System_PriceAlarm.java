/*
 * Shows the price alarm screen. onCreate adds it to app.activityStack, builds a PriceAlarmHandler,
 * installs a dialog callback and one shared click listener, then shows either the apply button or
 * the list and clear buttons. submitAlarm shows progress and registers the handler as the app's hq
 * handler. It then sends the account and appInfo.accountId over app.hqNetClient, so replies come
 * through the hq channel rather than the main one.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;

/**
 * 价格提醒
 */

public class System_PriceAlarm extends BaseActivity {
	public static final String TAG = System_PriceAlarm.class.getSimpleName();

	public AlertDialog alarmDialog;

	// --------------------------------------------------------------------------------------

	Button applyButton;
	Button listButton;
	Button clearButton;

	private View.OnClickListener clickListener;

	// --------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.system_pricealarm);
		app = (QLMobile) getApplication();
		context = this;
		app.activityStack.add(this);

		// 初始化界面
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("价格提醒");

		// initListeners must run before initViews, which attaches clickListener to the three
		// buttons; in the other order they would get null.
		initHandler();
		initListeners();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each resume makes this screen's handler the main handler; submitAlarm also registers it
		// as the hq handler.
		app.setMainHandler(helper);
	}

	// --------------------------------------------------------------------------------------

	public void initHandler() {
		helper = new PriceAlarmHandler(this, this);
	}

	public void initViews() {
		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);

		Button searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.INVISIBLE);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton
				.setOnClickListener(new PriceAlarmCloseClickListener(this));

		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(clickListener);

		listButton = (Button) findViewById(R.id.button_list);
		listButton.setOnClickListener(clickListener);

		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(clickListener);

		// An accountFlagAd of 1 shows list and clear and hides apply; any other value shows only
		// apply.
		if (app.accountFlagAd == 1) {
			applyButton.setVisibility(View.GONE);
			listButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			applyButton.setVisibility(View.VISIBLE);
			listButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
		}
	}

	public void initListeners() {
		// The dialog callback is installed through the DialogHelper class before the buttons
		// exist, alongside the shared click listener.
		DialogHelper.setCallback(new PriceAlarmDialogCallback(this));
		clickListener = new PriceAlarmClickListener(this);
	}

	// --------------------------------------------------------------------------------------

	protected void submitAlarm() {
		showProgress();

		app.setHqHandler(this.helper);
		RequestSender.sendPriceAlarm(app.hqNetClient, app.userAccount, app.appInfo.accountId);
	}

}
