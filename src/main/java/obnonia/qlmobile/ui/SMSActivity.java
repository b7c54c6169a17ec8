/*
 * SMS verification screen where the user requests a code for a phone number and then submits the
 * phone with the code. Each request shows progress, installs helper as the application's main
 * handler and sends through RequestSender, so replies come back through that handler. Error and
 * timeout replies close the progress and show a dialog. saveSmsValues stores the phone and code
 * from the last submit. The back key opens an exit confirmation instead of leaving at once.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

public class SMSActivity extends BaseActivity {

    public static final String TAG = SMSActivity.class.getSimpleName();
    /**
     * Second value of the last submit, kept for saveSmsValues.
     */
    private String password;
    String phone;

    EditText firstInput;
    EditText secondInput;

    private Button sendButton;
    private Button qualifyButton;

    private View.OnClickListener sendClickListener;
    private View.OnClickListener qualifyClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.trade_sms);
        this.app = (QLMobile) this.getApplication();
        this.context = this;

        TextView titlefont = (TextView) this.findViewById(R.id.title);
        titlefont.setText("短信验证");

        // initListeners must run before initViews, which attaches the listener fields and would
        // otherwise attach null.
        this.createHandler();
        this.initListeners();
        this.initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-installed on resume since other screens replace or clear the main handler.
        app.setMainHandler(this.helper);
    }

    protected void createHandler() {
        this.helper = new SmsActivityHandler(this, this);

    }

    protected void initViews() {

        ((ImageButton) this.findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button) this.findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);

        final Button back = (Button) this.findViewById(R.id.btn_back);
        // The back button is hidden but still gets its listener.
        back.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new SmsCancelListener(this));

        this.firstInput = (EditText) findViewById(R.id.edit_sms_1);
        this.secondInput = (EditText) findViewById(R.id.edit_sms_2);

        this.sendButton = (Button) findViewById(R.id.btn_sms_1);
        this.sendButton.setOnClickListener(this.sendClickListener);
        this.qualifyButton = (Button) findViewById(R.id.btn_sms_qualify);
        this.qualifyButton.setOnClickListener(this.qualifyClickListener);
    }

    protected void initListeners() {
        // 初始化监听器
        this.sendClickListener = new SmsSendCodeListener(this);
        this.qualifyClickListener = new SmsRegisterListener(this);
    }

    /**
     * Progress is shown before sending; procErrorMessage and procTimeoutMessage close it.
     */
    public void requestSmsCode(String phone) {
        this.showProgress();
        app.setMainHandler(this.helper);
        RequestSender.sendSmsCodeRequest(app.quoteNetClient, app.appInfo,phone);
    }

    /**
     * Keeps phone and pwd so saveSmsValues can later persist the values used in this request.
     */
    public void requestSmsLogin(String phone, String pwd) {
        this.showProgress();
        this.phone = phone;
        this.password = pwd;
        app.setMainHandler(this.helper);
        RequestSender.sendSmsVerifyRequest(app.quoteNetClient, app.appInfo,phone, pwd);
    }

    protected void saveSmsValues() {
        // Writes both values to the "sms" store under sms_phone and sms_password; only the phone
        // is logged.
        PrefStore store = new PrefStore(context, "sms");
        store.put("sms_phone", this.phone);
        store.put("sms_password", this.password);
        Logger.debug(TAG, "saveSMSValue--->m_strPhone = " + phone);
    }

    /**
     * msg.obj is read as a String; a non-empty message is shown in a dialog, and an empty one is
     * only logged. The progress is closed either way.
     */
    protected void procErrorMessage(Message msg) {
        Logger.debug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String)msg.obj);
        closeProgress();
        String err = (String)msg.obj;
        if (err.length() > 0) {
            DialogHelper.showMessage(context, "提示", err);

        }

        else {
            Logger.warn(TAG, "err.length()==" + err.length());
        }

    }

    /**
     * Closes the progress and shows the timeout title and message with a single confirm button.
     */
    protected void procTimeoutMessage(Message msg) {
        Logger.debug(TAG, "proc_MSG_TIMEOUT");
        closeProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new SmsDialogCancelListener(this)).create();
        alert.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is consumed and opens a non-cancelable dialog, so the user must pick
        // confirm or cancel; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help)
                    .setCancelable(false)
                    .setPositiveButton("确定", new SmsResultOkListener(this))
                    .setNegativeButton("取消", new SmsDialogIgnoreListener(this)).show();

            ret = true;
        }

        else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
