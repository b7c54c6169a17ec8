/*
 * Shows the signed-in user's mail in tabs (contacts, unread, all, sent), with each tab's list read
 * from MailDatabase and ReplyMailDatabase. onCreate reads the tab configuration, builds one title
 * button per tab and opens the all-mail tab. Each tab change clears the view stack kept in the
 * ViewFlipper and pushes that tab's view; edit and broker screens are pushed on top, and the back
 * button pops them. loadTabData refills the shared list fields in place and notifies their
 * adapters. Network requests go out through RequestSender with helper registered as the handler,
 * and incoming broadcasts and handler messages trigger the reloads.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsAgent;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.mail.ReplyMailDatabase;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

/**
 * Implements the list scroll callbacks with empty bodies, so scrolling has no effect here.
 */
public class MailActivity extends BaseActivity implements AbsListView.OnScrollListener{
	
	final static String TAG = MailActivity.class.getSimpleName();
	
	private Button backButton;
	
	private LinearLayout parentLayout;
	private LinearLayout titleLayout;
	private ViewFlipper contentFlipper;
	
	View brokerDetailListView;
	private View brokerListView;
	private View allMailsView;
	
	private TextView mailCountText;
	private View sentMailsView;
	private View unreadMailsView;
	private View allMailsEditView;
	
	private View sentMailsEditView;
	private View unreadEditView;
	
	private View brokerInfoView;
	
	
	/**
	 * tabTitles[i] labels title button i, and tabTypes[i] picks that tab's content: 1 contacts, 2
	 * unread, 3 all, 4 sent, as dispatched in switchToTab and loadTabData.
	 */
	private CharSequence[] tabTitles;
	private int[] tabTypes;
	
	Button searchButton;
	
	private BaseAdapter brokerAdapter;
	BaseAdapter brokerDetailAdapter;
	BaseAdapter allMailsAdapter;
	private BaseAdapter sentMailsAdapter;
	BaseAdapter unreadMailsAdapter;
	
	MailEditAdapter allMailsEditAdapter;
	MailEditAdapter sentMailsEditAdapter;
	MailEditAdapter unreadEditAdapter;
	
	/**
	 * Mirrors the ViewFlipper's children in the same order; popNavView removes the flipper child
	 * at navStack.size()-1, which relies on that match.
	 */
	private ArrayList navStack;
	
	/**
	 * Index into both titleLayout's children and tabTypes; the constructor starts it at 2, so at
	 * least three tabs must be configured.
	 */
	private int currentTab;
	private int screenWidth;
	
	/**
	 * Backing list of brokerAdapter, refilled in place by updateBrokerList; for userType 1 it
	 * holds the group headers followed by every contact.
	 */
	List brokers = new ArrayList();
	List brokerDetailList = new ArrayList();

	List allMails = new ArrayList();
	List sentMails = new ArrayList();
	List unreadMails = new ArrayList();
	
	String filterText;
	
	MailDatabase mailStore;
	ReplyMailDatabase brokerStore;
	
	private View.OnClickListener searchClickListener;
	
	ToggleButton receiveToggle;
	Broker currentBroker;
	
	/**
	 * While true, onStart and showBrokerTab ask the server for the contact list instead of
	 * rebuilding it from the lists already held by app.
	 */
	public boolean needRefresh;
	
	/**
	 * Filled from app.staffList entries whose type is 1, sales from type 2, and shareholders from
	 * every entry of app.investorList.
	 */
	public ArrayList consultantBrokers;  //投顾
	public ArrayList salesBrokers;   //营销
	public ArrayList shareholderBrokers;  //股民
	public ArrayList allBrokers;
	 
	/**
	 * Maps contact and group ids to their Broker, including the group headers, and drives the name
	 * lookups in getBrokerNamesByIDs and getSenderName.
	 */
	public Map brokerById;
	
	/**
	 * groupHeaders holds the header entries in display order; groupedBrokers maps each header id
	 * to its member list.
	 */
	public ArrayList groupHeaders;
	public Map groupedBrokers;
	
	public MailActivity() {
		super();
		navStack = new ArrayList();
		searchClickListener = new MailTabClickListener(this);
		currentTab = 2;
		needRefresh = true;
		consultantBrokers = new ArrayList();
		salesBrokers = new ArrayList();
		shareholderBrokers = new ArrayList();
		allBrokers = new ArrayList();
		brokerById = new HashMap();
		groupHeaders = new ArrayList();
		groupedBrokers = new HashMap();
	}

	/**
	 * helper is the inherited handler that the network layer, the broadcast receiver and the 1774
	 * to 1776 messages all go through.
	 */
	public void initHandler() {
		helper = new MailHandler(this, this);
	}
	
