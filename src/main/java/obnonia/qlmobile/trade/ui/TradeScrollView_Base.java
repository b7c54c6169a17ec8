package obnonia.qlmobile.trade.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import obnonia.qlmobile.app.QLMobile;

/**
 * Base of the scrolling trade forms (e.g. the IPO subscription form): application and context,
 * and the progress dialog shown while a request is out.
 */
public class TradeScrollView_Base extends ScrollView {
	public QLMobile app;
	public Context context;
	private ProgressDialog progressDialog;

	public TradeScrollView_Base(Context context) {
		super(context);
		init(context);
	}

	public TradeScrollView_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.app = (QLMobile) context.getApplicationContext();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	// 显示可取消的进度对话框，只保留一个
	protected void showProgress() {
		hideProgress();
		if (app.mainTabHost != null)
			progressDialog = ProgressDialog.show(app.mainTabHost, "", "请稍侯……", true, true);
	}

	protected void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 请求结束：不论是否还在请求，都撤下进度对话框
	protected void stopRefresh() {
		hideProgress();
	}
}
