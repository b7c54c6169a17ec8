/*
 * Shows one article, chosen by position from app.infoItemList, which the list screen fills.
 * onCreate reads the title, request id and position from the intent extras, registers this
 * activity as app.infoDetailActivity and wires the back, previous and next buttons. Each onResume
 * takes the shared list again and requests the detail of the item at curPos using its addition
 * string. requestDetail shows progress, updates the navigation buttons, registers this screen's
 * handler and sends the request. The setters let other code change curPos and reqId before the
 * next requestDetail.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.DetailItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class InfoDetailActivity extends BaseActivity {
	// **************************************************************************
	// Static member
	// **************************************************************************
	public static final String TAG = InfoDetailActivity.class.getSimpleName();
	
	// **************************************************************************
	// Private member
	// **************************************************************************
	ArrayList items;

	/**
	 * Index into items of the article shown; it must lie inside the list or items.get throws.
	 */
	int curPos;

	int reqId;

	TextView titleView;

	TextView dateView;

	TextView contentView;

	private ImageButton btnPrev;

	private ImageButton btnNext;

	Context context3;
	
	// **************************************************************************
	// Constructor
	// **************************************************************************
	public InfoDetailActivity() {
	}

	// **************************************************************************
	// Callback
	// **************************************************************************
	@Override
	public void createCallback() {
		helper = new InfoDetailActivityHandler(this, this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_detail);
		context3 = this;

		TextView title = (TextView) findViewById(R.id.title);

		// The intent must carry extras, since bundle is used without a null check; a missing
		// req_id or CurrentPosition reads as 0.
		Bundle bundle = getIntent().getExtras();
		title.setText(bundle.getString("Title"));

		reqId = bundle.getInt("req_id");
		curPos = bundle.getInt("CurrentPosition");
		Logger.info(TAG, "onCreate--->mReq_id = " + reqId + ", mCurPos = " + curPos);

		app = (QLMobile) getApplication();
		context3 = this;
		app.infoDetailActivity = this;
		
		// initViews must run before onResume, because requestDetail there uses btnPrev and
		// btnNext.
		setupLayout();
		createCallback();
		setupData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onResume(this);
		}
		
		// The list is read again on every resume, so rows the list screen added in the meantime
		// are included.
		items = app.infoItemList;
		Logger.debug(TAG, "onResume--->mCurPos = " + curPos + ", addition = " + ((DetailItem)items.get(curPos)).addition);
		requestDetail(reqId, ((DetailItem)items.get(curPos)).addition);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onPause(this);
		}
	}
	
	public void setupLayout() {
	}

	public void initViews() {
		findViewById(R.id.null_input).requestFocusFromTouch();
		Button button = (Button) findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new InfoDetailActivityCloseListener(this));
		btnPrev = (ImageButton) findViewById(R.id.btn_prev);
		btnPrev.setOnClickListener(new InfoDetailActivityPrevListener(this));
		btnNext = (ImageButton) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new InfoDetailActivityNextListener(this));
		titleView = (TextView) findViewById(R.id.txt_title);
		dateView = (TextView) findViewById(R.id.txt_date);
		contentView = (TextView) findViewById(R.id.txt_content);
	}

	public void setupData() {
	}

	public void requestDetail(int reqId, String addition) {
		showProgress();
		updateNavButtons();
		app.setMainHandler(helper);
		RequestSender.requestInfoDetail(app.quoteNetClient, reqId, addition);
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
		Logger.debug(TAG, "mCurPos = " + this.curPos);
	}

	public void setReqId(int reqId) {
		this.reqId = reqId;
	}

	/**
	 * Writes the header title view R.id.title, not the article title field txt_title.
	 */
	public void setTitle2(String title) {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
	}

	public void clearContent() {
		titleView.setText("");
		dateView.setText("");
		contentView.setText("");
	}

	/**
	 * The first position disables Previous and the last disables Next. With a single item the
	 * first branch applies and disables Next as well.
	 */
	final void updateNavButtons() {
		// With three items, curPos 1 enables both buttons and curPos 2 enables only Previous; an
		// empty list disables both.
		if (items.size() > 0) {
			if (curPos == 0) {
				btnPrev.setEnabled(false);
				btnNext.setEnabled(items.size() > 1);
			} else if (curPos == items.size() - 1) {
				// next
				btnPrev.setEnabled(true);
				btnNext.setEnabled(false);
			} else {
				btnPrev.setEnabled(true);
				btnNext.setEnabled(true);
			}
		} else {
			btnPrev.setEnabled(false);
			btnNext.setEnabled(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(TAG, "onKeyDown--->keyCode = " + keyCode);
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to the tab host's goBack and consumed, so the default back handling
			// does not run.
			app.mainTabHost.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
