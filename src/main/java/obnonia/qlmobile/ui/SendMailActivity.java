/*
 * Composes and sends a mail to one or more brokers. onCreate reads the starting broker, mail,
 * reply flag and edit type from the launch extras. onStart then fills the broker list from the
 * app's per-user-type lists and builds the form once. The chooser dialog marks brokers that are
 * already chosen and writes their joined ids into selectedId and their names into the recipient
 * field. The send button checks that the three fields are not blank and hands off to
 * SendMailClickListener; sendMail registers the handler with the app before issuing the request,
 * and saveLocalMail stores an outgoing copy in the mail database.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.datong.R;

/*
 * 发送邮件
 */
public class SendMailActivity extends BaseActivity {
	/**
	 * Log tag used by sendMail.
	 */
	final static String TAG = SendMailActivity.class.getSimpleName();
	/** 当前经纪人 **/
	obnonia.qlmobile.model.Broker broker;
	/** 当前邮件 **/
	obnonia.qlmobile.model.BrokerMail mail;
	/** 收件人输入框 **/
	EditText recipientEdit;
	/** 标题输入框 **/
	EditText titleEdit;
	/** 内容输入框 **/
	EditText contentEdit;
	/** 是否是回复 **/
	boolean isReply;
	obnonia.qlmobile.model.MailRecord account;
	/** 当前选择的经纪人id **/
	String selectedId;
	String brokerId;
	/**消息数据库帮助类**/
	obnonia.qlmobile.mail.ReplyMailDatabase dataHelper;
	AlertDialog dialog;
	/**邮箱操作数据库**/
	obnonia.qlmobile.mail.MailDatabase database;
	/** 经纪人列表 **/
	private List brokers = new ArrayList();
	/** 选择的经纪人列表 **/
	List selectedBrokers = new ArrayList();
	/** 邮箱数据处理handler **/
	Handler handler = new SendMailHandler(this, this);
	/** 编辑类型，1 为回复 **/
	int type = 1;

	/**
	 * Reads every launch extra. When an extra is missing, broker and mail stay null, isReply is
	 * false and type is 1. The mail database comes from the shared instance using the base class's
	 * context; saveLocalMail fetches it again if it is still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, because the framework rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_mail);
		
		broker = (obnonia.qlmobile.model.Broker) getIntent().getSerializableExtra("broker");
		mail = (obnonia.qlmobile.model.BrokerMail) getIntent().getSerializableExtra("mail");
		isReply = getIntent().getBooleanExtra("isReply", false);
		type = getIntent().getIntExtra("type", 1);

		dataHelper = new obnonia.qlmobile.mail.ReplyMailDatabase(this);
		database = obnonia.qlmobile.mail.MailDatabase.getInstance(context);
	}

	/**
	 * onStart runs again whenever the activity returns to the foreground. The null check on
	 * recipientEdit means brokers are loaded and views built only the first time, so the broker
	 * list is not appended twice.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 加载经纪人
		if (recipientEdit == null) {
			loadBrokers();
		}
	}

	/**
	 * 加载经纪人列表
	 **/
	private void loadBrokers() {
		// A customer (user type 0) has his advisors; an advisor (1) the staff, then the investors.
		// Any other type leaves the list empty.
		if (app.appInfo.userType == 0) {
			brokers.addAll(app.advisorList);
		} else if (app.appInfo.userType == 1) {
			// Lists are appended in order, so for an advisor the staff appear before the investors
			// in the chooser.
			brokers.addAll(app.staffList);
			brokers.addAll(app.investorList);
		}
		if (type == 0 || type == 2) {
			// 无需预选经纪人
		} else if (type == 1) {
			// With no broker extra, the broker is looked up by mail.sender, so mail must be
			// non-null here. The first id match wins.
			if (broker == null) {
				int size = brokers.size();
				for (int i = 0; i < size; i++) {
					if (((obnonia.qlmobile.model.Broker) brokers.get(i)).id.equals(mail.sender)) {
						broker = (obnonia.qlmobile.model.Broker) brokers.get(i);
						break;
					}
				}
			}
			// If no broker matches, nothing is preselected and the recipient field falls back to
			// the raw mail.sender.
			if (broker != null) {
				// brokerId, selectedBrokers and selectedId all start from the one preselected
				// broker. The chooser therefore shows it checked, and selectedId holds its id even
				// if the chooser is never opened.
				brokerId = broker.id;
				selectedBrokers.add(broker);
				selectedId = broker.id;
			}
		}
		// Runs at the end for every type, so the views are built after the preselected broker is
		// known and its name can fill the recipient field.
		initViews();
	}