	/**
	 * A failure while relabelling the first title button is printed and ignored, so the current
	 * tab's data still reloads and the mail badge still refreshes.
	 */
	final void updateTabTitles() {
		try {
			if ( app.appInfo.userType == 0 ) {
				Button btn_broker = (Button) titleLayout.getChildAt(0);
				btn_broker.setText("我的投顾");
			} else if ( app.appInfo.userType == 1 ) {
				Button btn_broker = (Button) titleLayout.getChildAt(0);
				btn_broker.setText("客户列表");
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		loadTabData(tabTypes[currentTab]);
		app.mainTabHost.refreshMailBadge(); 
	}

	public void refreshTab(int type) {
		loadTabData(type);
		app.mainTabHost.refreshMailBadge();
	}
	
	/**
	 * Each case clears the list and adds to the same instance the adapters hold, so
	 * notifyDataSetChanged is enough to redraw; a null result from the store leaves the list
	 * empty. Types outside 1 to 4 do nothing.
	 */
	void loadTabData(int type) {
		switch ( type ) {
		case 1:
			updateBrokerList();
			break;
		case 2:
			MailActivity.this.unreadMails.clear();
			HashMap<String, Boolean> hashMap_1 = new HashMap<String, Boolean>();
			hashMap_1.put("hasRead", false);
			List listUnread = mailStore.getUnreadMails(app.userAccount);
			if(listUnread != null) {
				MailActivity.this.unreadMails.addAll(listUnread);
			}
			if(unreadMailsAdapter != null) {
				unreadMailsAdapter.notifyDataSetChanged();
			}
			if(MailActivity.this.unreadEditAdapter != null) {
				unreadEditAdapter.notifyDataSetChanged();
			}
			updateUnreadCount();
			break;
		case 3: //所有消息
			MailActivity.this.allMails.clear();
			List listAll = mailStore.getSortedMailList(app.userAccount, false);
			if(listAll != null) {
				MailActivity.this.allMails.addAll(listAll);
			}
			if(allMailsAdapter != null) {
				allMailsAdapter.notifyDataSetChanged();
			}
			if(MailActivity.this.allMailsEditAdapter != null) {
				allMailsEditAdapter.notifyDataSetChanged();
			}
			updateAllCount();
			break;
		case 4: 
			MailActivity.this.sentMails.clear();
			List listSent = mailStore.getSortedSentMails(app.userAccount, false);
			if(listSent != null) {
				MailActivity.this.sentMails.addAll(listSent);
			}
			if(sentMailsAdapter != null) {
				sentMailsAdapter.notifyDataSetChanged();
			}
			if(MailActivity.this.sentMailsEditAdapter != null) {
				sentMailsEditAdapter.notifyDataSetChanged();
			}
			updateSentCount();
			break;
		}
	}
	
	/**
	 * Must run before buildTabButtons, updateTabTitles and updateTabByUserType, all of which read
	 * titleLayout.
	 */
	public void bindViews() {
		parentLayout = (LinearLayout) findViewById(R.id.layout_parent);
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		contentFlipper = (ViewFlipper) findViewById(R.id.flipper_content);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(searchClickListener);
	}

	/**
	 * Reads app.mailTitles and app.mailIds only after initMailConfig(10001) has run, and
	 * buildTabButtons depends on both arrays.
	 */
	public void loadResources() {
		app.initMailConfig(10001);
		tabTitles = app.mailTitles;
		tabTypes = app.mailIds;
	}

	/**
	 * Each button is an equal share of the screen width, for example 480 px over 4 tabs gives 120
	 * px. The width is divided inside the loop, so an empty title array adds no buttons and
	 * divides nothing.
	 */
	public void buildTabButtons() {
		int length = tabTitles.length;
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		
		for ( int i = 0; i < length; i++ ) {
			Button button = new Button(this);
			int height = (int) getResources().getDimension(R.dimen.sub_title_height);
			button.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / length ,height));
			button.setBackgroundResource(R.drawable.sub_btn_title);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(Color.WHITE);
			button.setTextSize(16f);

			button.setText(tabTitles[i]);
			button.setOnClickListener(new MailTabSwitchListener(this, i));
			titleLayout.addView(button);
		}
	}

	/**
	 * Reselecting the current tab does nothing. The animation direction depends on whether the
	 * target index is lower or higher. The old button is reset before currentTab changes, because
	 * it is located through currentTab.
	 */
	void switchToTab(int index) {
		if ( index != currentTab ) {
			if ( index < currentTab ) {
				contentFlipper.setInAnimation(this,R.anim.anim_in_right);
				contentFlipper.setOutAnimation(this,R.anim.anim_out_left);
			} else {
				contentFlipper.setInAnimation(this,R.anim.anim_in_left);
				contentFlipper.setOutAnimation(this,R.anim.anim_out_right);
			}
			titleLayout.getChildAt(currentTab).setBackgroundResource(R.drawable.sub_btn_title);
			((Button) titleLayout.getChildAt(currentTab)).setTextColor(Color.WHITE);
			currentTab = index;
			titleLayout.getChildAt(index).setBackgroundResource(R.drawable.sub_btn_title_h);
			switch(tabTypes[index]) {
			case 1:
				showBrokerTab();
				break;
			case 2:
				showUnreadTab();
				break;
			case 3:
				showAllTab();
				break;
			case 4:
				showSentTab();
				break;
			}
		}
	}

