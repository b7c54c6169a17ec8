/*
 * Shows one stock's quote in an inflated layout: construction inflates and binds the child views
 * once, and setStockData stores a StockInfo and repaints every field from it. refreshViews picks
 * an up or down marker from the sign of change, colors prices against preClose and changes by
 * their sign, and formats volume, amount and turnover through PriceFormatter. Subclasses can hook
 * onViewInitialized, which runs after inflation and before the child views are looked up.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class Ctrl_StockPrice extends LinearLayout {
    public static final String tag = Ctrl_StockPrice.class.getSimpleName();

    public Ctrl_StockPrice(Context context)
    {
        super(context);
        // mContext must be set before initView, which inflates the layout from it.
        mContext = context;
        initView();
    }

    public Ctrl_StockPrice(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public View getView()
    {
        return mRootView;
    }

    protected View mRootView;
    protected Context mContext;

    public void initView() {
        Logger.info(tag, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The null check makes a repeated initView reuse the existing tree instead of adding a
        // second copy; the layout is inflated without a parent, so its params are read only after
        // addView has given it default ones, then set to fill this view's width and wrap its
        // content height.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.stockinfo_stockprice, null);
            addView(mRootView);
            ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRootView.setLayoutParams(lp);
        }
        // onViewInitialized runs before bindViews, so an override cannot yet rely on the mZXJView
        // and other child view fields.
        onViewInitialized();

        bindViews();
    }

    /**
     * Lookups run on this view and so search the inflated tree; refreshViews uses these fields
     * without null checks, so every id must exist in the layout.
     */
    public void bindViews() {
        mZXJView = (TextView) findViewById(R.id.txt_zxj); // 最新价
        mZDView = (TextView) findViewById(R.id.txt_zd); // 涨跌
        mZDFView = (TextView) findViewById(R.id.txt_zdf); // 涨跌幅
        mKPView = (TextView) findViewById(R.id.txt_0_1);
        mZGView = (TextView) findViewById(R.id.txt_1_1);
        mZDView2 = (TextView) findViewById(R.id.txt_2_1);
        mCJEView = (TextView) findViewById(R.id.txt_1_3);
        mCJLView = (TextView) findViewById(R.id.txt_0_3);
        mHSView = (TextView) findViewById(R.id.txt_2_3);
        mImgBmpView = (ImageView) findViewById(R.id.img_bmp);
    }

    public void onViewInitialized() { }

    private StockInfo mStockData;
    /**
     * Stores the record and repaints at once; passing null leaves the old text in place, since
     * refreshViews then only logs and returns.
     */
    public void setStockData(StockInfo sd) {
        mStockData = sd;
        refreshViews();
    }

    TextView mZXJView;
    TextView mZDView;
    TextView mZDFView;
    TextView mKPView;
    TextView mZGView;
    TextView mZDView2;
    TextView mCJLView;
    TextView mCJEView;
    TextView mHSView;
    ImageView mImgBmpView;

    public void refreshViews() {
        if (mStockData == null) {
            Logger.warn(tag, "updateCtrls--->mStockData == null");
            return;
        }

        // A change of zero clears the marker by replacing the background with a transparent color;
        // for example change 0.5 shows red_up and -0.5 shows green_down.
        if (mStockData.change > 0)
        {
            mImgBmpView.setBackgroundResource(R.drawable.red_up);
        }
        else if (0 > mStockData.change)
        {
            mImgBmpView.setBackgroundResource(R.drawable.green_down);
        }
        else
        {
            mImgBmpView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Latest, open, high and low prices are all colored by comparing with preClose, and every
        // format call passes nowPrice as its second argument alongside decimals and priceScale.
        mZXJView.setTextColor(PriceFormatter.getPriceColor(mStockData.nowPrice, mStockData.preClose));
        String buf = PriceFormatter.formatPrice(mStockData.nowPrice, mStockData.nowPrice, mStockData.decimals, mStockData.priceScale);
        mZXJView.setText(buf);

        mZDView.setTextColor(PriceFormatter.getChangeColor(mStockData.change));
        buf = PriceFormatter.formatPrice(mStockData.change, mStockData.nowPrice, mStockData.decimals, mStockData.priceScale);
        mZDView.setText(buf);

        mZDFView.setTextColor(PriceFormatter.getChangeColor(mStockData.change));
        buf = PriceFormatter.formatChange(mStockData.change, mStockData.preClose, mStockData.nowPrice, true, true);
        mZDFView.setText(buf);

        buf = PriceFormatter.formatPrice(mStockData.openPrice, mStockData.nowPrice, mStockData.decimals, mStockData.priceScale);
        mKPView.setTextColor(PriceFormatter.getPriceColor(mStockData.openPrice, mStockData.preClose));
        mKPView.setText(buf);

        buf = PriceFormatter.formatPrice(mStockData.highPrice, mStockData.nowPrice, mStockData.decimals, mStockData.priceScale);
        mZGView.setTextColor(PriceFormatter.getPriceColor(mStockData.highPrice, mStockData.preClose));
        mZGView.setText(buf);

        buf = PriceFormatter.formatPrice(mStockData.lowPrice, mStockData.nowPrice, mStockData.decimals, mStockData.priceScale);
        mZDView2.setTextColor(PriceFormatter.getPriceColor(mStockData.lowPrice, mStockData.preClose));
        mZDView2.setText(buf);

        {
            buf = PriceFormatter.formatVolume(mStockData.volume, mStockData.stockType, mStockData.volumeUnit, 6, false);
            // A zero value is shown white and anything else in the fixed color 0xFFEEEC81; amount
            // and turnover below follow the same rule.
            if (mStockData.volume == 0)
                mCJLView.setTextColor(Color.WHITE);
            else
                mCJLView.setTextColor(0xFFEEEC81);
            mCJLView.setText(buf);
        }

        {
            // stock type 3 has its amount scaled down by 100 before formatting
            if (mStockData.stockType == 3)
            {
                // Unlike volume and turnover, amount is formatted with a fixed unit of 100 rather
                // than volumeUnit.
                buf = PriceFormatter.formatVolume((mStockData.amount / 100L), mStockData.stockType, 100, 6, false);
            }
            else
            {
                buf = PriceFormatter.formatVolume(mStockData.amount, mStockData.stockType, 100, 6, false);
            }
            if (mStockData.amount == 0)
                mCJEView.setTextColor(Color.WHITE);
            else
                mCJEView.setTextColor(0xFFEEEC81);
            mCJEView.setText(buf);
        }

        {
            // Turnover is formatted like volume, with the same volumeUnit, width argument 6 and
            // flag false.
            buf = PriceFormatter.formatVolume(mStockData.turnover, mStockData.stockType, mStockData.volumeUnit, 6, false);
            if (mStockData.turnover == 0)
                mHSView.setTextColor(Color.WHITE);
            else
                mHSView.setTextColor(0xFFEEEC81);
            mHSView.setText(buf);
        }
    }

}
