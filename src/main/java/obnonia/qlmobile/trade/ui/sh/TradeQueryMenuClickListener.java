/*
 * Opens one trade query screen from the query menu. The tapped button, one of button1 to button9,
 * decides which query activity class the Intent targets and which Title string goes into its
 * extras. The activity is then started, each tap launching one new screen.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TradeQueryMenuClickListener implements View.OnClickListener{
    final SH_TradeQueryActivity queryActivity;
    TradeQueryMenuClickListener(SH_TradeQueryActivity parent){
        this.queryActivity = parent;
    }
    @Override
    public void onClick(View view) {
        // Reset on every tap before the Intent is built, as the HVList refresh listener also does
        // before its request.
        queryActivity.app.skipNextQuery = false;

        Intent intent = null;
        // Each branch puts a display string under the key "Title" in this one bundle.
        Bundle bl = new Bundle();
        if (view == queryActivity.button1){
            intent = new Intent(queryActivity, SH_TradeQuery_Bargain.class);
            bl.putString("Title", "当日成交");
        } else if (view == queryActivity.button2){
            intent = new Intent(queryActivity, SH_TradeQuery_Entrust.class);
            bl.putString("Title", "当日委托");
        } else if (view == queryActivity.button3){
            intent = new Intent(queryActivity, SH_TradeQuery_HisBargain.class);
            bl.putString("Title", "历史成交");
        } else if (view == queryActivity.button4){
            intent = new Intent(queryActivity, SH_TradeQuery_TransFund.class);
            bl.putString("Title", "历史资金流水");
        } else if (view == queryActivity.button5){
            intent = new Intent(queryActivity, SH_TradeQuery_NewStock.class);
            bl.putString("Title", "新股配号");
        } else if (view == queryActivity.button6){
            intent = new Intent(queryActivity, SH_TradeQuery_ZhongQian.class);
            bl.putString("Title", "中签查询");
        } else if (view == queryActivity.button7){
            intent = new Intent(queryActivity, SH_TradeQuery_HisEntrust.class);
            bl.putString("Title", "历史委托");
        } else if (view == queryActivity.button8){
            intent = new Intent(queryActivity, SH_TradeQuery_Fund.class);
            bl.putString("Title", "当日资金流水");
        } else if (view == queryActivity.button9){
            intent = new Intent(queryActivity, SH_TradeQuery_JiaoGe.class);
            bl.putString("Title", "交割单");
        }

        // Extras are attached before startActivity, so the Title value travels with the Intent
        // that launches the query screen.
        intent.putExtras(bl);
        queryActivity.startActivity(intent);
    }
}