	/**
	 * The contact view and its adapter are inflated once and reused; later calls only push the
	 * view again. With needRefresh set, the list comes from a network request; otherwise it is
	 * rebuilt locally and the progress indicator closes at once.
	 */
	private void showBrokerTab() {
		showProgress();
		clearNavStack();
		if ( brokerListView == null ) {
			brokerListView = LayoutInflater.from(this).inflate(R.layout.mail_broker, null);

			ListView lv_brokers = (ListView) brokerListView.findViewById(R.id.mailBrokerList);
			lv_brokers.setDivider(null);
			this.brokerAdapter = new BrokerListAdapter(this, this, brokers);
			lv_brokers.setAdapter(this.brokerAdapter);
		}
		pushNavView(brokerListView);
		if ( needRefresh ) {
			Logger.warn("request", "do Request again");
			requestMailList();
		} else {
			updateTabTitles();
			closeProgress();
		}
	}
	
	/**
	 * Does not push a view itself: it posts message 1776 carrying the broker id to helper, which
	 * carries on the work. A null broker is only logged.
	 */
	void showBrokerMails(Broker b) {
		if ( b == null ) {
			Logger.warn(TAG, "initViewBroker_2--->b==null!");
		} else {
			showProgress();
			if ( brokerDetailListView == null ) {
				brokerDetailListView = LayoutInflater.from(this).inflate(R.layout.mail_broker, null);
				
				ListView lv_brokers = (ListView) brokerDetailListView.findViewById(R.id.mailBrokerList);
				lv_brokers.setDivider(null);
				this.brokerDetailAdapter = new BrokerListAdapter(this, this, brokerDetailList);
				lv_brokers.setAdapter(this.brokerDetailAdapter);
			}
			// Message.obtain puts b.id in the message's obj field, with both int arguments set to
			// 0.
			Message.obtain(helper, 1776, 0, 0, b.id).sendToTarget();
		}
	}
	
	/**
	 * The info view is inflated once, but its listeners and fields are set again on each call, so
	 * they reflect the broker passed last; currentBroker is what those listeners act on.
	 */
	private void showBrokerInfo(Broker b) {
		showProgress();	
		requestBrokerInfo();
		currentBroker = b;
		
		if ( brokerInfoView == null ) {
			brokerInfoView = LayoutInflater.from(this).inflate(R.layout.broker_info, null);
		}
		Button btn_message = (Button) brokerInfoView.findViewById(R.id.btn_sendMessage);
		btn_message.setOnClickListener(new MailSendListener(this));
		
		Button btn_seeMessage = (Button) brokerInfoView.findViewById(R.id.btn_seeMessage);
		btn_seeMessage.setOnClickListener(new MailDetailListener(this));
		
		Button btn_addContact = (Button) brokerInfoView.findViewById(R.id.btn_addContact);
		btn_addContact.setOnClickListener(new MailOpenListener(this));
		
		TextView tv_phone = (TextView) brokerInfoView.findViewById(R.id.txt_brokerMobile);
		tv_phone.setText(b.mobile);
		
		TextView tv_name = (TextView) brokerInfoView.findViewById(R.id.txt_brokerName);
		tv_name.setText(b.name);
		
		receiveToggle = (ToggleButton) brokerInfoView.findViewById(R.id.btn_ifReceive);
		receiveToggle.setOnCheckedChangeListener(new MailUnreadCheckListener(this));
		
		TextView txt_brokerPhone = (TextView) brokerInfoView.findViewById(R.id.txt_brokerPhone);
		txt_brokerPhone.setText(b.phone);
		
		TextView txt_brokerAddress = (TextView) brokerInfoView.findViewById(R.id.txt_brokerAddress);
		txt_brokerAddress.setText(b.address);
		
		pushNavView(brokerInfoView);
	}
	
	/**
	 * Opens the system contact editor for a new contact prefilled with the broker's name, mobile,
	 * second phone and job title through ACTION_INSERT extras.
	 */
	public void addBrokerToContacts(Broker b) {
		Uri uri = Uri.parse("content://com.android.contacts");
		uri = Uri.withAppendedPath(uri, "contacts");
		Intent intent = new Intent(Intent.ACTION_INSERT, uri);
		intent.setType("vnd.android.cursor.dir/person");
		intent.putExtra("name", b.name);
		intent.putExtra("phone", b.mobile);
		intent.putExtra("secondary_phone", b.phone);
		intent.putExtra("job_title", b.jobTitle);
		startActivity(intent);
	}
	
