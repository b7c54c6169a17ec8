package obnonia.qlmobile.crypto;

import obnonia.qlmobile.data.OrderRequest;

/**
 * A search result row: the stock and whether it is in the watch list (status 1) or not (2).
 */
public class StockListItem {
    public OrderRequest stock;
    public int status;

    public StockListItem(OrderRequest stock, int status) {
        this.stock = stock;
        this.status = status;
    }
}
