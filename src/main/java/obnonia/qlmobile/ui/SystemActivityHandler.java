/*
 * Handles messages for the system activity. Message 100 closes the progress view and refreshes the
 * user name. For arg1 0 or 7 it also shows a notice dialog, then falls through to the base
 * handler, which receives every other code directly.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

/**
 * 消息处理器
 */
class SystemActivityHandler extends MessageHandler {
    /** 用于访问外部类成员变量和成员函数 */
    final SystemActivity thiz;

    /**
     * 构造函数
     */
    SystemActivityHandler(SystemActivity thiz, BaseActivity baseActivity) {
        super(baseActivity);

        this.thiz = thiz;
    }

    /**
     * 不同消息的处理入口
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                thiz.closeProgress();
                
                if (thiz.app.userAccount.length() == 0) {
                	thiz.usernameText.setText("游客");
				} else {
					thiz.usernameText.setText(thiz.app.userAccount);
				}
				
                // Any other arg1 ends message 100 here, so neither the dialog nor the base handler
                // runs.
                if (msg.arg1 != 0 && msg.arg1 != 7) {
                    break;
                }
                String s = new String();
                s = (String)msg.obj;
                String title;
                // msg.obj must be a non-null String here. Empty text becomes a default
                // login-success message under a prompt title; non-empty text is shown under a
                // notice title.
                if (s.length() <= 0) {
                	title = new String("提示");
                	s = new String("登录成功");
                } else {
                	title = new String("通告");
                }


                new AlertDialog.Builder(thiz.context)
                	.setTitle(title)
                	.setMessage(s)
					.setCancelable(false)
                	.setPositiveButton("确定", new LoginSuccessDialogListener(this))
                	.create()
                	.show();
                /// 弹出对话框后继续交给基类处理

            default:
                super.handleMessage(msg);
        }
    }
}
