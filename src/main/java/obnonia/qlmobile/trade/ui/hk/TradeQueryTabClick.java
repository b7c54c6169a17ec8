/*
 * Opens one of six query screens from the tab buttons of TradeQueryActivity. The clicked view
 * picks a TradeQuery_ activity class and a "Title" string. The title is packed into a Bundle and
 * attached to the intent as extras before the activity starts. skipNextQuery is cleared before any
 * screen is chosen.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TradeQueryTabClick implements View.OnClickListener {
    final TradeQueryActivity activity;

    TradeQueryTabClick(final TradeQueryActivity tradeQueryActivity) {
        this.activity = tradeQueryActivity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.app.skipNextQuery = false;
        Intent intent = null;
        Bundle bundle = new Bundle();
        // Views are compared by reference, so only the exact button objects stored on the activity
        // match.
        if (v == this.activity.button1) {
            intent = new Intent(this.activity, TradeQuery_TodayBargain.class);
            bundle.putString("Title", "当日成交");
        } else if (v == this.activity.button2) {
            intent = new Intent(this.activity, TradeQuery_TodayEntrust.class);
            bundle.putString("Title", "当日委托");
        } else if (v == this.activity.button3) {
            intent = new Intent(this.activity, TradeQuery_HistoryBargain.class);
            bundle.putString("Title", "历史成交");
        } else if (v == this.activity.button4) {
            intent = new Intent(this.activity, TradeQuery_MergeBargain.class);
            bundle.putString("Title", "成交合并");
        } else if (v == this.activity.button5) {
            intent = new Intent(this.activity, TradeQuery_TransferStock.class);
            bundle.putString("Title", "股票往来");
        } else if (v == this.activity.button6) {
            intent = new Intent(this.activity, TradeQuery_TransferFund.class);
            bundle.putString("Title", "现金往来");
        }
        // The bundle is attached just before starting, so the started screen reads its title from
        // the "Title" extra.
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
