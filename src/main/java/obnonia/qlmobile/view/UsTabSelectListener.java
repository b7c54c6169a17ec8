/*
 * Tab select callback for Ctrl_StockSort_US. When preIndex differs from the stored marketIndex, it
 * stores preIndex, sends an analytics event for it if app.talkingDataEnabled is set, and calls
 * changeMarket with currIndex. It always returns false.
 */
package obnonia.qlmobile.view;

import android.view.View;

/**
 * Tab select listener anonymous inner class for Ctrl_StockSort_US.
 */
class UsTabSelectListener implements TabSelectCallback
{
    final Ctrl_StockSort_US owner;

    UsTabSelectListener( Ctrl_StockSort_US owner_ref )
    {
        owner = owner_ref;
    }

    public boolean onTabSelected(View parent, int preIndex, int currIndex, String text)
    {
        if (owner.marketIndex != preIndex) {
            // marketIndex takes preIndex, not currIndex, so the next call does its work again
            // unless it passes the same preIndex.
            owner.marketIndex = preIndex;
            if (owner.app.talkingDataEnabled) {
                // Only indexes 0 to 6 send an event; any other index sends none but still changes
                // market.
                switch (preIndex) {
                case 0: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "zs");
                    break;
                }
                case 1: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "zb");
                    break;
                }
                case 2: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "cyb");
                    break;
                }
                case 3: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "wl");
                    break;
                }
                case 4: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "lx");
                    break;
                }
                case 5: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "gq");
                    break;
                }
                case 6: {
                    analytics.AnalyticsAgent.onEvent(owner.context, "tg-hq-gg", "hc");
                    break;
                }
                }
            }

            owner.changeMarket(currIndex);
        }
        return false;
    }
}
