/*
 * Handles home page messages: codes 100 and 101 refresh the market list, and every message is then
 * passed on to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class HomePageHandler extends MessageHandler
{

    final HomePageActivity activity;

    HomePageHandler(HomePageActivity homepageactivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = homepageactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 100: 
        case 101: 
            // refreshMarketItems runs before the adapter is notified, so the redraw uses the new
            // items.
            activity.app.quoteLoggedIn = true;
            activity.refreshMarketItems();
            activity.marketAdapter.notifyDataSetChanged();
            break;
        }
        super.handleMessage(message);
    }
}
