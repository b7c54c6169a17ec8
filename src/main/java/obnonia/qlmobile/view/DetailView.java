package obnonia.qlmobile.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;

public class DetailView extends FrameLayout
{
	StockInfo stockData;
	QLMobile app;
	Context context;
	Ctrl_StockPrice priceView;

	private DetailView$DetailOwnView ownView;

	public DetailView(Context context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		app = (QLMobile) context.getApplicationContext();
		this.context = context;

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceView = new Ctrl_StockPrice(context);

		linearLayout.addView(priceView, layoutParams);
		priceView.findViewById(R.id.layout_button).setVisibility(View.GONE);
		LayoutParams ownviewLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// priceView is created first because the inner view subtracts its height when laying out.
		ownView = new DetailView$DetailOwnView(this,
				context);
		linearLayout.addView(ownView, ownviewLP);
		this.addView(linearLayout);
	}

	/**
	 * 刷新数据
	 */
	public void refresh()
	{
		// ownView.refresh reloads stockData from the app in computeLayout, so it must run before
		// priceView receives the data.
		ownView.refresh();
		if (priceView != null)
			priceView.setStockData(stockData);
	}

	
}
