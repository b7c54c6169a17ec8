/*
 * Turns a tap on one of four level buttons into a seek-bar position. It reads the maximum from
 * maxAmountView and takes a quarter, a half, three quarters or all of it. Partial levels are
 * rounded up to a multiple of 100, and amountSeekBar moves to that many hundreds. The tapped
 * button is highlighted, and the one stored in activity.extraButton is reset.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

class PercentClickListener
    implements android.view.View.OnClickListener
{

    PercentClickListener(RR_TradeBuySell_DBPHZ arr_tradebuysell_dbphz)
    {
        super();
        activity = arr_tradebuysell_dbphz;
    }

    @Override
    public void onClick(View view)
    {
        int num;
        int level = 0;
        try
        {
            num = Integer.parseInt(activity.maxAmountView.getText().toString());
        }
        catch(Exception ex)
        {
            // maxAmountView can hold a decimal string, such as the credit holding amount set by
            // BuySellHandler, so parsing falls back to double and truncates.
            num = (int)Double.parseDouble(activity.maxAmountView.getText().toString());
        }

        // With no maximum the bar goes to 0, and the button highlights are left as they were.
        if(num <= 0)
            activity.amountSeekBar.setProgress(0);
        else
        {
            // partial levels are rounded up to a whole lot of 100
            if(view == activity.level1Button)
            {
            	// Example: with num 1250 a quarter is 312, rounded up to 400, giving progress 4; a
            	// half gives 625 and then 700; three quarters gives 937 and then 1000.
            	level = num / 4;
            	if(level % 100 > 0){
            		level = (level / 100 + 1) * 100;
            	}
            } else if(view == activity.level2Button)
            {
            	level = num / 2;
            	if(level % 100 > 0){
            		level = (level / 100 + 1) * 100;
            	}
            } else if(view == activity.level3Button)
            {
            	level = num * 3 / 4;
            	if(level % 100 > 0){
            		level = (level / 100 + 1) * 100;
            	}
            } else if(view == activity.level4Button)
            {
            	//全仓直接用最大可买的股票数
            	level = num;
            }
            Logger.debug("RR_TradeBuySell_DBPHZ", "num = " + num + ", ret = " + level);
            if(activity.extraButton != null)
                activity.extraButton.setBackgroundResource(R.drawable.sh_trade_check_n);
            view.setBackgroundResource(R.drawable.sh_trade_check_d);
            activity.extraButton = (Button)view;
            // Full position gives num / 100, which is the bar's own maximum of maxAmount / 100. A
            // view that matches no button leaves level at 0.
            activity.amountSeekBar.setProgress(level / 100);
        }
    }

    final RR_TradeBuySell_DBPHZ activity;
}
