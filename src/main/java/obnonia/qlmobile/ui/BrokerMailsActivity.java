/*
 * Shows the conversation with one broker. Mails that broker sent, taken from MailDatabase, are
 * merged with replies from ReplyMailDatabase, sorted and laid out one view per mail. loadMails
 * rebuilds the whole list and marks the broker's stored mails read; it runs at creation and when
 * the editor opened with request code 1 returns. A receiver for the "receiveMail" broadcast is
 * registered in onCreate and removed in onDestroy. Each row gets a click listener bound to its own
 * mail, and showMorePopup places the action popup for a mail above its row.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.model.MailRecord;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.mail.ReplyMailDatabase;
import obnonia.qlmobile.tools.Logger;

public class BrokerMailsActivity extends BaseActivity {
    /**
     * Read from the launching intent's "broker" extra. onCreate uses the extras bundle without a
     * null check, so the screen needs that extra to start.
     */
    Broker broker;
    EditText contentEdit;
    LinearLayout mailContainer;
    MailDatabase mailStore;
    private Button backButton;
    MailRecord session;
    private Button editButton;
    ReplyMailDatabase mailCache = null;
    /**
     * Holds the merged, sorted mails in display order; each loadMails clears and refills it.
     */
    List mails = new ArrayList();
    PopupWindow popup = null;
    ScrollView scrollView = null;
    Handler handler = new BrokerMailsHandler(this);
    Runnable scrollTask = new BrokerMailScrollTask(this);
    private BroadcastReceiver receiver = null;

    @Override // obnonia.qlmobile.ui.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        // Here the no-title request comes even before super.onCreate; it only has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broker_mails);
        this.mailStore = MailDatabase.getInstance(this.context);
        this.mailCache = new ReplyMailDatabase(this);
        Bundle extras = getIntent().getExtras();
        this.broker = (Broker) extras.getSerializable("broker");
        initViews();
        loadMails();
        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter("receiveMail");
        this.receiver = new BrokerMailsReceiver(this);
        registerReceiver(this.receiver, filter);
    }

    protected void initViews() {
        this.mailContainer = (LinearLayout) findViewById(R.id.layout_brokerMails);
        this.backButton = (Button) findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(new BrokerBackListener(this));
        this.scrollView = (ScrollView) findViewById(R.id.scroll_brokerMails);
        this.editButton = (Button) findViewById(R.id.btn_edit);
        this.editButton.setOnClickListener(new MailsListClickListener(this));
        this.contentEdit = (EditText) findViewById(R.id.edit_content);
        this.contentEdit.setOnFocusChangeListener(new FocusListener(this));
        Button cancleButton = (Button) findViewById(R.id.btn_cancle);
        cancleButton.setOnClickListener(new PopupCancelListener(this));
        Button replyButton = (Button) findViewById(R.id.btn_reply);
        replyButton.setOnClickListener(new ReplySendClickListener(this));
        TextView brokerNameText = (TextView) findViewById(R.id.txt_brokerName);
        brokerNameText.setText(this.broker.name);
    }

    final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogOkListener(this));
        builder.create().show();
    }

    final void loadMails() {
        this.mails.clear();
        Map query = new HashMap();
        query.put("sender", this.broker.id);
        // Only mails whose sender is this broker's id, for the current user account.
        this.mails.addAll(this.mailStore.getMailList(this.app.userAccount, query));
        List list = this.mailCache.getReplies(this.app.userAccount, this.broker.id);
        // A null reply list is skipped, leaving only the broker's mails.
        if (list != null) {
            this.mails.addAll(list);
        }
        sortMails();
        // The read marking runs its own fresh query of the mail store, so only mails from the
        // broker are updated; cached replies are not touched.
        markMailsRead();
        // Old rows are removed first, so repeated loads don't duplicate views.
        this.mailContainer.removeAllViews();
        int i = this.mails.size();
        for (int j = 0; j < i; j++) {
            BrokerMail m = (BrokerMail) this.mails.get(j);
            // A mail addressed to the broker (its receiver equals the trimmed broker id) uses the
            // reply layout; any other mail uses the incoming layout.
            View view = m.receiver.equals(this.broker.id.trim()) ? LayoutInflater.from(this).inflate(R.layout.replymail_message, null) : LayoutInflater.from(this).inflate(R.layout.mail_message, null);
            Logger.debug("mail", "brokerMail:" + m.content);
            TextView contentText = (TextView) view.findViewById(R.id.txt_mailMessageContent);
            contentText.setText(m.content);
            TextView dateText = (TextView) view.findViewById(R.id.txt_mailMessageTime);
            dateText.setText(m.time);
            view.setOnClickListener(new BrokerMailClickListener(this, m));
            this.mailContainer.addView(view);
        }
    }

    private void markMailsRead() {
        Map query = new HashMap();
        query.put("sender", this.broker.id);
        List list = this.mailStore.getMailList(this.app.userAccount, query);
        int i = list.size();
        for (int j = 0; j < i; j++) {
            BrokerMail m = (BrokerMail) list.get(j);
            m.hasRead = true;
            this.mailStore.updateMail(m);
        }
    }

    private void sortMails() {
        if (this.mails != null) {
            Collections.sort(this.mails, new BrokerMailsActivityComparator(this));
        }
    }

    final void openEditor() {
        // Request code 1 is the only code onActivityResult reacts to.
        Intent intent = new Intent(this, BrokerMailsEditActivity.class);
        intent.putExtra("broker", this.broker);
        startActivityForResult(intent, 1);
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code reloads, including a cancelled edit.
        if (requestCode == 1) {
            loadMails();
        }
    }

    public void showMorePopup(View view, BrokerMail mail, boolean toReply) {
        View viewContent = LayoutInflater.from(this).inflate(R.layout.pop_message_action, null);
        // The background drawable lets outside touches dismiss the popup.
        this.popup = new PopupWindow(viewContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popup.setOutsideTouchable(true);
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        Button reply = (Button) viewContent.findViewById(R.id.btn_reply);
        reply.setOnClickListener(new BrokerMailReplyListener(this, mail));
        Button share = (Button) viewContent.findViewById(R.id.btn_share);
        share.setOnClickListener(new BrokerMailDetailListener(this, mail));
        ((Button) viewContent.findViewById(R.id.btn_copy)).setOnClickListener(new BrokerMailCopyListener(this, mail));
        if (toReply) {
            reply.setVisibility(View.GONE);
        }
        // The share button is always hidden; the reply button is hidden only when toReply is true.
        share.setVisibility(View.GONE);
        if (this.popup.isShowing()) {
            this.popup.dismiss();
            return;
        }
        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
        // which the offsets below need.
        viewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int itemX = view.getWidth() / 2;
        // A negative y offset places the popup above the row. With a 200x80 row and a 120x60
        // popup, x is 100-120 = -20 and y is -(60+80+35) = -175.
        int y = -(viewContent.getMeasuredHeight() + view.getHeight() + 35);
        this.popup.showAsDropDown(view, itemX - viewContent.getMeasuredWidth(), y);
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(this.receiver);
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tab host is told first, and the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.app.mainTabHost.refreshMailBadge();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void shareText(String shareStr) {
        // Sends plain text through the system chooser; the literal strings are the standard send
        // action and text extra.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", shareStr);
        startActivity(Intent.createChooser(intent, "Share Text"));
    }

    public static void scrollToBottom(View scrollView, View contentLayout) {
        Handler mHandler = new Handler();
        // Posting runs the task on a later turn of the main thread's queue, after pending layout,
        // when the content height is known.
        mHandler.post(new MailScrollToBottomTask(scrollView, contentLayout));
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus covers both first display and the return from the editor, so the list
            // is scrolled to its end each time.
            scrollToBottom(this.scrollView, this.mailContainer);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