	/**
	 * 加载UI控件
	 **/
	protected void initViews() {
		// 收件人输入框
		recipientEdit = (EditText) findViewById(R.id.edit_recevicer);

		// Type 2 clears the recipient whenever a mail exists. Otherwise a matched broker's display
		// name takes priority over the mail's raw sender.
		if (type == 2) {
			if (mail != null) {
				recipientEdit.setText("");
			}
		} else {
			if (broker != null) {
				recipientEdit.setText(broker.name);
			} else if (mail != null) {
				recipientEdit.setText(mail.sender);
			}
		}
		// 选择经纪人按钮
		Button button = (Button) findViewById(R.id.btn_chooseBroker);
		// In reply mode the chooser button is hidden. A GONE view cannot be tapped, so the
		// recipient stays the one set above even though the listener is still attached.
		if (isReply) {
			button.setVisibility(View.GONE);
		}
		button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				showBrokerChooser();
			}
		});

		// 邮件标题输入
		titleEdit = (EditText) findViewById(R.id.edit_title);
		// Type 1 prefixes the original title, e.g. a title "Q3" becomes "回复:Q3"; every other type
		// copies the title unchanged.
		if (type == 1) {
			if (mail != null) {
				titleEdit.setText("回复:" + mail.title);
			}
		} else {
			if (mail != null) {
				titleEdit.setText(mail.title);
			}
		}

		// 邮件正文输入
		contentEdit = (EditText) findViewById(R.id.edit_content);
		// Only types 2 and 3 prefill the body from the mail; all other types start with an empty
		// body.
		if (type == 2 || type == 3) {
			if (mail != null) {
				contentEdit.setText(mail.content);
			}
		}

		// 发送按钮
		button = (Button) findViewById(R.id.btn_send);
		button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The checks run in the order recipient, title, content, and only the first blank
				// field is reported. Input made only of whitespace counts as blank because of
				// trim(). Sending itself is delegated to SendMailClickListener with the same view.
				if (recipientEdit.getText().toString().trim().length() == 0) {
					showMessage("收件人不能为空！");
					return;
				} else if (titleEdit.getText().toString().trim().length() == 0) {
					showMessage("邮件标题不能为空！");
					return;
				} else if (contentEdit.getText().toString().trim().length() == 0) {
					showMessage("邮件内容不能为空！");
					return;
				} else {
					new SendMailClickListener(SendMailActivity.this).onClick(view);
				}
			}
		});
		// 取消按钮
		button = (Button) findViewById(R.id.btn_cancle);
		button.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				SendMailActivity.this.finish();
			}
		});
	}

	/**
	 * 显示提示信息对话框
	 **/
	final void showMessage(String message) {
		// Modal notice whose single button only dismisses it; nothing else runs after it closes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 选择经纪人
	 **/
	public void showBrokerChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择经纪人");

		// checked is rebuilt each time the chooser opens and is indexed in parallel with brokers.
		// An entry is checked if it matches the reply broker or any broker already in
		// selectedBrokers. Ids are trimmed before comparing, so surrounding spaces do not prevent
		// a match.
		int count = brokers.size();
		boolean[] checked = new boolean[count];
		for (int i = 0; i < count; i++) {
			checked[i] = false;
			if (type == 1 && broker != null) {
				if (broker.id.trim().equals(((obnonia.qlmobile.model.Broker) brokers.get(i)).id.trim())) {
					obnonia.qlmobile.tools.Logger.debug("replyMail", "noChoose" + broker.id);
					checked[i] = true;
					// In reply mode the preselected broker is added back if it is missing, so it
					// is always in selectedBrokers whenever the chooser opens.
					if (!selectedBrokers.contains(broker)) {
						selectedBrokers.add(broker);
					}
				}
			}
			int send = selectedBrokers.size();
			if (send > 0) {
				for (int j = 0; j < send; j++) {
					if (((obnonia.qlmobile.model.Broker) selectedBrokers.get(j)).id.trim().equals(
							((obnonia.qlmobile.model.Broker) brokers.get(i)).id.trim())) {
						checked[i] = true;
						break;
					}
				}
			}
		}

		builder.setNegativeButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Selected ids are joined with ";" (as MailActivity.getBrokerNamesByIDs splits them)
				// and names with commas in selection order, e.g. ids A and B give "A;B". An empty
				// selection gives empty strings.
				StringBuilder idBuilder = new StringBuilder();
				StringBuilder nameBuilder = new StringBuilder();
				for (int i = 0; i < selectedBrokers.size(); i++) {

					if (i != 0) {
						idBuilder.append(";");
						nameBuilder.append(",");
					}

					idBuilder.append(((obnonia.qlmobile.model.Broker) selectedBrokers.get(i)).id);
					nameBuilder.append(((obnonia.qlmobile.model.Broker) selectedBrokers.get(i)).name);
				}
				// These are written only when OK is pressed; Cancel leaves the previous ids and
				// the recipient text unchanged.
				selectedId = idBuilder.toString();
				recipientEdit.setText(nameBuilder.toString());
				dialog.dismiss();
			}
		});

		// The adapter gets the same brokers list and checked array. Passing null to setAdapter
		// means the dialog adds no row click handling of its own.
		ListAdapter adapter = new SendMailBrokerListAdapter(this, this, brokers, checked);
		builder.setAdapter(adapter, null);
		AlertDialog dialog = builder.create();

		// Enable fast scroll
		ListView lv = dialog.getListView();
		// create() has already built the dialog's list view, so fast scrolling can be set on it
		// before show().
		lv.setFastScrollEnabled(true);

		dialog.show();
	}

	/**
	 * 数据库中保存邮件内容
	 **/
	final void saveLocalMail(String time, String symbol, String sender, String itemId, String receviceName,
							 String subject, String identifier, String contentId, String account, String opDate, String senderEx,
							 String description) {
		// Maps the parameters onto a new outgoing mail: receviceName becomes the title, subject
		// the content and itemId the receiver-with-group field. contentId is parsed as the size,
		// so a non-numeric contentId throws NumberFormatException before anything is saved. sender
		// is assigned after symbol, so sender is the value kept.
		obnonia.qlmobile.model.BrokerMail header = new obnonia.qlmobile.model.BrokerMail();

		header.setOutgoing(true);

		// 标题
		header.title = receviceName;

		header.sender = symbol;

		header.sender = sender;

		header.receiverWithGroupId = itemId;

		header.time = time;

		// 内容
		header.content = subject;

		header.size = Integer.parseInt(contentId);

		header.opDate = opDate;

		header.senderEx = senderEx;

		header.description = description;

		header.userId = app.userAccount;

		if (database == null) {
			database = obnonia.qlmobile.mail.MailDatabase.getInstance(this.context);
		}

		// The id is read from getAllSentCount before saveSentMail runs, so the new record is not
		// yet counted.
		header.mailId = database.getAllSentCount();
		database.saveSentMail(header);
	}

	/**
	 * 邮件发送
	 **/
	public void sendMail(String Title, String Content) {
		// With no mail, sendMail logs and returns; with no logged-in account it returns silently.
		// Both exits happen before the progress indicator is shown. The handler is set on the app
		// before the request goes out. The recipient passed is mail.sender, and the remaining
		// routing fields are copied from the original mail.
		if (mail == null) {
			obnonia.qlmobile.tools.Logger.warn(TAG, "request_121--->currentMail==null!");
			return;
		}
		obnonia.qlmobile.tools.Logger.debug(TAG, "request_121");
		if (app.userAccount == null || app.userAccount.length() <= 0)
			return;
		showProgress();
		app.setMailHandler(handler);
		obnonia.qlmobile.net.RequestSender.sendMail(app.getMailRequest(), app.userAccount, mail.sender, Title, Content, "" + app.appInfo.clientType, mail.flag,
				mail.opDate, mail.senderEx, mail.description, app.userAccount, mail.remark);
	}
}
