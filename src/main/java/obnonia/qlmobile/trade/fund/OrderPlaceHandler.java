/*
 * Routes trade replies for the order-placing screen. For what 200, arg1 picks the action: 2
 * refreshes available funds, 50 shows the sent order, 51 and 62 go to the cancel-order view, and
 * 59 goes to the query-result handler. For what 201, arg1 51 reports a cancel failure, and any
 * other 201 clears the current page.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Message;

import obnonia.qlmobile.view.fund.OrderPlaceLayout;

class OrderPlaceHandler extends ActivityHandler {
    final OrderPlaceActivity orderPlace;

    OrderPlaceHandler(OrderPlaceActivity orderPlace, TradeBaseActivity activity) {
        super(activity);
        this.orderPlace = orderPlace;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                switch (message.arg1) {
                    case 2:
                        orderPlace.refreshAvailableFunds();
                        break;
                    case 50:
                        orderPlace.showOrderSent(message);
                        break;
                    case 51:
                    case 62:
                        orderPlace.cancelOrderView.onReceived(message);
                        break;
                    case 59:
                        orderPlace.handleQueryResult(message);
                        break;
                }
                break;
            case 201:
                if (message.arg1 == 51) {
                    orderPlace.cancelOrderView.onFailed(message);
                    // This return skips the base handler; every other path reaches it.
                    return;
                }
                // The page is cleared only if it is an OrderPlaceLayout, and selectedPosition must
                // be a valid index into pages.
                if (orderPlace.pages[orderPlace.selectedPosition] instanceof OrderPlaceLayout) {
                    OrderPlaceLayout currentPage = (OrderPlaceLayout) orderPlace.pages[orderPlace.selectedPosition];
                    currentPage.clearInputs();
                    currentPage.clearFocus();
                }
                break;
        }
        super.handleMessage(message);
    }
}
