/*
 * Lets the user pick a broker and a branch, then asks the quote server for that branch's contact
 * details. Each pick comes back through onActivityResult into selectedBroker or
 * selectedDepartment. The apply button leads to sendRequest, which checks both picks, shows
 * progress and sends their codes. sendRequest registers the handler from initPresenter as the
 * app's main handler, and updateView then offers to call the branch phone. onCreate builds the
 * click listener before the views because initViews attaches it to the buttons.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import obnonia.qlmobile.data.BrokerItem;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class ApplyAccountActivity extends BaseActivity {
    public static final String TAG = ApplyAccountActivity.class.getSimpleName();
    /**
     * Set only by a result with code 0; while it is null, sendRequest refuses to send.
     */
    BrokerItem selectedBroker;
    private Button brokerButton;
    private BrokerItem selectedDepartment;
    private Button departmentButton;
    private Button applyButton = null;
    private View.OnClickListener clickListener = null;

    @Override // obnonia.qlmobile.ui.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_applyaccount);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText("申请账号");
        initPresenter();
        initListener();
        initViews();
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle;
        // The switch is on resultCode, not requestCode. Code 0 carries a broker choice and 1 a
        // department choice, each as name, short key and code extras plus a label for its button.
        switch (resultCode) {
            case 0:
                if (data != null && (bundle = data.getExtras()) != null) {
                    this.selectedBroker = new BrokerItem(bundle.getString("data_name"), bundle.getString("data_shortkey"), bundle.getInt("data_code"));
                    String button_text = bundle.getString("button_text");
                    // Choosing a broker whose label differs from the current one resets the
                    // department and its button to the prompt.
                    if (!this.brokerButton.getText().toString().equals(button_text)) {
                        this.selectedDepartment = null;
                        this.departmentButton.setText("点击选择营业部");
                    }
                    // A null label never equals the button text, so it also resets the department.
                    // An empty or null label puts the prompt back on the button, while
                    // selectedBroker still holds the new item.
                    if (button_text != null && button_text.length() > 0) {
                        this.brokerButton.setText(button_text);
                        break;
                    } else {
                        this.brokerButton.setText("点击选择券商");
                        break;
                    }
                }
                break;
            case 1:
                if (data != null) {
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 != null) {
                        this.selectedDepartment = new BrokerItem(bundle2.getString("data_name"), bundle2.getString("data_shortkey"), bundle2.getInt("data_code"));
                        String button_text2 = bundle2.getString("button_text");
                        if (button_text2 != null && button_text2.length() > 0) {
                            this.departmentButton.setText(button_text2);
                            break;
                        } else {
                            this.departmentButton.setText("点击选择营业部");
                            break;
                        }
                    }
                }
                break;
        }
        // super runs after every case, including result codes the switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initPresenter() {
        // helper must exist before sendRequest, which registers it as the app's main handler so
        // the reply to the request reaches this screen.
        this.helper = new ApplyAccountActivityHandler(this, this);
    }

    public void initViews() {
        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new ApplyAccountFinishListener(this));
        this.brokerButton = (Button) findViewById(R.id.spinner_1);
        // Only product 257 offers the broker and department pickers. For other products the picker
        // rows are set to GONE and take no space.
        if (this.app.productId == 257) {
            this.brokerButton.setOnClickListener(this.clickListener);
            this.brokerButton.setText("点击选择券商");
        } else {
            View broker_select_layout = findViewById(R.id.layout_1);
            broker_select_layout.setVisibility(View.GONE);
        }
        this.departmentButton = (Button) findViewById(R.id.spinner_2);
        if (this.app.productId == 257) {
            this.departmentButton.setOnClickListener(this.clickListener);
            this.departmentButton.setText("点击选择营业部");
        } else {
            View department_select_layout = findViewById(R.id.layout_2);
            department_select_layout.setVisibility(View.GONE);
        }
        this.applyButton = (Button) findViewById(R.id.btn_apply);
        // The apply button shares the one click listener with the two picker buttons and gets it
        // even when the picker rows are hidden.
        this.applyButton.setOnClickListener(this.clickListener);
    }

    public void initListener() {
        this.clickListener = new ApplyAccountClickListener(this);
    }

    /**
     * The checks run before any network work. With a broker chosen but no department, only
     * "请选择营业部" appears and nothing is sent.
     */
    public void sendRequest() {
        Logger.info(TAG, "sendRequest");
        if (this.selectedBroker == null && this.selectedDepartment == null) {
            showAlert("请选择券商和营业部");
        } else if (this.selectedBroker == null) {
            showAlert("请选择券商");
        } else if (this.selectedDepartment == null) {
            showAlert("请选择营业部");
        } else {
            showProgress();
            this.app.setMainHandler(this.helper);
            // The request carries only the two numeric codes taken from the selected items.
            RequestSender.requestQSInfo(this.app.quoteNetClient, this.selectedBroker.code, this.selectedDepartment.code);
        }
    }

    protected void updateView() {
        Logger.info(TAG, "updateView");
        // The branch details are read from the app object, not from a message. With no branchInfo
        // or an empty phone, the method only logs and shows nothing.
        if (this.app.branchInfo == null) {
            Logger.warn(TAG, "updateView--->mMyApp.mYYBInfo==null");
            return;
        }
        String phone = this.app.branchInfo.phone;
        if (phone == null || phone.length() <= 0) {
            Logger.warn(TAG, "updateView--->mMyApp.mYYBInfo.phone==null");
        } else {
            // The dialog can't be dismissed with back: the user must choose call or cancel, each
            // handled by its own listener.
            new AlertDialog.Builder(this.context).setTitle(this.app.branchInfo.name).setMessage(phone).setCancelable(false).setPositiveButton("呼叫", new CallListener(this)).setNegativeButton("取消", new ApplyAccountNoOpListener(this)).create().show();
        }
    }
}
