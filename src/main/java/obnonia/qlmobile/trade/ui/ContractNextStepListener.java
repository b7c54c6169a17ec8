/*
 * Steps the user through the activity's protocol list one page per click, using state as the index
 * of the next page to show.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.trade.model.ParsedItem;

class ContractNextStepListener implements View.OnClickListener {
    final TradeFinanceContractActivity activity;

    ContractNextStepListener(TradeFinanceContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Show the next protocol page; after the last one, send the request
        if (activity.state <= activity.protocolList.size()) {
            // state equals the list size only after every page has been shown; with three pages
            // the fourth click sends, and with an empty list the first click does.
            if (activity.state == activity.protocolList.size())
                activity.sendRequest(activity.stockCode, activity.contractNo);
            else {
                ParsedItem item = (ParsedItem) activity.protocolList.get(activity.state);
                // The title reads like Name(2/3), counting pages from one.
                activity.titleView.setText((new StringBuilder(String.valueOf(item.name))).append("(").append(activity.state + 1).append("/").append(activity.protocolList.size()).append(")").toString());
                activity.updateView(item);
                activity.state++;
            }
        }
    }
}
