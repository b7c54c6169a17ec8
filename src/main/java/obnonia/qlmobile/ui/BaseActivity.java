/*
 * Common base for the app's screens. onCreate caches the application object and the activity
 * itself as context, and the other methods use both to show progress, alerts, server messages and
 * the relogin prompt. Subclasses keep their message handler in helper. The message methods take an
 * Android Message and read its obj, arg1 and arg2.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;

public class BaseActivity extends Activity {
    /**
     * Set in onCreate, so app and context are null in any code that runs before super.onCreate.
     */
    public QLMobile app;
    public Context context;
    public MessageHandler helper;
    public Dialog progressDialog;
    protected AlertDialog reloginDialog;

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (QLMobile) getApplication();
        this.context = this;
    }

    /*
     * Template hooks. onCreate above calls none of them: each screen calls the ones it overrides
     * from its own onCreate, after setContentView, in the order its views need.
     */

    /** Creates the screen's message handler and stores it in helper. */
    protected void createCallback() {
    }

    /** Creates the screen's message handler and stores it in helper. */
    protected void createHandler() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    protected void initListeners() {
    }

    /** Trade reply 201: the server returned an error text in msg.obj. */
    protected void procRetError(Message msg) {
    }

    /** Trade reply 202: the trade account is locked. */
    protected void procLock(Message msg) {
    }

    /** Trade reply 203: the request timed out. */
    protected void procTimeout(Message msg) {
    }

    /** Trade reply 204: the trade connection was lost. */
    protected void procDisconnect(Message msg) {
    }

    /**
     * Picks how to show the text in message.obj. When arg2 equals 65282, a blocking dialog appears
     * whose OK goes through LoginRedirectListener; a positive arg1 gives a toast; otherwise a
     * plain dialog appears. In the last two cases an empty text shows nothing, and progress is
     * always closed first.
     */
    protected void showMessage(Message message) {
        closeProgress();
        String note = (String) message.obj;
        if (message.arg2 == 65282) {
            new AlertDialog.Builder(this.context).setTitle("提示").setMessage(note).setCancelable(false).setPositiveButton("确定", new LoginRedirectListener(this)).show();
        } else if (message.arg1 > 0 && note.length() > 0) {
            ToastUtil.show(this.context, note);
        } else if (note.length() > 0) {
            DialogHelper.showMessage(this.context, "提示", note);
        }
    }

    protected void onLogin(Message message) {
        Logger.info("BaseActivity", "procLogin--->this = " + this);
        this.app.quoteLoggedIn = true;
    }

    protected void showReloginDialog(Message message) {
        Logger.info("BaseActivity", "procReLogin--->this = " + this);
        // Any older relogin dialog is cancelled first, so reloginDialog holds at most one.
        if (this.reloginDialog != null) {
            this.reloginDialog.cancel();
            this.reloginDialog = null;
        }
        this.app.reloginPending = false;
        // The negative button reads "游客登录" when loginType is 0 and "注销" otherwise. Both buttons
        // lead to listeners that get this activity.
        this.reloginDialog = new AlertDialog.Builder(this.context).setTitle("提示").setMessage(R.string.prompt_relogin).setCancelable(false).setPositiveButton("重新登录", new ReloginClickListener(this)).setNegativeButton(this.app.appInfo.loginType == 0 ? "游客登录" : "注销", new ReconnectClickListener(this)).create();
        this.reloginDialog.show();
    }

    protected void notifyLogout() {
        // The marquee is rebound only if its view exists; with no view this does nothing.
        if (this.app.indexMarqueeView != null) {
            this.app.indexMarqueeView.bindItems(this.app.indexList);
        }
    }

    public void showProgress() {
        closeProgress();
        // closeProgress clears the field only when the dialog was showing. A dialog the user
        // cancelled with back is therefore kept and shown again here; otherwise a new one is made.
        if (this.progressDialog == null) {
            this.progressDialog = new Dialog(this, R.style.Theme_TransparentDialog);
            this.progressDialog.setContentView(R.layout.progress_dialog);
            this.progressDialog.setCancelable(true);
        }
        Logger.debug("BaseActivity", "showProgress--->" + toString());
        this.progressDialog.show();
    }

    public void closeProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            Logger.debug("BaseActivity", "closeProgress--->" + toString());
            this.progressDialog.cancel();
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    protected void showAlert(String message) {
        // A null or empty message shows no dialog.
        if (message != null && message.length() > 0) {
            new AlertDialog.Builder(this.context).setTitle("提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new AlertOkListener(this)).create().show();
        }
    }
}
