/*
 * Shows the system menu screen: onCreate picks a layout, builds the SystemActivityHandler and one
 * shared NavigationClickListener, then binds the menu buttons and hides those that productId and
 * QLMobile.shMarket exclude. onResume registers the handler as the app's main handler. It also
 * re-checks the account-dependent parts, button5 and the user name, because app.userAccount,
 * selectedBroker and selectedBranch can change on other screens. The back key goes to exitScreen,
 * which sends a guest on menu 5 back to tab 0 before closing.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;

public class SystemActivity extends BaseActivity {
	public static final String TAG = SystemActivity.class.getSimpleName();

	public Button button1;
	public Button button2;
	public Button button3;
	public Button button4;
	public Button button5;
	public Button button6;
	public Button priceAlarmButton;

	public TextView usernameText;

	private View.OnClickListener clickListener;

	// --------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// With productId 256 the system_qs layout is used only when QLMobile.shMarket is set;
		// every other case falls back to the system layout.
		if (app.productId == 256) {
			if (QLMobile.shMarket) {
				setContentView(R.layout.system_qs);
			} else {
				setContentView(R.layout.system);
			}
		} else {
			setContentView(R.layout.system);
		}

		app = (QLMobile) getApplication();
		context = this;
		app.activityStack.add(this);

		// 初始化界面
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("系  统");

		// Order matters: initViews attaches clickListener to the buttons, so initClickListeners
		// must run first or they would get null. The handler must also exist before onResume
		// registers it.
		initBackHandler();
		initClickListeners();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		final QLMobile tapp = (QLMobile) getApplication();
		if (tapp.talkingDataEnabled) {
			analytics.AnalyticsAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final QLMobile tapp = (QLMobile) getApplication();
		if (tapp.talkingDataEnabled) {
			analytics.AnalyticsAgent.onResume(this);
		}

		// Runs on every return to the front, so messages reach this screen's handler rather than
		// the one of the screen shown before it.
		app.setMainHandler(helper);

		// Repeats the initViews check because login state can change while this screen is paused.
		// button5 shows only when productId is 257, an account is set and both a broker and a
		// branch are chosen.
		if (app.productId == 257 && app.userAccount.length() > 0
				&& app.selectedBroker != null && app.selectedBranch != null) {
			button5.setVisibility(View.VISIBLE);
		} else {
			button5.setVisibility(View.GONE);
		}

		usernameText = (TextView) this.findViewById(R.id.txt_username);
		if (app.userAccount.length() == 0) {
			usernameText.setText("游客");
		} else {
			usernameText.setText(app.userAccount);
		}
	}

	// --------------------------------------------------------------------------------------

	public void initBackHandler() {
		helper = new SystemActivityHandler(this, this);
	}

	public void initViews() {
		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);

		Button searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.INVISIBLE);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new SystemActivityButtonClickListener(
				this));

		button1 = (Button) findViewById(R.id.button_1);
		button1.setOnClickListener(clickListener);

		button2 = (Button) findViewById(R.id.button_2);
		button2.setOnClickListener(clickListener);

		button3 = (Button) findViewById(R.id.button_3);
		button3.setOnClickListener(clickListener);

		button4 = (Button) findViewById(R.id.button_4);
		button4.setOnClickListener(clickListener);

		button5 = (Button) findViewById(R.id.button_5);
		button5.setOnClickListener(clickListener);
		if (app.productId == 257 && app.userAccount.length() > 0
				&& app.selectedBroker != null && app.selectedBranch != null) {
			button5.setVisibility(View.VISIBLE);
		} else {
			button5.setVisibility(View.GONE);
		}

		button6 = (Button) findViewById(R.id.button_6);
		button6.setOnClickListener(clickListener);
		// With productId 257, button6 takes the place of button2; otherwise button2 shows and
		// button6 is hidden.
		if (app.productId == 257) {
			button2.setVisibility(View.GONE);
			button6.setVisibility(View.VISIBLE);
		} else {
			button2.setVisibility(View.VISIBLE);
			button6.setVisibility(View.GONE);
		}

		priceAlarmButton = (Button) findViewById(R.id.button_pricealarm);
		priceAlarmButton.setOnClickListener(clickListener);
		// Only ever made visible here; for other products the button keeps whatever visibility the
		// layout gives it.
		if (app.productId == 257)
			priceAlarmButton.setVisibility(View.VISIBLE);

		// Runs after the rules above and so overrides them. It hides five menu buttons, leaving
		// button4 and the price alarm button untouched.
		if (app.productId == 256) {
			if (QLMobile.shMarket) {
				button1.setVisibility(View.GONE);
				button2.setVisibility(View.GONE);
				button3.setVisibility(View.GONE);
				button5.setVisibility(View.GONE);
				button6.setVisibility(View.GONE);
			}
		}

		usernameText = (TextView) this.findViewById(R.id.txt_username);
		if (app.userAccount.length() == 0) {
			usernameText.setText("游客");
		} else {
			usernameText.setText(app.userAccount);
		}

	}

	public void initClickListeners() {
		clickListener = new NavigationClickListener(this);
	}

	// --------------------------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		// Back returns true, so exitScreen replaces the default handling; every other key goes to
		// the base class.
		case KeyEvent.KEYCODE_BACK:
			exitScreen();
			bRet = true;
			break;

		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
	}

	final void exitScreen() {
		// A guest (empty account) leaving while the tab host is on menu 5 is moved to tab 0 before
		// the screen closes.
		if (app.userAccount.length() == 0 && app.mainTabHost.curMenuId == 5) {
			if (app.userAccount.length() == 0) {
				app.mainTabHost.setCurrentTab(0);
			}
		}
		finish();
	}
}
