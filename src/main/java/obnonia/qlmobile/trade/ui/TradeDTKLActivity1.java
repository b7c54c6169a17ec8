/*
 * Shows the first screen of the token-password sync flow, with fixed instruction text and commit,
 * reset and back buttons. onCreate sets the layout and title, then calls initViews, createHandler,
 * initListeners and bindViews in that order, because bindViews attaches the listeners that
 * initListeners creates. Server replies arrive through a TradeDtklHandler that onResume registers
 * as the application's main handler. They are routed to the proc methods, each of which closes the
 * progress indicator before reporting.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogHelper;

public class TradeDTKLActivity1 extends BaseActivity
{
    /**
     * Set once in the static block from the simple class name and used as the log tag by every
     * proc method.
     */
    public static final String TAG;
    private Button resetButton;
    private View.OnClickListener resetListener;
    private Button commitButton;
    private View.OnClickListener commitListener;
    
    static {
        TAG = TradeDTKLActivity1.class.getSimpleName();
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.trade_kltb1);
        this.app = (QLMobile)this.getApplication();
        this.context = this;
        ((TextView)this.findViewById(R.id.title)).setText("口令同步第一步");
        this.initViews();
        // The handler is created before onResume runs, so this.helper is not null when onResume
        // registers it.
        this.createHandler();
        this.initListeners();
        this.bindViews();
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
        // The handler is registered again each time the screen returns to the foreground, so
        // app-level messages reach this screen's handler while it is showing.
        this.app.setMainHandler(this.helper);
    }
    
    @Override
    protected void createHandler() {
        this.helper = new TradeDtklHandler(this, this);
    }
    
    @Override
    protected void initViews() {
    }
    
    @Override
    protected void bindViews() {
        final ImageButton btnAdd = (ImageButton)this.findViewById(R.id.add_btn);
        // The unused title buttons keep their space in the layout.
        btnAdd.setVisibility(View.INVISIBLE);
        final Button btnSearch = (Button)this.findViewById(R.id.search_btn);
        btnSearch.setVisibility(View.INVISIBLE);
        final Button btnReturn = (Button)this.findViewById(R.id.btn_back);
        btnReturn.setOnClickListener(new TradeDtklCloseListener(this));
        // Views are looked up only on the first call. Each button is wired only if the layout
        // contains it, and the listener it gets is whatever initListeners stored beforehand.
        if (this.commitButton == null && this.resetButton == null) {
            this.commitButton = (Button)this.findViewById(R.id.button_commit);
            if (this.commitButton != null) {
                this.commitButton.setOnClickListener(this.commitListener);
            }
            this.resetButton = (Button)this.findViewById(R.id.button_reset);
            if (this.resetButton != null) {
                this.resetButton.setOnClickListener(this.resetListener);
            }
        }
        final TextView tv = (TextView)this.findViewById(R.id.txt_msg);
        // The text uses \r\n for line breaks and \t for indenting the two step lines.
        tv.setText("动态口令同步操作步骤：\r\n\tA、阅读步骤指导说明;\r\n\tB、进行口令同步;\r\n\r\n【令牌时间同步说明】\r\n1、动态令牌内有一个时钟，如果该钟与令牌系统的时间误差太大，超出动态令牌系统验证的误差范围，导致系统无法正确验证动态令牌密码，这时需要进行令牌时间同步操作。\r\n2、令牌时间同步操作需要验证动态令牌连续时间段内产生的两个密码令牌时间同步。\r\n\r\n【操作方法】\r\n先输入当前密码为第一个密码，待密码改变后（约一分钟），立即输入第二个令牌密码，然后点击同步按钮进行同步。");
    }
    
    @Override
    protected void initListeners() {
        // The commit button gets a TradeDtklSwitchListener and the reset button a
        // TradeDtklBackListener. Both are bound to this activity.
        this.commitListener = new TradeDtklSwitchListener(this);
        this.resetListener = new TradeDtklBackListener(this);
    }
    
    @Override
    protected void procRetError(final Message msg) {
        Logger.debug(TradeDTKLActivity1.TAG, "proc_MSG_RET_ERROR" + "--->" + "msg = " + msg.arg1 + ", " + (String)msg.obj);
        this.closeProgress();
        final String err = (String)msg.obj;
        // A message with text is shown in a dialog. An empty message is only logged, and the user
        // sees nothing beyond the progress indicator closing.
        if (err.length() > 0) {
            DialogHelper.showMessage(this.context, "提示", err);
        }
        else {
            Logger.error(TradeDTKLActivity1.TAG, "err.length()==" + err.length());
        }
    }
    
    @Override
    protected void procTimeout(final Message msg) {
        Logger.debug(TradeDTKLActivity1.TAG, "proc_MSG_TIMEOUT");
        this.closeProgress();
        // Unlike the disconnect dialog below, this one is not marked uncancelable, so the platform
        // default applies.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new TradeDtklErrorDialogListener(this)).create().show();
    }
    
    @Override
    protected void procDisconnect(final Message msg) {
        Logger.debug(TradeDTKLActivity1.TAG, "proc_MSG_DISCONNECT");
        this.closeProgress();
        // setCancelable(false) means only the positive button's listener can dismiss this dialog.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("确定", new TradeDtklWarningDialogListener(this)).create().show();
    }
    
    @Override
    protected void procLock(final Message msg) {
        Logger.debug(TradeDTKLActivity1.TAG, "proc_MSG_LOCK");
        this.closeProgress();
        // This dialog is built on app.mainTabHost rather than on this activity.
        new AlertDialog.Builder(this.app.mainTabHost).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new TradeDtklConfirmDialogListener(this)).create().show();
    }
}
