/*
 * Screen for reading and changing a stored text value. onCreate builds the views, installs
 * YlxxxgMessageHandler as helper and requests the current value, which handleQueryResult writes
 * into the old-value field. doModify rejects an empty new value and otherwise sends it with
 * requestNotice, and handleModifyResult answers with a non-cancelable success dialog whose button
 * uses YlxxxgClearListener. clearInputs empties both fields and requests the value again. Each
 * request first sets helper as the handler on app.tradeAdapter, so replies come back to this
 * screen.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.ui.BaseActivity;

public class TradeYLXXXGActivity extends BaseActivity
{
	public static final String TAG = TradeYLXXXGActivity.class.getSimpleName();

	/**
	 * ======================================================================
	 * 成员数据
	 * ======================================================================
	 */
	private EditText oldText;

	EditText newText;

	private Button resetButton;

	private Button modifyButton;

	private Button backButton;

	/**
	 * ======================================================================
	 * 成员函数
	 * ======================================================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_login_ylxx);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预留信息修改");

		// initRequestCallback has to run before requestReserveInfo, which passes helper to the
		// adapter. initViews has to precede initListeners, which attach to the buttons it finds.
		initData();
		initRequestCallback();
		initViews();
		initListeners();

		requestReserveInfo();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void initRequestCallback()
	{
		helper = new YlxxxgMessageHandler(this, this);
	}

	protected void initData()
	{

	}

	protected void initViews()
	{
		oldText = (EditText) findViewById(R.id.simple_text_old);
		newText = (EditText) findViewById(R.id.simple_text_new);

		resetButton = (Button) findViewById(R.id.btn_reset);
		modifyButton = (Button) findViewById(R.id.btn_modify);
		backButton = (Button) findViewById(R.id.btn_back);
	}

	protected void initListeners()
	{
		backButton.setOnClickListener(new YlxxxgFinishListener(this));
		resetButton.setOnClickListener(new YlxxxgRefreshListener(this));
		modifyButton.setOnClickListener(new YlxxxgQueryListener(this));
	}

	final void requestReserveInfo()
	{
		showProgress();
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.requestHistory();
	}

	/**
	 * The parameter hides the newText field: checkNewText tests the field's current text, while
	 * the parameter is what gets sent.
	 */
	void doModify(String newText)
	{
		if (!checkNewText())
			return;

		showProgress();
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.requestNotice(newText);
	}

	void handleQueryResult(QueryResult mdbf)
	{
		if (mdbf == null)
		{
			Logger.error(TAG, "doRequest_210--->mdbf == null");
			return;
		}
		// Field 60 of the query result is the value shown. A null value is logged by updateData
		// and leaves the old-value field unchanged.
		updateData(mdbf.getString(60));
	}

	// modify ------------------------------------------------------------------

	void handleModifyResult(QueryResult mdbf)
	{
		if (mdbf == null)
		{
			Logger.error(TAG, "doRequest_211--->mdbf == null");
			return;
		}

		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("修改预留信息成功！")
				.setCancelable(false).setPositiveButton("确定", new YlxxxgClearListener(this)).create();

		dialog.show();
	}

	private boolean checkNewText()
	{
		String strInput = newText.getText().toString();
		// Only emptiness is rejected, so input made only of spaces passes.
		if (strInput.length() <= 0)
		{
			ToastUtil.show(context, "新预留信息不正确！");
			newText.requestFocusFromTouch();
			return false;
		}
		return true;
	}

	private void updateData(String strData)
	{
		if (strData == null)
		{
			Logger.error(TAG, "updateData--->obj == null");
			return;
		}
		oldText.setText(strData);
	}

	final void clearInputs()
	{
		// Both fields are emptied before re-querying, so the old-value field is blank until the
		// reply arrives.
		newText.setText("");
		oldText.setText("");

		requestReserveInfo();
	}
}
