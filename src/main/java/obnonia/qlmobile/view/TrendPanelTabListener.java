/*
 * Page change listener for Ctrl_Trend_RightPanel that marks the current page's indicator image on
 * and the other two off. For restricted stock data, reaching any page but the first scrolls the
 * panel back to page 0.
 */
package obnonia.qlmobile.view;

import android.widget.ImageView;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.OnTabChangeListener;

/**
 * Tab change listener anonymous inner class for Ctrl_Trend_RightPanel.
 */
class TrendPanelTabListener implements OnTabChangeListener
{
    final Ctrl_Trend_RightPanel panel;
    final ImageView tabOneImage;
    final ImageView tabTwoImage;
    final ImageView tabThreeImage;

    TrendPanelTabListener( Ctrl_Trend_RightPanel panel, ImageView view1, ImageView view2, ImageView view3 )
    {
        this.panel = panel;
        this.tabOneImage = view1;
        this.tabTwoImage = view2;
        this.tabThreeImage = view3;
    }

    public void onPageChanged(int pos)
    {
        // Restricted data is held to the first page.
        if (panel.stockData.isRestricted() && pos != 0) {
            panel.scrollLayout.scrollToPage(0);
        }

        // Only pages 0 to 2 change the images; any other pos leaves them unchanged.
        if (pos == 0) {
            tabOneImage.setImageResource(R.drawable.on);
            tabTwoImage.setImageResource(R.drawable.off);
            tabThreeImage.setImageResource(R.drawable.off);
        } else if (pos == 1) {
            tabOneImage.setImageResource(R.drawable.off);
            tabTwoImage.setImageResource(R.drawable.on);
            tabThreeImage.setImageResource(R.drawable.off);
        } else if (pos == 2) {
            tabOneImage.setImageResource(R.drawable.off);
            tabTwoImage.setImageResource(R.drawable.off);
            tabThreeImage.setImageResource(R.drawable.on);
        }
    }
}
