/*
 * Shows the current index's price and change rate, plus a breakdown of up to eight broker seats
 * drawn as a round chart and two tables. initView inflates the stockinfo_longhu layout, finds its
 * child views and clears them. updateAllData reads the application's current index, sums the seat
 * arrays in two groups, writes totals and ratios to the text fields, and builds BrokerSeat lists
 * for the chart and tables. resetViews puts everything back to "----" placeholders.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.BrokerSeat;
import obnonia.qlmobile.data.StockInfo;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PriceFormatter;

public class LongHuView extends LinearLayout {
	
	public static final String TAG = LongHuView.class.getSimpleName();	
	protected View contentView;
	Ctrl_LongHu_RoundImg roundImage;
	Ctrl_LongHu_Table buyTable;
	Ctrl_LongHu_Table sellTable;
	
	TextView nowText;
	TextView fdText;
	TextView zmr1Text;
	TextView zmr2Text;
	TextView zmc1Text;
	TextView zmc2Text;
	StockInfo stockData;
	ArrayList buyItems=new ArrayList();
	ArrayList sellItems=new ArrayList();
	
	protected QLMobile app;
	protected Context context;

	public LongHuView(Context context) {
		super(context);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}

	public LongHuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (QLMobile) context.getApplicationContext();
		this.context = context;
		initView();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.debug(TAG, "onFinishInflate");
	}
	
	public void setupLayout(){
		
	}
	
	public void initView() {
		Logger.debug(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		if (contentView == null) {
			// Inflating with a null root leaves the view without params. addView then assigns
			// defaults, so the getLayoutParams call below is not null.
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_longhu, null);
			addView(contentView);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(lp);
		}
		
		setupLayout();		
		setupListeners();
		findChildViews();		
	}
	
	public void findChildViews(){
		roundImage = (Ctrl_LongHu_RoundImg) contentView.findViewById(R.id.layout_round_image);
		buyTable = (Ctrl_LongHu_Table) contentView.findViewById(R.id.layout_table_buy);
        // Type 0 is given to the buy table and type 1 to the sell table.
        buyTable.setTableType(0);
		sellTable = (Ctrl_LongHu_Table) contentView.findViewById(R.id.layout_table_sell);
        sellTable.setTableType(1);
				
		nowText  = (TextView) contentView.findViewById(R.id.txt_now);
		fdText  = (TextView) contentView.findViewById(R.id.txt_fd);
		zmr1Text  = (TextView) contentView.findViewById(R.id.txt_zmr_1);
		zmr2Text  = (TextView) contentView.findViewById(R.id.txt_zmr_2);
		zmc1Text  = (TextView) contentView.findViewById(R.id.txt_zmc_1);
		zmc2Text  = (TextView) contentView.findViewById(R.id.txt_zmc_2);
		
		// resetViews uses every view found above, so it must stay after these lookups.
		resetViews();
	}	
	
	public void setupListeners(){
		
	}
	
	public void updateAllData(){//update view data
		Logger.info(TAG, "updateAllData");
		stockData = app.getCurrentIndex();

        //now price
        nowText.setText(PriceFormatter.formatPrice(stockData.nowPrice, stockData.nowPrice, stockData.decimals));
        nowText.setTextColor(PriceFormatter.getPriceColor(stockData.nowPrice, stockData.preClose));
        fdText.setText(PriceFormatter.formatRatio(stockData.changeRate, true, false));
        fdText.setTextColor(PriceFormatter.getChangeColor(stockData.change));
        // seatVolumes, seatAmounts and seatValues are each split at index 3. The first four
        // entries go to the "Over4" sums and the rest go to the "Out4" sums; for example, volumes
        // {1,2,3,4,5} give 10 and 5.
        int count = stockData.seatVolumes.length;
        // These totals are kept as long so large volumes fit.
        long buyNumOver4=0;
        long buyNumOut4=0;
        long buyAmountOver4=0;
        long buyAmountOut4=0;
        for (int i=0;i<count;i++){
        	PriceFormatter.formatVolume((long)stockData.seatVolumes[i], (int)stockData.market,stockData.volumeUnit, false);
        	if (i<=3){
            	buyNumOver4+=stockData.seatVolumes[i];
            }
            else{
            	buyNumOut4+=stockData.seatVolumes[i];
            }
        }
        long sellNumOver4=0;
        long sellNumOut4=0;
        count = stockData.seatAmounts.length;
        for (int i=0;i<count;i++){
        	PriceFormatter.formatVolume(stockData.seatAmounts[i], stockData.market,stockData.volumeUnit, false);
        	if (i<=3){
        		sellNumOver4+=stockData.seatAmounts[i];
            }
            else{
            	sellNumOut4+=stockData.seatAmounts[i];
            }
        }
        count = stockData.seatValues.length;
        for (int i=0;i<count;i++){
        	PriceFormatter.formatVolume(stockData.seatValues[i], stockData.market,100,6,false);
        	if (i<=3){
        		buyAmountOver4+=stockData.seatValues[i];

            }
            else{
            	buyAmountOut4+=stockData.seatValues[i];
          
            }
        }        
        
        // The first-group volume total is shown in zmr1 and the remaining total in zmc1, both
        // formatted with a unit of 1.
        zmr1Text.setText(PriceFormatter.formatVolume(buyNumOver4, stockData.market, 1, 6, false));
        zmc1Text.setText(PriceFormatter.formatVolume(buyNumOut4, stockData.market, 1, 6, false));
        // Both values must be nonzero before dividing. The long division truncates, e.g. 7 / 2
        // gives 3.
        if(sellNumOver4!=0 && buyNumOver4 !=0){
        	zmr2Text.setText(PriceFormatter.formatVolume(sellNumOver4/buyNumOver4, stockData.market,stockData.volumeUnit, 6,true));
        }
        else{
        	zmr2Text.setText("0");
        }
        if(sellNumOut4 !=0 && buyNumOut4 !=0)
        {
        	zmc2Text.setText(PriceFormatter.formatVolume(sellNumOut4/buyNumOut4, stockData.market,stockData.volumeUnit, 6,true));
        }
        else{
        	zmc2Text.setText("0");
        }
			
		//pie chart datas
		buyItems.clear();
		sellItems.clear();
		// Each loop runs only when its group's seatAmounts total is positive, and it then reads
		// fixed indexes. The arrays therefore need at least four entries for the first loop and
		// eight for the second.
		for (int i = 0; i < 4 && sellNumOver4 > 0; i++) {
			int buyNum = stockData.seatVolumes[i];
			long buyPrice = stockData.seatAmounts[i];
			// sellNum is the seat's percent share of its group's seatAmounts. The long division
			// truncates before 0.5 is added, so 250 out of 1200 gives 25000/1200 = 20, then 20.5,
			// which casts to 20.
			int sellNum =(int) (stockData.seatAmounts[i]*100/sellNumOver4+0.5);
			// avgPrice is seatValues times 100 divided by seatAmounts in float math, so a zero
			// amount gives Infinity or NaN rather than an exception.
			float avgPrice = (float)stockData.seatValues[i]*100/(float)stockData.seatAmounts[i];
			BrokerSeat bs = new BrokerSeat(buyNum,buyPrice,sellNum,avgPrice,stockData.market,stockData.volumeUnit,stockData.decimals);
			buyItems.add(bs);		
		}
		
		for (int i =4;i<8 && sellNumOut4 > 0; i++) {
			int buyNum = stockData.seatVolumes[i];
			long  buyPrice = stockData.seatAmounts[i];
			int sellNum =(int) (stockData.seatAmounts[i]*100/sellNumOut4+0.5);
			float avgPrice = (float)stockData.seatValues[i]*100/(float)stockData.seatAmounts[i];
			BrokerSeat bs = new BrokerSeat(buyNum,buyPrice,sellNum,avgPrice,stockData.market,stockData.volumeUnit,stockData.decimals);
			sellItems.add(bs);

		}
		
		
		// The chart receives both lists, while each table receives only its own group.
		roundImage.setTableDatas(buyItems,sellItems);

		buyTable.updateRows(buyItems);
		sellTable.updateRows(sellItems);		
	}

	/**
	 * Requires findChildViews to have run. It clears the chart and tables, sets the six text
	 * fields to white "----" and empties both seat lists.
	 */
	public void resetViews() {
        roundImage.clearDatas();
    	buyTable.resetRows();
    	sellTable.resetRows();
    	
    	nowText.setText("----");
		nowText.setTextColor(Color.WHITE);		
		fdText.setText("----");
		fdText.setTextColor(Color.WHITE);		
		zmr1Text.setText("----");
		zmr1Text.setTextColor(Color.WHITE);
		zmr2Text.setText("----");
		zmr2Text.setTextColor(Color.WHITE);
		zmc1Text.setText("----");
		zmc1Text.setTextColor(Color.WHITE);
		zmc2Text.setText("----");
		zmc2Text.setTextColor(Color.WHITE);
		
		buyItems.clear();
		sellItems.clear();
	}

}
