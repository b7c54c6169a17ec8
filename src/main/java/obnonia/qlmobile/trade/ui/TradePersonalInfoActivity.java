/*
 * Shows and edits the client's personal details. onCreate installs the reply handler, binds the
 * views and sends the first query, and the handler feeds replies into showInfo and showRiskInfo.
 * showInfo keeps the account code and type for submitInfo, and keeps the queried phone and address
 * for the reset dialog. Every request shows progress and points the app-wide trade adapter at this
 * screen's handler before sending.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;

/**
 * 修改客户信息（交易设置 tszl_xgkhxx_preference）。打开时向交易服务器查客户资料：
 * 回报 200 是资料（1 资金账号，20 账户类别，4 姓名，47 证件号码，84 电话，85 地址，
 * 89 邮编，86 电子邮件，87 手机），回报 201 是风险等级（60）。改好的联系方式用 submitInfo 提交。
 */
public class TradePersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = TradePersonalInfoActivity.class.getSimpleName();

	/** 提交时要带上的账户 */
	static class ClientInfo {
		/**
		 * Set by showInfo; stays empty until the first reply arrives.
		 */
		String accountCode = "";
		String accountType = "";
	}

	static class ContactInfo {
		String phone = "";
		String address = "";
	}

	/** 上次查到的联系方式，重置时作输入框的提示 */
	static class QueryInfo {
		ContactInfo contact = new ContactInfo();
	}

	TextView nameText;
	TextView idText;
	private TextView riskText;
	EditText phoneEdit;
	EditText addressEdit;
	EditText postcodeEdit;
	EditText emailEdit;
	EditText mobileEdit;
	ClientInfo clientInfo = new ClientInfo();
	QueryInfo queryInfo = new QueryInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar has to be turned off before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_personal_info);
		// The handler must exist before requestInfo, which installs it on the adapter before the
		// query goes out.
		helper = new TradePersonalInfoHandler(this, this);
		initViews();
		requestInfo(1);
	}

	@Override
	protected void initViews() {
		nameText = (TextView) findViewById(R.id.txt_name);
		idText = (TextView) findViewById(R.id.txt_id);
		riskText = (TextView) findViewById(R.id.txt_risk);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		addressEdit = (EditText) findViewById(R.id.edit_address);
		postcodeEdit = (EditText) findViewById(R.id.edit_postcode);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		findViewById(R.id.btn_back).setOnClickListener(new TradePersonalInfoCloseListener(this));
		findViewById(R.id.button_commit).setOnClickListener(new TradePersonalInfoSubmitListener(this));
		findViewById(R.id.button_refresh).setOnClickListener(new TradePersonalInfoRefreshListener(this));
		findViewById(R.id.button_reset).setOnClickListener(this);
	}

	/** 重置键：确认后清空两个输入框，原值作提示 */
	@Override
	public void onClick(View v) {
		// The reset listener does the clearing; the cancel button has no listener, so it only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage("清空已填的联系方式？")
				.setPositiveButton("确定", new TradePersonalInfoResetListener(this))
				.setNegativeButton("取消", null).create().show();
	}

	/** 1 表示资料和风险等级都要 */
	void requestInfo(int type) {
		showProgress();
		// The adapter belongs to the app, so it is pointed at this screen's handler before each
		// request to receive the reply here.
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.queryClientInfo(type);
	}

	void showInfo(QueryResult result) {
		// Columns 1 and 20 are kept for submission rather than shown; phone and address go into
		// both the fields and queryInfo, the other contact values only into the fields.
		clientInfo.accountCode = result.getString(1);
		clientInfo.accountType = result.getString(20);
		nameText.setText(result.getString(4));
		idText.setText(result.getString(47));
		queryInfo.contact.phone = result.getString(84);
		queryInfo.contact.address = result.getString(85);
		phoneEdit.setText(queryInfo.contact.phone);
		addressEdit.setText(queryInfo.contact.address);
		postcodeEdit.setText(result.getString(89));
		emailEdit.setText(result.getString(86));
		mobileEdit.setText(result.getString(87));
	}

	void showRiskInfo(QueryResult result) {
		riskText.setText(result.getString(60));
	}

	/** 回报同查询一样走 200，界面随之刷新 */
	void submitInfo(String phone, String address, String postcode, String email, String mobile,
			String name, String idNumber, String accountCode, String remark, String accountType) {
		Logger.debug(TAG, "submitInfo--->" + accountCode);
		showProgress();
		app.tradeAdapter.setHandler(helper);
		app.tradeAdapter.modifyClientInfo(phone, address, postcode, email, mobile, name, idNumber,
				accountCode, remark, accountType);
	}
}
