/*
 * Shows and edits the alert for the app's current stock. Construction inflates the layout once,
 * binds the widgets and listeners and clears them; each time the window becomes visible the header
 * is refreshed from the current index, while refreshSettings copies the stored alert into the
 * check boxes and edit fields. sendRequest validates the edits in a fixed order, stops at the
 * first failure with a toast and focus on the bad field, and otherwise shows a progress dialog and
 * sends either a set-alert or a delete-alert request through the app's network client.
 */
package obnonia.qlmobile.view;

import java.math.BigDecimal;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;
import obnonia.qlmobile.tools.ToastUtil;

public class SettingView extends LinearLayout
{
	public final static String logTag = SettingView.class.getSimpleName();

	protected QLMobile          app;
	protected Context           context;
	protected Handler           handler;
	protected View              contentView;

	// 详情页面头部
	TextView                    nameView;
	TextView                    nowPriceView;
	TextView                    changeView;

	RadioGroup                  modeGroup;
	RadioButton                 radioFirst, radioSecond, radioThird, radioFourth, radioFifth;

	// 设置详情
	CheckBox                    flagCheck, upCheck, downCheck, changeCheck, extraCheck;

	EditText                    upPriceEdit, downPriceEdit, changeEdit;

	Button                      saveButton;

	StockInfo                   stockInfo;
	private Dialog              progressDialog;
	int                         decimals = 3;

	public SettingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public SettingView(Context context)
	{
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		Logger.debug(logTag, "onFinishInflate");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		// Only a change to VISIBLE reloads the current stock and header; INVISIBLE is just logged,
		// GONE is ignored, and the alert fields are left as they are.
		if (visibility != View.GONE)
		{
			Logger.info(logTag, "onWindowVisibilityChanged");
			if (visibility == View.VISIBLE)
			{
				stockInfo = app.getCurrentIndex();
				refreshAll();
			}
		}
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public void initView()
	{
		Logger.debug(logTag, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_setting, null);
			addView(contentView);
			// getLayoutParams is non-null here because addView gave the parentless inflated view
			// default params; they are then widened to fill this view.
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
			contentView.setLayoutParams(params);
		}
		// findViews must run before bindListeners and resetViews, which use the widgets it looks
		// up.
		findViews();
		bindListeners();
		resetViews();
	}

	public void findViews()
	{
		// stockname
		nameView = (TextView) findViewById(R.id.txt_stockname);
		nowPriceView = (TextView) findViewById(R.id.txt_now);
		changeView = (TextView) findViewById(R.id.txt_zdf);
		// settings
		modeGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioFirst = (RadioButton) findViewById(R.id.radio_0);
		radioSecond = (RadioButton) findViewById(R.id.radio_1);
		radioThird = (RadioButton) findViewById(R.id.radio_2);
		radioFourth = (RadioButton) findViewById(R.id.radio_3);
		radioFifth = (RadioButton) findViewById(R.id.radio_4);
		// The mode radio group is looked up and bound but kept hidden.
		modeGroup.setVisibility(View.GONE);
		flagCheck = (CheckBox) findViewById(R.id.checkbox_0);
		upCheck = (CheckBox) findViewById(R.id.checkbox_1);
		downCheck = (CheckBox) findViewById(R.id.checkbox_2);
		changeCheck = (CheckBox) findViewById(R.id.checkbox_3);
		extraCheck = (CheckBox) findViewById(R.id.checkbox_4);
		upPriceEdit = (EditText) findViewById(R.id.edit_price_up);
		downPriceEdit = (EditText) findViewById(R.id.edit_price_down);
		changeEdit = (EditText) findViewById(R.id.edit_zdf);
		saveButton = (Button) findViewById(R.id.btn_save);
	}

