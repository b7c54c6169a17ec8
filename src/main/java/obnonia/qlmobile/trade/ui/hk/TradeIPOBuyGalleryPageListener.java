/*
 * On each page change, moves the gallery's page indicator to pos. Only when pos is 1 does it also
 * refresh the list page with the gallery's stock code.
 */
package obnonia.qlmobile.trade.ui.hk;

import obnonia.qlmobile.tools.OnTabChangeListener;

class TradeIPOBuyGalleryPageListener implements OnTabChangeListener {
    final TradeIPO_Buy_Gallery gallery;
    
    TradeIPOBuyGalleryPageListener(TradeIPO_Buy_Gallery bggallery)
    {
        gallery = bggallery;
    }
    
    @Override
    public void onPageChanged(int pos)
    {
        gallery.setCurPagePoint(pos);
        if(pos != 0 && 1 == pos)
            gallery.listPage.refreshLists(gallery.stockCode);
    }
}
