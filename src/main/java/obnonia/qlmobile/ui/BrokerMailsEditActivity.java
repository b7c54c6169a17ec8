/*
 * Edit mode for a broker conversation. It lists the same merged set of stored mails and cached
 * replies as the conversation screen, with a checkbox on each row bound to that row's mail. The
 * cancel and delete buttons use listeners that get this activity. The broker comes from the
 * "broker" extra, which the conversation screen sets when it opens this one for a result.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.mail.MailDatabase;
import obnonia.qlmobile.mail.ReplyMailDatabase;
import obnonia.qlmobile.tools.Logger;

public class BrokerMailsEditActivity extends BaseActivity {
    Broker broker;
    MailDatabase brokerStore;
    private LinearLayout listContainer;
    ReplyMailDatabase mailCache;
    /**
     * Holds every loaded mail in display order, checked or not; loadMails clears and refills it.
     */
    private List selectedMails = new ArrayList();
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    List pendingDeletes = new ArrayList();

    @Override // obnonia.qlmobile.ui.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broker_mails_edit);
        this.brokerStore = MailDatabase.getInstance(this.context);
        this.mailCache = new ReplyMailDatabase(this);
        Bundle extras = getIntent().getExtras();
        this.broker = (Broker) extras.getSerializable("broker");
        initViews();
        loadMails();
    }

    protected void initViews() {
        Button cancleButton = (Button) findViewById(R.id.btn_cancle);
        cancleButton.setOnClickListener(new EditCancelListener(this));
        Button saveButton = (Button) findViewById(R.id.btn_delete);
        saveButton.setOnClickListener(new BrokerMailsSaveClickListener(this));
        TextView title = (TextView) findViewById(R.id.txt_brokerName);
        title.setText(this.broker.name);
        this.listContainer = (LinearLayout) findViewById(R.id.layout_brokerMails);
    }

    private void loadMails() {
        Map query = new HashMap();
        query.put("sender", this.broker.id);
        this.selectedMails.clear();
        this.selectedMails.addAll(this.brokerStore.getMailList(this.app.userAccount, query));
        List list = this.mailCache.getReplies(this.app.userAccount, this.broker.id);
        this.selectedMails.addAll(list);
        // The list is sorted before the views are built, so row order matches list order.
        sortMails();
        // Old rows are removed first, so a reload doesn't duplicate them.
        this.listContainer.removeAllViews();
        int i = this.selectedMails.size();
        for (int j = 0; j < i; j++) {
            BrokerMail m = (BrokerMail) this.selectedMails.get(j);
            // As on the conversation screen, a receiver equal to the trimmed broker id picks the
            // reply layout, here its edit version with a checkbox.
            View view = m.receiver.equals(this.broker.id.trim()) ? LayoutInflater.from(this).inflate(R.layout.replymail_message_edit, null) : LayoutInflater.from(this).inflate(R.layout.mail_message_edit, null);
            Logger.debug("mail", "brokerMail:" + m.content);
            TextView content = (TextView) view.findViewById(R.id.txt_mailMessageContent);
            content.setText(m.content);
            TextView time = (TextView) view.findViewById(R.id.txt_mailMessageTime);
            time.setText(m.time);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox_chooseMessage);
            // Each checkbox listener is built with its own mail, so a check refers to that mail,
            // not to a row position.
            cb.setOnCheckedChangeListener(new BrokerMailCheckListener(this, m));
            this.listContainer.addView(view);
        }
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onStop() {
        super.onStop();
    }

    private void sortMails() {
        if (this.selectedMails != null) {
            // The comparator gets this activity.
            Collections.sort(this.selectedMails, new BrokerMailComparator(this));
        }
    }
}
