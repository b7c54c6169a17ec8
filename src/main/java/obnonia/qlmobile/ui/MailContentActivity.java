/*
 * Shows one stored mail and lets the user step to the previous or next mail in a list chosen by
 * noReadTag: 1 for unread, 2 for sent, anything else for all, sorted before use. Each mail shown
 * is marked read and saved back through MailDatabase. For typeId 7 mails it parses a market and
 * code from goldCode and requests a quote through stockHandler. It also shows agree and disagree
 * buttons that are enabled only while taskStatus is 0. Sends and agreement requests report to
 * netHandler, and reply, reply-all and forward open SendMailActivity.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.data.OrderRequest;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

public class MailContentActivity extends BaseActivity {

	static final String TAG = MailContentActivity.class.getSimpleName();

	private TextView titleView;

	TextView contentView;

	private TextView senderView;

	private TextView timeView;

	private Button mailButton;

	private Button phoneButton;

	private Button resendButton;

	Button previousButton;
	Button nextButton;

	private View agreementLayout;

	Button agreeButton;

	Button disagreeButton;

	BrokerMail currentMail;

	private int noReadTag;

	/**
	 * Contacts used to name the sender. userType 0 adds advisors, userType 1 adds staff and
	 * investors, and any other type leaves the list empty.
	 */
	List<Broker> contactList = new ArrayList<Broker>();

	private Button backButton;

	List<BrokerMail> mailList;

	/**
	 * Position of currentMail in mailList. It stays 0 when the mail is not found.
	 */
	int currentIndex;

	OrderRequest stock;

	MailDatabase mailManager;

	/**
	 * Registered through setMailHandler before each send, so mail and agreement replies arrive
	 * here.
	 */
	private Handler netHandler = new MailContentHandler(this, this);

	Broker memberInfo;

	Handler stockHandler = new MailStockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, because a window feature must be requested before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mail_content);

		if (app.appInfo.userType == 0) {
			contactList.addAll(app.advisorList);
		} else if (app.appInfo.userType == 1) {
			contactList.addAll(app.staffList);
			contactList.addAll(app.investorList);
		}

		mailManager = MailDatabase.getInstance(context);

		Intent intent = getIntent();

		String tag = getIntent().getStringExtra("from");
		noReadTag = getIntent().getIntExtra("noReadTag", 0);
		// A push opens the mail found by title for this account, which may be null; otherwise the
		// serialized "mail" extra is used.
		if (tag != null && "push".equals(tag.trim())) {
			String pushMailTitle = getIntent().getStringExtra("pushMailTitle");
			currentMail = mailManager.getMailByReceiverTitle(pushMailTitle,
					app.userAccount);
		} else {
			currentMail = (BrokerMail) intent.getSerializableExtra("mail");
		}
		if (noReadTag == 1) {
			mailList = mailManager.getUnreadMails(app.userAccount); // 未阅读消息
		} else if (noReadTag == 2) {
			mailList = mailManager.getSentMailList(app.userAccount, null);
		} else {
			mailList = mailManager.getMailList(app.userAccount, null); // 全部消息
		}

		// Sorting fixes the order that the previous and next buttons walk through.
		Collections.sort(mailList, new MailContentDateComparator(this));

		int len = mailList.size();
		for (int i = 0; i < len; i++) {
			BrokerMail m = mailList.get(i);
			// Matching is by mailId rather than by object identity, since currentMail comes from
			// an intent or a separate query.
			if (currentMail != null && m.mailId == currentMail.mailId) {
				currentIndex = i;
				break;
			}
		}

		initViews();

		// 如果是黄金消息
		if (currentMail != null && currentMail.typeId == 7) {
			stock = parseStockCode(currentMail); // 根据实时推送解析股票代码
			if (stock != null) {
				requestStockQuote(stock.code, stock.market); // 请求行情
			}
		}
		
	}

	public void initViews() {

		titleView = (TextView) findViewById(R.id.txt_title);
		contentView = (TextView) findViewById(R.id.txt_content);
		senderView = (TextView) findViewById(R.id.txt_sender);
		timeView = (TextView) findViewById(R.id.txt_time);

		// showMail needs the four text views found just above.
		showMail(currentMail);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new FinishActivityListener(this));

		mailButton = (Button) findViewById(R.id.btn_mail);
		mailButton.setOnClickListener(new ReplyToggleListener(this));

		phoneButton = (Button) findViewById(R.id.btn_phone);
		phoneButton.setOnClickListener(new CallContactListener(this));

		resendButton = (Button) findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(new RefreshClickListener(this));

		// In the sent list (noReadTag 2) only resend is offered; reply and call are hidden.
		if (noReadTag == 2) {
			resendButton.setVisibility(View.VISIBLE);
			phoneButton.setVisibility(View.GONE);
			mailButton.setVisibility(View.GONE);
		} else {
			resendButton.setVisibility(View.GONE);
			phoneButton.setVisibility(View.VISIBLE);
			mailButton.setVisibility(View.VISIBLE);
		}

		previousButton = (Button) findViewById(R.id.btn_mailPrevious);
		previousButton.setOnClickListener(new PrevMailClickListener(this));
		nextButton = (Button) findViewById(R.id.btn_mailNext);
		nextButton.setOnClickListener(new NextMailClickListener(this));

		// Only the look changes at the list ends; the listeners stay attached. With 3 mails and
		// currentIndex 2, next is greyed because 2 >= 2, and an empty list greys both because 0 >=
		// -1.
		if (currentIndex <= 0) {
			previousButton.setBackgroundResource(R.drawable.btn_unclickable);
			previousButton.setTextColor(Color.GRAY);
		}
		if (currentIndex >= mailList.size() - 1) {
			nextButton.setBackgroundResource(R.drawable.btn_unclickable);
			nextButton.setTextColor(Color.GRAY);
		}

		// 同意/否决黄金业务授权
		if (agreementLayout == null) {
			agreementLayout = findViewById(R.id.layout_btn_agreement);
		}
		if (currentMail != null) {

			if (currentMail.typeId == 7) { // 黄金业务授权
				agreementLayout.setVisibility(View.VISIBLE);

				if (agreeButton == null) {
					agreeButton = (Button) findViewById(R.id.btn_agree);
					agreeButton.setOnClickListener(new GoldenEyeGrantListener(
							this));
				}
				// taskStatus 0 enables both buttons, and any other value disables both.
				if (agreeButton != null) { // 否决之后，同意按钮不可用
					agreeButton.setEnabled(currentMail.taskStatus == 0);
				}
				if (disagreeButton == null) {
					disagreeButton = (Button) findViewById(R.id.btn_disagree);
					disagreeButton
							.setOnClickListener(new GoldenEyeRejectListener(
									this));
				}
				if (disagreeButton != null) { // 同意之后，否决按钮不可用
					disagreeButton.setEnabled(currentMail.taskStatus == 0);
				}
			} else { // 普通消息
				agreementLayout.setVisibility(View.GONE);
			}

		}
	}

	public void showMail(BrokerMail data) {
		// A null mail shows nothing and marks nothing as read.
		if (data == null)
			return;

		titleView.setText(data.title);
		contentView.setText(data.content);

		int i = 0;
		Broker fsi = null;
		int count1 = contactList.size();
		// The sender is matched by contact id; fsi stays null when currentMail.sender is null or
		// is not a contact, and then app.mailActivity supplies the name.
		for (i = 0; i < count1; i++) {
			if (currentMail.sender != null
					&& contactList.get(i).id.equals(currentMail.sender)) {
				fsi = contactList.get(i);
				break;
			}
		}

		// Sent mail shows its recipients instead of its sender.
		if (noReadTag == 2) {
			senderView.setText("收件人：" + app.mailActivity.getBrokerNamesByIDs(data)); // 设置收件人
		} else {
			if (fsi == null) {
				senderView.setText("发件人：" + app.mailActivity.getSenderName(data));
			} else {
				senderView.setText("发件人：" + fsi.name);
			}

		}

		timeView.setText(data.time);

		// 更新为已阅
		data.hasRead = true;
		mailManager.updateMail(data);

	}

	public void dialPhone(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Uri uri = Uri.parse("tel:" + number);
		startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}

	public void showAlert2(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("确定", new DismissDialogListener(this));
		alertDialog.create().show();
	}

	public void showAlertAndClose(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("确定",
				new DismissAndFinishListener(this));
		alertDialog.create().show();
	}

	public void replyMail() {
		Intent intent = new Intent(this, SendMailActivity.class);
		// The type extra tells SendMailActivity the mode: 1 for reply, 3 for reply all and 2 for
		// forward, where forward sends no isReply extra.
		intent.putExtra("type", 1);
		intent.putExtra("mail", currentMail);
		intent.putExtra("isReply", true);
		startActivity(intent);
	}

	public void replyAllMail() {
		Intent intent = new Intent(this, SendMailActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("mail", currentMail);
		intent.putExtra("isReply", true);
		startActivity(intent);
	}
	
	 final void forwardMail() {
		Intent intent = new Intent(this, SendMailActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("mail", currentMail);
		startActivity(intent);
	}

	/**
	 * Sends the current mail, as the reject button has rewritten its title and content, back to
	 * its sender as the answer to the request (121).
	 */
	void sendCurrentMail() {
		// Nothing is sent without a logged-in account, and the handler is set before the request
		// so the reply comes back to this screen.
		if (app.userAccount != null && app.userAccount.length() > 0) {
			app.setMailHandler(netHandler);
			RequestSender.sendMail(app.getMailRequest(), app.userAccount, currentMail.sender,
					currentMail.title, currentMail.content, "" + app.appInfo.clientType, currentMail.flag,
					currentMail.opDate, currentMail.senderEx, currentMail.description, app.userAccount,
					currentMail.remark);
		}
	}

	/** After a stored status change: a request already answered can't be granted or refused again. */
	void onStatusUpdated() {
		if (agreeButton != null) {
			agreeButton.setEnabled(currentMail.taskStatus == 0);
		}
		if (disagreeButton != null) {
			disagreeButton.setEnabled(currentMail.taskStatus == 0);
		}
	}

	public void warnCannotSend() {
		showAlert2(currentMail.sender + "不是您的投资顾问，您不能向他发送消息。");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back both tells the tab host to go back and still passes the key on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.mainTabHost.goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sendConfirmation(String thumb, String thumb2) {

		// Both currentMail and stock are required, and stock exists only for a type 7 mail with a
		// parsable code.
		if (currentMail == null) {
			Logger.debug(TAG, "request_120--->currentMail==null!");
			return;
		}

		if (stock == null) {
			Logger.debug(TAG, "request_120--->mStock==null!");
			return;
		}

		Logger.info(TAG, "request_120");

		if (app.userAccount != null && app.userAccount.length() > 0) {
			// The progress dialog is shown only when a request is actually sent.
			showProgress();
			app.setMailHandler(netHandler);

			RequestSender.sendAgreementRequest(app.getMailRequest(),
					app.userAccount, currentMail.sender, thumb,
					thumb2, "" + app.appInfo.channelId,
					currentMail.requestType, currentMail.goldCode, currentMail.requestData,
					currentMail.requestExtra, app.userAccount,
					currentMail.taskId);
		}
	}

	private void requestStockQuote(String code, int market) {

		// A null or empty code sends nothing.
		if (code == null || code.length() <= 0) {
			Logger.debug(TAG, "request_hq--->code==null!");
			return;
		}

		app.setMainHandler(stockHandler); // 设置Handler

		// One request holds market and code; the send takes the array with a count of 1.
		OrderRequest s = new OrderRequest();
		s.market = (byte) market;
		s.code = code;

		OrderRequest[] mStocks = { s };

		RequestSender.send(app.quoteNetClient, mStocks, mStocks.length);
	}

	private OrderRequest parseStockCode(BrokerMail data) {
		// 解析出黄金代码
		OrderRequest mStock = null;
		if (data == null) {
			Logger.debug(TAG, "parseGoldCode--->data==null!");
			return null;
		}

		// Mails that are not type 7, or that have no goldCode, yield null, so no quote is
		// requested and no confirmation can be sent.
		if (data.typeId != 7) { // 7表示黄金认证授权消息
			Logger.debug(TAG, "parseGoldCode--->data.typeid!=4 && data.typeid!=7!");
			return null;
		}

		if (data.goldCode == null || data.goldCode.length() <= 0) { // 股票代码
			Logger.debug(TAG, "parseGoldCode--->data.goldcode==null!");
			return null;
		}

		// goldCode is split at '|' and field 1 is kept; that part is then split at ',' into a
		// market prefix and a code.
		String goldCode = TextUtil.getField(data.goldCode, 1, '|');
		mStock = new OrderRequest();
        String mType = TextUtil.getField(goldCode, 1, ',');
        // Prefixes map in order SH→1, SZ→2, HK→3, CF→4, FX→5, IC→6, QH→7, ZB→8, BZ→9 and ZS→10.
        // Any other prefix leaves market unset by this method.
        if (mType.equals("SH")) {
            mStock.market = 1;
        } else if (mType.equals("SZ")) {
            mStock.market = 2;
        } else if (mType.equals("HK")) {
            mStock.market = 3;
        } else if (mType.equals("CF")) {
            mStock.market = 4;
        } else if (mType.equals("FX")) {
            mStock.market = 5;
        } else if (mType.equals("IC")) {
            mStock.market = 6;
        } else if (mType.equals("QH")) {
            mStock.market = 7;
        } else if (mType.equals("ZB")) {
            mStock.market = 8;
        } else if (mType.equals("BZ")) {
            mStock.market = 9;
        } else if (mType.equals("ZS")) {
            mStock.market = 10;
        }
        mStock.code = TextUtil.getField(goldCode, 2, ',');
		return mStock;
	}
}