	public void bindListeners()
	{
		modeGroup.setOnCheckedChangeListener(new SettingRadioListener(this));
		flagCheck.setOnCheckedChangeListener(new SettingSwitchListener(this));
		upCheck.setOnCheckedChangeListener(new SettingToggleListener(this));
		downCheck.setOnCheckedChangeListener(new SettingDownPriceToggleListener(this));
		changeCheck.setOnCheckedChangeListener(new SettingChangeToggleListener(this));
		extraCheck.setOnCheckedChangeListener(new SettingExtraSwitchListener(this));
		saveButton.setOnClickListener(new SettingClickListener(this));
	}

	public void refreshSettings()
	{
		Logger.info(logTag, "updateSettingData");
		// stockInfo is reloaded here so the price formatting below uses the current stock's price
		// and decimals.
		stockInfo = app.getCurrentIndex();
		flagCheck.setChecked((app.alertList.flag == 1));
		upCheck.setChecked(app.alertList.upPrice > 0);
		String txt = PriceFormatter.formatPrice(app.alertList.upPrice,
				stockInfo.nowPrice, stockInfo.decimals);
		// A formatted text starting with -- leaves the edit field empty.
		if (txt.startsWith("--"))
			txt = "";
		upPriceEdit.setText(txt);
		downCheck.setChecked(app.alertList.downPrice > 0);
		txt = PriceFormatter.formatPrice(app.alertList.downPrice,
				stockInfo.nowPrice, stockInfo.decimals);
		if (txt.startsWith("--"))
			txt = "";
		downPriceEdit.setText(txt);
		// 10000 means no change limit is set
		if (app.alertList.changeLimit == 10000)
		{
			changeCheck.setChecked(false);
			changeEdit.setText("");
		}
		else
		{
			changeCheck.setChecked(Math.abs(app.alertList.changeLimit) < 0 ? false
					: true);
			// The limit is stored times 100, so 350 shows as 3.5.
			txt = String.valueOf((float) app.alertList.changeLimit / 100);
			if (txt.startsWith("--"))
				txt = "";
			changeEdit.setText(txt);

		}
	}

	public void refreshAll()
	{
		Logger.info(logTag, "updateAllData");
		// Fills only the header; it does not touch the alert fields.
		stockInfo = app.getCurrentIndex();
		nameView.setText(stockInfo.name);
		nowPriceView.setTextColor(PriceFormatter.getPriceColor(
				stockInfo.nowPrice, stockInfo.preClose));
		String tmp = PriceFormatter.formatPrice(stockInfo.nowPrice, stockInfo.nowPrice,
				stockInfo.decimals);
		nowPriceView.setText(tmp);
		changeView.setTextColor(PriceFormatter.getChangeColor(stockInfo.changeRate));
		tmp = PriceFormatter.formatChange(stockInfo.change, stockInfo.preClose,
				stockInfo.nowPrice, true, true);
		changeView.setText(tmp);
	}

	/**
	 * Puts every widget into its empty state: placeholder texts in grey, third mode selected,
	 * edits cleared and disabled, all check boxes off.
	 */
	public void resetViews()
	{
		nameView.setText("");
		nowPriceView.setTextColor(0xffa4a0a8);
		nowPriceView.setText("0.00");
		changeView.setTextColor(0xffa4a0a8);
		changeView.setText("0.00%");
		// radio group
		radioThird.setChecked(true);
		// others
		upPriceEdit.setText("");
		upPriceEdit.setEnabled(false);
		downPriceEdit.setText("");
		downPriceEdit.setEnabled(false);
		changeEdit.setText("");
		changeEdit.setEnabled(false);
		flagCheck.setChecked(false);
		upCheck.setChecked(false);
		downCheck.setChecked(false);
		changeCheck.setChecked(false);
		extraCheck.setChecked(false);
	}

