/*
 * Hosts a fund panel and a holdings panel inflated from one layout. Construction inflates the
 * layout once, looks up both panels and calls clearAll, which runs setupExtras on the fund panel
 * and loadData on the holdings panel; refreshAll later asks each panel to update all its data.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class ZhuZhuangView extends LinearLayout
{
	public final static String logTag = ZhuZhuangView.class.getSimpleName();

	protected QLMobile          app;

	protected Context           context;
	protected View              contentView;
	protected Ctrl_ZhuZhuang_Fund      fundView;
	protected Ctrl_ZhuZhuang_Hold      holdView;


	public ZhuZhuangView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	public ZhuZhuangView(Context context)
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
	public void initData()
	{
		
	}
	public void initView()
	{
		Logger.debug(logTag, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Inflation is skipped when contentView is already set; the layout params read after
		// addView are the defaults it supplied, widened to fill this view.
		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_zhuzhuang, null);
			addView(contentView);
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.FILL_PARENT;
			contentView.setLayoutParams(params);
		}
		initData();
		initListeners();
		initCtrls();
	}
	/**
	 * initCtrls has to run after inflation because both panels are found by id inside contentView;
	 * a panel missing from the layout stays null.
	 */
	public void initCtrls()
	{
		fundView = (Ctrl_ZhuZhuang_Fund) findViewById(R.id.layout_fund);
		holdView = (Ctrl_ZhuZhuang_Hold) findViewById(R.id.layout_hold);
		clearAll();
	}
	public void initListeners()
	{
		
	}
	public void refreshAll()
	{
		Logger.info(logTag, "updateAllData");
		// Each panel is updated only if it was found, so a layout lacking one still refreshes the
		// other.
		if (fundView != null)
		{
			fundView.updateAllData();
		}
		if (holdView != null)
		{
			holdView.updateAllData();
		}
	}
	public void clearAll()
	{
		if (fundView != null)
		{
			fundView.setupExtras();
		}
		if (holdView != null)
		{
			holdView.loadData();
		}
	}
}