	/**
	 * The Broker is sent as an intent extra, so SendMailActivity gets its own copy and not this
	 * activity's instance.
	 */
	void sendMailToBroker(int type, Broker b) {
		Intent intent = new Intent(this, SendMailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("broker", b);
		startActivity(intent);
	}
	
	/**
	 * Counts the stored mails from this broker plus the stored replies to them; for example 0 + 2
	 * = 2 opens the mail list, while 0 + 0 only shows a dialog.
	 */
	final void openBrokerMails(Broker b) {
		int mail_count = mailStore.getMailCountFromSender(app.userAccount, b) + brokerStore.getReplyCount(app.userAccount, b.id);
		if ( mail_count == 0 ) {
			showMessageDialog("没有任何消息记录！");
		} else {
			Intent brokerMails = new Intent(this, BrokerMailsActivity.class);
			brokerMails.putExtra("broker", b);
			this.startActivity(brokerMails);
		}
	}
	
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new MailDialogDismissListener(this));
		builder.create().show();
	}
	
	/**
	 * mailCountText is pointed at this view's counter before any count is written. refreshTab(4)
	 * then reloads sentMails and writes the count again.
	 */
	public void showSentTab() {
		clearNavStack();
		if ( sentMailsView == null ) {
			sentMailsView = LayoutInflater.from(this).inflate(R.layout.mail_sended, null); 
			ListView sended = (ListView) sentMailsView.findViewById(R.id.sended_mailList);
			
			sentMailsAdapter = new MailListAdapter(this, this, sentMails, 2);
			sended.setAdapter(sentMailsAdapter);
			
			Button btn_edit = (Button) sentMailsView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(new MailReplySelectedListener(this));
		}
		this.mailCountText = (TextView) sentMailsView.findViewById(R.id.txt_mailNum);
		updateSentCount();
		
		refreshTab(4);
		pushNavView(sentMailsView);
	}
	
	/**
	 * Same pattern as the sent tab: the view is inflated once, the counter is rebound, and
	 * refreshTab(3) reloads allMails before the view is pushed.
	 */
	public void showAllTab() {
		clearNavStack();
		if ( allMailsView == null ) {
			allMailsView = LayoutInflater.from(this).inflate(R.layout.mail_all, null);
			ListView lv_all = (ListView) allMailsView.findViewById(R.id.all_mailList);	
			
			allMailsAdapter = new MailListAdapter(this, this, allMails, 0);
			lv_all.setAdapter(allMailsAdapter);
			
			Button btn_edit = (Button) allMailsView.findViewById(R.id.btn_edit);
			btn_edit.setOnClickListener(new MailDeleteSelectedListener(this));
		}
		
		this.mailCountText = (TextView) allMailsView.findViewById(R.id.txt_mailNum);
		updateAllCount();
		
		refreshTab(3);
		pushNavView(allMailsView);
	}
	
	/**
	 * Unlike the other tabs, this builds a new adapter over unreadMails on every call and pushes
	 * the view before loading it; refreshTab(2) then loads the list a second time.
	 */
	public void showUnreadTab() {
		clearNavStack();
		if ( unreadMailsView == null ) {
			unreadMailsView = LayoutInflater.from(this).inflate(R.layout.mail_noread, null);
		}
		pushNavView(unreadMailsView);
		
		ListView noread = (ListView) unreadMailsView.findViewById(R.id.noread_mailList);
		
		HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
		hashMap.put("hasRead", false);
		
		unreadMails.clear();
		List listUnread = mailStore.getUnreadMails(app.userAccount);
		if(listUnread != null) {
			unreadMails.addAll(listUnread);
		}
		unreadMailsAdapter = new MailListAdapter(this, this, unreadMails, 1);
		noread.setAdapter(unreadMailsAdapter);
		
		Button btn_edit = (Button) unreadMailsView.findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(new MailMoveSelectedListener(this));
		
		this.mailCountText = (TextView) unreadMailsView.findViewById(R.id.txt_mailNum);
		updateUnreadCount();
		
		refreshTab(2);
	}
	
	/**
	 * The order of steps matters: the stores and helper must exist before any list loads,
	 * loadResources before buildTabButtons, and bindViews before anything touches titleLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mail);
		
		this.mailStore = MailDatabase.getInstance(this.context);
		this.brokerStore = new ReplyMailDatabase(this);
		
		initHandler();
		
		loadResources();
		bindViews();
		buildTabButtons();
		
		updateTabByUserType();
		
		// Fills allMails before the first display; showAllTab then clears it and reloads it
		// through refreshTab(3).
		List listAll = this.mailStore.getSortedMailList(app.userAccount, false);
		if(listAll != null) {
			allMails.addAll(listAll);
		}
		
		registerMailReceiver();
		titleLayout.getChildAt(currentTab).setBackgroundResource(R.drawable.sub_btn_title_h);
        showAllTab();	
        // Publishes this instance on the application object so other components can reach it.
        app.mailActivity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Registers helper again on each start, so main and network responses are routed to this
	 * activity after it returns to the front.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		app.setMainHandler(helper);
		app.setNetHandler(helper);
		
		if (needRefresh) {
			requestMailList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics calls are made only when the application flag allows them.
		if(((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onResume(this);
		}
		// Reloads the current tab and re-applies the user-type tab layout each time the screen
		// returns.
		updateTabTitles();
		app.mainTabHost.refreshMailBadge(); 
		updateTabByUserType();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(((QLMobile) getApplication()).talkingDataEnabled) {
			AnalyticsAgent.onPause(this);
		}
	}
	
	/**
	 * Does nothing without a non-empty account. userType 0 asks for the advisor list and userType
	 * 1 for the customer list; for any other type the progress indicator is shown, but no request
	 * is sent.
	 */
	public void requestMailList() {
		if ( app.userAccount != null && app.userAccount.length() > 0 ) {
			showProgress();
			app.setMailHandler(helper);
			if ( app.appInfo.userType == 0 ) {
				RequestSender.requestAdvisorList(app.getMailRequest(), app.userAccount, ""+app.appInfo.userType);
			} else if ( app.appInfo.userType == 1 ) {
				RequestSender.requestCustomerList(app.getMailRequest(), app.userAccount, ""+app.appInfo.userType);
			}
		}
	}
	
	/**
	 * Sends a receipt request for the mail's sender, and only for userType 0; the other arguments
	 * are fixed values passed as they stand.
	 */
	public void requestSentList(BrokerMail mail) {
        if ( mail == null ) {
            Logger.warn(TAG, "request_106_huizhi--->mail==null!");
        } else {
        	if ( app.appInfo.userType == 0 ) {
        		app.setMailHandler(helper);
        		RequestSender.requestReceipt(app.getMailRequest(), app.userAccount, mail.sender, "", "", String.valueOf(app.appInfo.userType), "1", "", "", "", "");
        	} 
        }
    }
	
	/**
	 * Both this and requestMailStatus skip the request without a non-empty account, and set helper
	 * as mail handler first so the reply reaches this activity.
	 */
	public void requestReadMails() {
		if ( app.userAccount != null && app.userAccount.length() > 0 ) {
			app.setMailHandler(helper);
			RequestSender.requestReadMails(app.getMailRequest(), app.userAccount, ""+app.appInfo.userType);
			
		}
	}

	public void requestMailStatus() {
		if ( app.userAccount != null && app.userAccount.length() > 0 ) {
			app.setMailHandler(helper);
			RequestSender.requestMailStatus(app.getMailRequest(), app.userAccount, ""+app.appInfo.userType);
			
		}
	}

	/**
	 * Unlike the mail requests, this registers helper as main handler and has no account check.
	 */
	public void requestBrokerInfo() {
		app.setMainHandler(helper);
		RequestSender.requestBrokerInfo(app.getMailRequest(), app.appInfo, app.userAccount, app.appInfo.deviceToken, "21");
	}
	
	/**
	 * noReadTag is passed to MailContentActivity unchanged.
	 */
	public void openMailContent(BrokerMail mail, int noReadTag) {
		Intent intent = new Intent(this, MailContentActivity.class);
		intent.putExtra("mail", mail);
		intent.putExtra("noReadTag", noReadTag);
		startActivity(intent);
	}
	
	/**
	 * Writes into whichever counter mailCountText was last bound to, so callers must bind it to
	 * the shown view first; for example 12 mails with 3 unread prints 12 and 3 into the template.
	 */
	public void updateAllCount() {
		int count_all = mailStore.getMailCount(app.userAccount);
		int count_noread = mailStore.getUnreadMailCount(app.userAccount);
		mailCountText.setText(String.format("共有%d条消息（%d条未读）", count_all, count_noread));
	}
	
	public void updateSentCount() {
		int count_sent = mailStore.getSentCount(app.userAccount);
		mailCountText.setText(String.format("共有%d条消息", count_sent));
	}
	
	/**
	 * Uses the unread count for both placeholders, so 3 unread mails prints 3 and 3.
	 */
	public void updateUnreadCount() {
		int count_noread = mailStore.getUnreadMailCount(app.userAccount);
		mailCountText.setText(String.format("共有%d条消息（%d条未读）", count_noread, count_noread));
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * One receiver handles both the "receiveMail" action and the account-refresh action.
	 */
	private void registerMailReceiver() {
		MailUpdateReceiver receiver = new MailUpdateReceiver(this);
		IntentFilter intenFilter = new IntentFilter("receiveMail");
		// sent after a login: the lists show the new account's mails at once
		intenFilter.addAction("qlmobile.pushRequestMailList");
		registerReceiver(receiver, intenFilter);
	}

	/**
	 * Returns false for every key without calling the superclass, so this activity itself consumes
	 * no key press here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Both methods only queue an empty message (1774 or 1775) to helper, so the work runs later on
	 * the handler's thread.
	 */
	public synchronized void sendReceiveMessage() {
		helper.sendEmptyMessage(1774);
	}
	
	public synchronized void sendLoadMessage() {
		helper.sendEmptyMessage(1775);
	}
	
	/**
	 * Called from the network thread when an account logs in: drops the list of brokers whose
	 * mails the previous account refused, so it is not sent for the new one. The shown lists reload
	 * for the new account through needRefresh.
	 */
	public void release() {
		// Only filterText is reset here; the lists and needRefresh are left as they are.
		filterText = null;
	}
	
	/**
	 * Builds a new edit adapter over the same allMails list on each call, so edits and reloads act
	 * on the list the plain tab shows. The edit view is pushed on top, which shows the back
	 * button.
	 */
	final void showAllEditTab() {
		if ( allMailsEditView == null ) {
			allMailsEditView = LayoutInflater.from(this).inflate(R.layout.mail_all_edit, null);
		}
		
		ListView lv_edit = (ListView) allMailsEditView.findViewById(R.id.all_mailEditList);	
		
		allMailsEditAdapter = new MailEditAdapter(this, this, allMails, 0);
		lv_edit.setAdapter(allMailsEditAdapter);
		
		Button btn_complete = (Button) allMailsEditView.findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new MailRefreshListener(this));
		
		Button btn_delete_all = (Button) allMailsEditView.findViewById(R.id.btn_deleteAll);
		btn_delete_all.setOnClickListener(new DeleteAllMailPromptListener(this));
		
		Button btn_forward = (Button) allMailsEditView.findViewById(R.id.btn_delete);
		btn_forward.setOnClickListener(new MailForwardListener(this));
		
		this.mailCountText = (TextView) allMailsEditView.findViewById(R.id.txt_mailNum);
		updateAllCount();
		
		pushNavView(allMailsEditView);
	}
	
	/**
	 * Same construction as the all-mail edit screen, over sentMails with adapter mode 2.
	 */
	final void showSentEditTab() {
		if ( sentMailsEditView == null ) {
			sentMailsEditView = LayoutInflater.from(this).inflate(R.layout.mail_sended_edit, null);
		}
		
		ListView lv_edit = (ListView) sentMailsEditView.findViewById(R.id.sended_mailEditList);	
		
		sentMailsEditAdapter = new MailEditAdapter(this, this, sentMails, 2);
		lv_edit.setAdapter(sentMailsEditAdapter);
		
		Button btn_complete = (Button) sentMailsEditView.findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new MailEditListener(this));
		
		Button btn_delete_all = (Button) sentMailsEditView.findViewById(R.id.btn_deleteAll);
		btn_delete_all.setOnClickListener(new MailDeleteDialogListener(this));
		
		Button btn_forward = (Button) sentMailsEditView.findViewById(R.id.btn_delete);
		btn_forward.setOnClickListener(new MailBatchActionListener(this));
		
		this.mailCountText = (TextView) sentMailsEditView.findViewById(R.id.txt_mailNum);
		updateSentCount();
		
		pushNavView(sentMailsEditView);
	}
	
	/**
	 * Same construction over unreadMails with adapter mode 1.
	 */
	final void showUnreadEditTab() {
		if ( unreadEditView == null ) {
			unreadEditView = LayoutInflater.from(this).inflate(R.layout.mail_noread_edit, null);
		}
		
		ListView lv_edit = (ListView) unreadEditView.findViewById(R.id.noread_mailEditList);	
		
		unreadEditAdapter = new MailEditAdapter(this, this, unreadMails, 1);
		lv_edit.setAdapter(unreadEditAdapter);
		
		Button btn_complete = (Button) unreadEditView.findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new MailSortListener(this));
		
		Button btn_delete = (Button) unreadEditView.findViewById(R.id.btn_deleteAll);
		btn_delete.setOnClickListener(new MailMarkDialogListener(this));
		
		Button btn_forward = (Button) unreadEditView.findViewById(R.id.btn_delete);
		btn_forward.setOnClickListener(new MailSendBatchListener(this));
		
		this.mailCountText = (TextView) unreadEditView.findViewById(R.id.txt_mailNum);
		updateUnreadCount();
		
		pushNavView(unreadEditView);
	}
	
	/**
	 * The back button is looked up and wired on first use only.
	 */
	private void setBackButtonVisible(boolean b) {
		if ( backButton == null ) {
			backButton = (Button) findViewById(R.id.btn_back);
			backButton.setOnClickListener(new MailCallbackListener(this));
		}
		backButton.setVisibility(b ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Removing the view first lets an already-added view be pushed again; adding a view that still
	 * has a parent throws. The back button shows only when more than one view is stacked.
	 */
	void pushNavView(View v) {
		if ( v == null || navStack == null ) {
			Logger.warn(TAG, "Nav_add--->error!");
		} else {
			contentFlipper.removeView(v);
			contentFlipper.addView(v);
			contentFlipper.showNext();
			Logger.info(TAG, "Nav_add--->current view = " + contentFlipper.getCurrentView().toString());
			navStack.add(v);
			setBackButtonVisible(navStack.size() > 1);
		}
	}
	
	/**
	 * Steps back in the flipper before removing the top child, then shrinks navStack to match; an
	 * empty stack is only logged.
	 */
	private void popNavView() {
		if ( navStack == null || navStack.size() <= 0 ) {
			Logger.warn(TAG, "Nav_delete--->error!");
		} else {
			contentFlipper.showPrevious();
			contentFlipper.removeViewAt(navStack.size() -1 );
			Logger.info(TAG, "Nav_delete--->current view = " + contentFlipper.getCurrentView().toString());
			navStack.remove(navStack.size() -1);
			setBackButtonVisible(navStack.size() > 1);
		}
	}
	
	/**
	 * Removes every flipper child, so a tab change discards stacked edit or info screens; their
	 * views stay cached in their fields for reuse.
	 */
	private void clearNavStack() {
		 if ( navStack == null ) {
	            Logger.warn(TAG, "Nav_clear--->error!");
	     } else {
	    	    while (contentFlipper.getChildCount() > 0) {
	    	    	contentFlipper.removeViewAt(0); 
	    	    }
	            navStack.clear();
	            setBackButtonVisible(false);
	     }
	}
	
	/**
	 * An empty stack reaches popNavView, which logs and returns without change.
	 */
	final void procNavBack() {
	        if ( navStack.size() < 0 ) {
	            Logger.warn(TAG, "procNavBack--->error!");
	        } else {
	            popNavView();
	        }
	}
	
	/**
	 * For userType 0, brokers becomes the sorted advisor list. For userType 1, every bucket and
	 * map is emptied and rebuilt from app.staffList, app.investorList and app.groupMemberList.
	 * Those lists must not be null for userType 1, as they are read without a check.
	 */
	private void updateBrokerList() {
		Logger.info(TAG, "updateBrokerList---usertype = " + app.appInfo.userType);
		if ( app.appInfo.userType == 0 ) { // 客户
			brokers.clear();
			List advisorList = app.advisorList;
			sortBrokers(advisorList);
			if(advisorList != null) {
				brokers.addAll(advisorList);
			}
			if(brokerAdapter != null) {
				brokerAdapter.notifyDataSetChanged();	
			}
			
		} else if ( app.appInfo.userType == 1 ) { // 投顾
			consultantBrokers.clear();
			salesBrokers.clear();
			shareholderBrokers.clear();
			allBrokers.clear();
			brokerById.clear();
			groupHeaders.clear();
			groupedBrokers.clear();
			brokers.clear();
			
			List staffList = app.staffList;
			Broker temp_broker = null;
			for (int i = 0; i < staffList.size(); i++) {
				temp_broker = (Broker) staffList.get(i);
				if (temp_broker.type == 1) { // 投顾
					consultantBrokers.add(temp_broker);
					brokerById.put(temp_broker.id, temp_broker);
				} else if (temp_broker.type == 2) { // 营销
					salesBrokers.add(temp_broker);
					brokerById.put(temp_broker.id, temp_broker);
				}
			}
			sortBrokers(consultantBrokers);
			sortBrokers(salesBrokers);

			List investorList = app.investorList;
			for (int i = 0; i < investorList.size(); i++) {
				temp_broker = (Broker) investorList.get(i);
				shareholderBrokers.add(temp_broker);
				brokerById.put(temp_broker.id, temp_broker);
			}
			sortBrokers(shareholderBrokers);

			allBrokers.addAll(consultantBrokers);
			allBrokers.addAll(salesBrokers);
			allBrokers.addAll(shareholderBrokers);
			sortBrokers(allBrokers);
			// Shares the allBrokers instance rather than a copy, so the next call's clear() also
			// empties app.allContactList until it is refilled.
			app.allContactList = allBrokers;
			
			List list_all = new ArrayList();
	        int pos = 0;
	        List groupMemberList = app.groupMemberList;
	        Broker entry = null;
	        ArrayList group_members = new ArrayList();
	        String group_key = "";
	        Broker group_header = null;
	        // 分组标记项开始新分组，其后的项为该组成员
	        while (pos < groupMemberList.size()) {
	            entry = (Broker) groupMemberList.get(pos);
	            if (entry.isGroup) {
	                if (group_key != null && group_key.length() > 0) {
	                    sortBrokers(group_members);
	                    groupedBrokers.put(group_key, group_members);
	                    // Headers get the sort key "#", which groups them together when
	                    // groupHeaders is sorted below.
	                    group_header.sortKey = "#";
	                    brokerById.put(group_key, group_header);
	                    groupHeaders.add(group_header);
	                }
	                group_key = entry.id;
	                group_members = new ArrayList();
	                group_header = entry;
	            } else {
	            	Broker member = (Broker) brokerById.get(entry.id);
	                if (member == null) {
	                    Logger.warn(TAG, "updateBrokerList--->temp_broker==null!");
	                } else {
	                    group_members.add(member);
	                }
	            }
	            // The last group is stored after the last entry, whether a member, an unknown id
	            // or the group's own header.
	            if (pos == groupMemberList.size() - 1 && group_key != null && group_key.length() > 0) {
	            	sortBrokers(group_members);
	                groupedBrokers.put(group_key, group_members);
	                group_header.sortKey = "#";
	                brokerById.put(group_key, group_header);
	                groupHeaders.add(group_header);
	            }
	            pos++;
	        }
	        // The three fixed headers are inserted at 0, 1 and 2 after the sort, so they lead the
	        // list; they map to the live consultant, sales and shareholder lists.
	        sortBrokers(groupHeaders);
	        Broker all_broker_header = new Broker();
	        all_broker_header.id = "group_sytg";
	        all_broker_header.name = "所有投顾";
	        all_broker_header.isGroup = true;
	        all_broker_header.sortKey = "#";
	        brokerById.put(all_broker_header.id, all_broker_header);
	        groupHeaders.add(0, all_broker_header);
	        groupedBrokers.put(all_broker_header.id, consultantBrokers);

	        all_broker_header = new Broker();
	        all_broker_header.id = "group_syyx";
	        all_broker_header.name = "所有营销";
	        all_broker_header.isGroup = true;
	        all_broker_header.sortKey = "#";
	        brokerById.put(all_broker_header.id, all_broker_header);
	        groupHeaders.add(1, all_broker_header);
	        groupedBrokers.put(all_broker_header.id, salesBrokers);

	        all_broker_header = new Broker();
	        all_broker_header.id = "group_sygm";
	        all_broker_header.name = "所有股民";
	        all_broker_header.isGroup = true;
	        all_broker_header.sortKey = "#";
	        brokerById.put(all_broker_header.id, all_broker_header);
	        groupHeaders.add(2, all_broker_header);
	        groupedBrokers.put(all_broker_header.id, shareholderBrokers);
	        
	        app.groupList = groupHeaders;
	        
	        // The display list is every header followed by every contact.
	        for (Broker s:(ArrayList<Broker>)groupHeaders) {
	        	list_all.add(s);
	        } 
	        for (Broker s:(ArrayList<Broker>)allBrokers) {
	        	list_all.add(s);
	        }
	        
	        if(list_all != null) {
				brokers.addAll(list_all);
			}
			if(brokerAdapter != null) {
				brokerAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 * Null or empty lists are skipped; otherwise the list is sorted in place by
	 * BrokerPinyinComparator.
	 */
	private void sortBrokers(List list) {
		if ( list != null && list.size() > 0 ) {
			Collections.sort(list, new BrokerPinyinComparator(this));
		}
	}
	
	 /**
	  * Splits the receiver string on ";" and replaces each known id with its name, keeping unknown
	  * ids as they are. For example "g1;u7" with only g1 mapped to "Team" gives "Team;u7". Returns
	  * null for a null mail or receiver string.
	  */
	 public String getBrokerNamesByIDs(BrokerMail mail) {
        String result = null;
        if (mail == null) {
            Logger.warn(TAG, "getBrokerNamesByIDs--->mail==null!");
        } else if (mail.receiverWithGroupId == null) {
            Logger.warn(TAG, "getBrokerNamesByIDs--->mail.receiver_withGroupID==null!");
        } else {
            int i;
            Logger.info(TAG, "getBrokerNamesByIDs--->mail.receiver_withGroupID = " + mail.receiverWithGroupId);
            result = new String();
            String[] temp_arr = mail.receiverWithGroupId.split(";");
            for (i = 0; i < temp_arr.length; i++) {
                if (i > 0) {
                    result = result + ";";
                }
                result = result + (brokerById.get(temp_arr[i]) == null ? temp_arr[i] : ((Broker) brokerById.get(temp_arr[i])).name);
            }
        }
        return result;
    }
	 
	 /**
	  * Returns the raw sender id when no contacts are loaded or the id is unknown, and null when
	  * the mail or its sender is null.
	  */
	 public String getSenderName(BrokerMail mail) {
	        String result =  null;
	        if (mail == null) {
	            Logger.warn(TAG, "getSenderNameByID--->mail==null!");
	        } else if (mail.sender == null) {
	            Logger.warn(TAG, "getSenderNameByID--->mail.sender==null!");
	        } else if (brokerById.size() <= 0) {
	            Logger.warn(TAG, "getSenderNameByID--->m_map_all.size()<=0!");
	            result = mail.sender;
	        } else {
	            Logger.info(TAG, "getSenderNameByID--->mail.sender = " + mail.sender);
	            result = new String();
	            result = result + (brokerById.get(mail.sender) == null ? mail.sender : ((Broker) brokerById.get(mail.sender)).name);
	        }
	        return result;
	 }
	 
	 /**
	  * For userType 0, the tab titled "已发消息" is hidden and the width is shared by one button
	  * fewer. For example 480 px with 4 buttons gives 160 px each; if tab 3 was selected, the view
	  * moves to tab 2. For userType 1, the tab is shown and each of 4 buttons gets 120 px.
	  */
	 public void updateTabByUserType() {
		Logger.info(TAG, "updateTabByUserType---usertype = " + app.appInfo.userType);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		int height = (int) getResources().getDimension(R.dimen.sub_title_height);
		
		if(app.appInfo.userType == 0) {// 客户
			for (int i = 0; i < titleLayout.getChildCount(); i++) {
				Button button = (Button) titleLayout.getChildAt(i);
				if(button.getText().toString().equals("已发消息")) {
					button.setVisibility(View.GONE);
					if(this.currentTab == 3) {
						switchToTab(2);
					}
				}
				android.view.ViewGroup.LayoutParams params = button.getLayoutParams();
				params.width = screenWidth / (titleLayout.getChildCount() - 1);
				button.setLayoutParams(params);
			}
		} else if(app.appInfo.userType == 1) {// 投顾
			for (int i = 0; i < titleLayout.getChildCount(); i++) {
				Button button = (Button) titleLayout.getChildAt(i);
				if(button.getText().toString().equals("已发消息")) {
					button.setVisibility(View.VISIBLE);
				}
				android.view.ViewGroup.LayoutParams params = button.getLayoutParams();
				params.width = screenWidth / (titleLayout.getChildCount());
				button.setLayoutParams(params);
			}
		} 
	 }
	
}