	/**
	 * hideProgress runs first and always sets progressDialog to null, so each call builds and
	 * shows a new dialog.
	 */
	public void showProgress()
	{
		hideProgress();
		if (progressDialog == null)
		{
			progressDialog = new Dialog(context,
					R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	public void hideProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.cancel();
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * Checks run in order up price, down price, change limit; each check only applies when its box
	 * is ticked, and the first failing one ends the call without sending anything.
	 */
	final void sendRequest()
	{
		// fall back to the previous close when there is no current price
		int last_price = (stockInfo.nowPrice == 0 ? stockInfo.preClose
				: stockInfo.nowPrice);
		String up, down, zdf;
		up = upPriceEdit.getText().toString();
		// The up price is scaled by 10000 before it is compared, so 12.5 becomes 125000 and is
		// refused when below last_price.
		if (up.length() <= 0 && upCheck.isChecked())
		{
			Logger.warn(SettingView.logTag,
					"sendRequest->up==null!");
			ToastUtil.show(context,"价格不正确！");
			upPriceEdit.requestFocusFromTouch();
		}
		else if ((parseScaled(up, 10000)) < last_price && upCheck.isChecked())
		{
			ToastUtil.show(context,"设置的股价涨价低于现价！");
			upPriceEdit.requestFocusFromTouch();
		}
		else
		{
			down = downPriceEdit.getText().toString();
			// Likewise the down price, scaled by 10000, is refused when above last_price.
			if (down.length() <= 0 && downCheck.isChecked())
			{
				Logger.warn(SettingView.logTag,
						"sendRequest->down==null!");
				ToastUtil.show(context,"价格不正确！");
				downPriceEdit.requestFocusFromTouch();
			}
			else if ((parseScaled(down, 10000)) > last_price && downCheck.isChecked())
			{
				ToastUtil.show(context,"设置的股价跌价高于现价！");
				downPriceEdit.requestFocusFromTouch();
			}
			else
			{
				zdf = changeEdit.getText().toString();
				// The change is scaled by 100, so the bound of 1000 is 10%: 10.5 gives 1050 and is
				// refused, -3.5 gives -350 and passes.
				if (zdf.length() <= 0 && changeCheck.isChecked())
				{
					Logger.warn(SettingView.logTag,
							"sendRequest->zdf==null!");
					ToastUtil.show(context,"幅度不正确！");
					changeEdit.requestFocusFromTouch();
				}
				else if (Math.abs((parseScaled(zdf, 100))) > 1000
						&& changeCheck.isChecked())
				{
					ToastUtil.show(context,"设置的涨跌幅不能大于10%！");
					changeEdit.requestFocusFromTouch();
				}
				else
				{
					// The progress dialog and handler registration come before the request; the
					// dialog stays up until hideProgress is called.
					showProgress();
					app.setHqHandler(handler);
					// With flag, up, down and change all unticked the stored alert is deleted;
					// extraCheck plays no part in this choice.
					if(!flagCheck.isChecked() && !upCheck.isChecked() && !downCheck.isChecked() && !changeCheck.isChecked())
					{
						RequestSender.requestDeleteAlert(app.hqNetClient,
								app.userAccount, app.appInfo.product,
								stockInfo.code);
					}
					else
					{
						// Unticked fields send their empty markers, 0 for the prices and 10000 for
						// the change limit, the same values refreshSettings reads as unset.
						RequestSender.requestSetAlert(app.hqNetClient,
								app.userAccount,
								app.appInfo.product, stockInfo.code,
								stockInfo.name,
								(flagCheck.isChecked() ? 1 : 0), 3,
								(upCheck.isChecked() ? parseScaled(up, 10000) : 0),
								(downCheck.isChecked() ? parseScaled(down, 10000): 0),
								(changeCheck.isChecked() ? parseScaled(zdf, 100): 10000),
								stockInfo.market);
					}
					
				}
			}
		}
	}

	// Parses a decimal string and scales it to an integer; invalid input yields 0.
	private int parseScaled(String s, int scale)
	{
		double a = 0.00;
		try
		{
			a = Double.parseDouble(s);
			// BigDecimal does the multiplication and the cast truncates toward zero, so 1.23456
			// with scale 10000 gives 12345; an empty string, as from an unticked empty field,
			// gives 0.
			a = BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(scale)).doubleValue();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();

		}
		return (int) a;
	}
}
