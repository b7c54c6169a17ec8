/*
 * Opens a query screen for whichever of the nineteen buttons of RR_TradeQueryActivity was clicked.
 * Each button maps to one activity class and a Chinese title, which is passed in the Bundle under
 * "Title". The first six buttons open SH_TradeQuery screens and the rest open RR_TradeQuery
 * screens in this package. The app's skipNextQuery flag is cleared before the screen is launched.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Bargain;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Entrust;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_Fund;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HisBargain;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HisEntrust;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_TransFund;

/**
 * RR_TradeQueryActivity 委托类——菜单点击监听器
 */
class TradeQueryMenuListener implements View.OnClickListener {

    private final RR_TradeQueryActivity activity;

    TradeQueryMenuListener(RR_TradeQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared on every click, before the button is identified.
        activity.app.skipNextQuery = false;
        Intent intent = null;
        // One Bundle is filled by whichever branch matches and is attached to the intent after the
        // chain.
        Bundle bundle = new Bundle();
        // Buttons are matched by identity, so the listener must be set on the same view objects
        // that are stored in button1 to button19.
        if (v == activity.button1) {
            // Buttons 1 to 6 open the SH_TradeQuery screens, titled for today's trades, today's
            // orders, historical trades, historical orders, today's fund flow and historical fund
            // flow.
            intent = new Intent(activity, SH_TradeQuery_Bargain.class);
            bundle.putString("Title", "当日成交");
        } else if (v == activity.button2) {
            intent = new Intent(activity, SH_TradeQuery_Entrust.class);
            bundle.putString("Title", "当日委托");
        } else if (v == activity.button3) {
            intent = new Intent(activity, SH_TradeQuery_HisBargain.class);
            bundle.putString("Title", "历史成交");
        } else if (v == activity.button4) {
            intent = new Intent(activity, SH_TradeQuery_HisEntrust.class);
            bundle.putString("Title", "历史委托");
        } else if (v == activity.button5) {
            intent = new Intent(activity, SH_TradeQuery_Fund.class);
            bundle.putString("Title", "当日资金流水");
        } else if (v == activity.button6) {
            intent = new Intent(activity, SH_TradeQuery_TransFund.class);
            bundle.putString("Title", "历史资金流水");
        } else if (v == activity.button7) {
            // Buttons 7 to 19 open this package's own screens, titled for assets and liabilities,
            // open and closed contracts, collateral and underlying securities, financing and
            // lending debts and their details, today's and earlier debt flows, and securities
            // eligible for financing or lending.
            intent = new Intent(activity, RR_TradeQuery_ZCFZ.class);
            bundle.putString("Title", "资产负债查询");
        } else if (v == activity.button8) {
            intent = new Intent(activity, RR_TradeQuery_WPC.class);
            bundle.putString("Title", "未平仓合约查询");
        } else if (v == activity.button9) {
            intent = new Intent(activity, RR_TradeQuery_YPC.class);
            bundle.putString("Title", "已平仓合约查询");
        } else if (v == activity.button10) {
            intent = new Intent(activity, RR_TradeQuery_DBZQ.class);
            bundle.putString("Title", "担保证券查询");
        } else if (v == activity.button11) {
            intent = new Intent(activity, RR_TradeQuery_BDZQ.class);
            bundle.putString("Title", "标的证券查询");
        } else if (v == activity.button12) {
            intent = new Intent(activity, RR_TradeQuery_RZFZ.class);
            bundle.putString("Title", "融资负债查询");
        } else if (v == activity.button13) {
            intent = new Intent(activity, RR_TradeQuery_RQFZ.class);
            bundle.putString("Title", "融券负债查询");
        } else if (v == activity.button14) {
            intent = new Intent(activity, RR_TradeQuery_RZMX.class);
            bundle.putString("Title", "融资明细查询");
        } else if (v == activity.button15) {
            intent = new Intent(activity, RR_TradeQuery_RQMX.class);
            bundle.putString("Title", "融券明细查询");
        } else if (v == activity.button16) {
            intent = new Intent(activity, RR_TradeQuery_FZLS_Today.class);
            bundle.putString("Title", "当日负债流水查询");
        } else if (v == activity.button17) {
            intent = new Intent(activity, RR_TradeQuery_FZLS_His.class);
            bundle.putString("Title", "负债流水查询");
        } else if (v == activity.button18) {
            intent = new Intent(activity, RR_TradeQuery_RZXY.class);
            bundle.putString("Title", "可融资证券查询");
        } else if (v == activity.button19) {
            intent = new Intent(activity, RR_TradeQuery_RQXY.class);
            bundle.putString("Title", "可融券证券查询");
        }
        intent.putExtras(bundle);
        // The new screen is started with RR_TradeQueryActivity as context, and nothing here
        // finishes that activity.
        activity.startActivity(intent);
    }
}
