/*
 * Fills a four-row broker-seat table for one side of the order book, inflated from a layout when
 * the view is built. bindRows collects each row's four TextViews into rowViews. setTableType sets
 * the title text, the title background and the color swatches for buy or sell. updateRows writes
 * one BrokerSeat per row, and resetRows puts a "----" placeholder in every cell when there is no
 * data.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.data.BrokerSeat;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_LongHu_Table extends LinearLayout {
	public static final String TAG = Ctrl_LongHu_Table.class.getSimpleName();
	protected Context context;

	protected View contentView;

	/**
	 * 0 selects the buy table; any other value selects the sell table.
	 */
	protected int tableType = 0;

	// image view id, buy color, sell color
	public static final int[][] imageIds = {
			{ R.id.img_host, R.color.longhu_buy_host, R.color.longhu_sell_host },
			{ R.id.img_big, R.color.longhu_buy_big, R.color.longhu_sell_big },
			{ R.id.img_middle, R.color.longhu_buy_middle,
					R.color.longhu_sell_middle },
			{ R.id.img_small, R.color.longhu_buy_small,
					R.color.longhu_sell_small } };

	/**
	 * Four rows of four cells; updateRows fills column 0 with order count, column 1 with order
	 * volume, column 2 with percent and column 3 with price.
	 */
	public static final int[][] textIds = {
			{ R.id.txt_0_0, R.id.txt_0_1, R.id.txt_0_2, R.id.txt_0_3 },
			{ R.id.txt_1_0, R.id.txt_1_1, R.id.txt_1_2, R.id.txt_1_3 },
			{ R.id.txt_2_0, R.id.txt_2_1, R.id.txt_2_2, R.id.txt_2_3 },
			{ R.id.txt_3_0, R.id.txt_3_1, R.id.txt_3_2, R.id.txt_3_3 } };
	public ArrayList rowViews = new ArrayList();

	public Ctrl_LongHu_Table(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_LongHu_Table(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		Logger.info(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (contentView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.stockinfo_longhu_table,
					null);
			addView(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.FILL_PARENT;
			contentView.setLayoutParams(lp);
		}
		onInitDone();
		bindRows();
	}

	public void bindRows() {
		int rows = textIds.length;
		for (int i = 0; i < rows; i++) {
			// Rows stop being added once more than four row arrays are stored.
			if (rowViews.size() > rows) {
				break;
			}
			TextView[] ctrls = new TextView[4];
			for (int j = 0; j < textIds[i].length; j++) {
				ctrls[j] = (TextView) contentView.findViewById(textIds[i][j]);
			}
			rowViews.add(ctrls);
		}
	}

	public void onInitDone() {
	}

	public void setTableType(int type) {
		this.tableType = type;
		TextView tvTitle = (TextView) contentView
				.findViewById(R.id.txt_table_title);
		if (type == 0) {
			tvTitle.setText("委买盘");
			tvTitle.setBackgroundResource(R.drawable.longhu_buy_bk);
			for (int i = 0; i < imageIds.length; i++) {
				ImageView img = (ImageView) contentView
						.findViewById(imageIds[i][0]);
				// The swatch image is set from a color resource id, which fills the ImageView with
				// that side's color.
				img.setImageResource(imageIds[i][1]);
			}
		} else {
			tvTitle.setText("委卖盘");
			tvTitle.setBackgroundResource(R.drawable.longhu_sell_bk);
			for (int i = 0; i < imageIds.length; i++) {
				ImageView img = (ImageView) contentView
						.findViewById(imageIds[i][0]);
				img.setImageResource(imageIds[i][2]);
			}
		}
	}

	public void updateRows(ArrayList datas) {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				// Entry i fills row i, so datas may hold at most as many seats as rowViews has
				// rows. The count is formatted with unit 1, and the price is cast to int before
				// formatting.
				BrokerSeat seat = (BrokerSeat) datas.get(i);
				((TextView[]) rowViews.get(i))[0].setText(PriceFormatter.formatVolume(
						seat.orderCount, seat.volumeDecimals, 1, 6, true));
				((TextView[]) rowViews.get(i))[1].setText(PriceFormatter.formatVolume(
						seat.orderVolume, seat.volumeDecimals, seat.volumeUnit, 6, true));
				((TextView[]) rowViews.get(i))[2].setText(String
						.valueOf(seat.percent)
						+ "%");
				((TextView[]) rowViews.get(i))[3].setText(PriceFormatter.formatPrice(
						((int) seat.price), 0, seat.priceUnit));
			}
		} else {
			Logger
					.error(TAG,
							"updateTableDatas--->Error!(datas==null || datas.size()<=0)");
			// A null or empty list blanks the table instead of leaving the previous seats shown.
			resetRows();
		}

	}

	public void resetRows() {
		Logger.info(TAG,
				"resetTableDatas--->ITEMS.size() = " + rowViews.size());
		for (int i = 0; i < rowViews.size(); i++) {
			((TextView[]) rowViews.get(i))[0].setText("----");
			((TextView[]) rowViews.get(i))[1].setText("----");
			((TextView[]) rowViews.get(i))[2].setText("----");
			((TextView[]) rowViews.get(i))[3].setText("----");
		}
	}
}
