/*
 * List adapter for Ctrl_Trend_SimpleDetail that shows each entry of details as a key and value
 * row. Each entry is a map with id, key, val and color entries. getView reuses or inflates the row
 * layout, fills both texts and colors the value. It shows the row's separator only for certain
 * ids, chosen by whether the owner's stock data is restricted.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import obnonia.qlmobile.datong.R;

public class TrendDetailAdapter extends BaseAdapter
{
    final Ctrl_Trend_SimpleDetail owner;

    public TrendDetailAdapter( Ctrl_Trend_SimpleDetail owner_ref, Context context, ArrayList details )
    {
        owner = owner_ref;
        this.context = context;
        this.details = details;
    }

    public int getCount()
    {
        return details.size();
    }

    public Object getItem(int arg0)
    {
        return details.get(arg0);
    }

    public long getItemId(int arg0)
    {
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == details) {
            return null;
        }

        View itemView = convertView;

        if (null == itemView) {
            itemView = LinearLayout.inflate(context, R.layout.hq_list_item_simpledetail, null);// 加载布局
        }

        HashMap<String, Object> map = (HashMap<String, Object>) details.get(position);
        if (null != map) {
            // The id and color go through String.valueOf, then parseInt, so a missing or
            // non-numeric entry throws NumberFormatException.
            int id = Integer.parseInt(String.valueOf(map.get("id")));
            int tempColor = 0;

            View seperator = itemView.findViewById(R.id.layout_seprator);

            // Unrestricted stock shows the separator only for id 62; restricted stock shows it for
            // ids 62 and 44. Every other row sets it to GONE, which also clears it on a recycled
            // view.
            if (!owner.stockData.isRestricted() && id == 62) {
                seperator.setVisibility(View.VISIBLE);
            } else if (owner.stockData.isRestricted()) {
                if (id == 62 || id == 44) {
                    seperator.setVisibility(View.VISIBLE);
                } else {
                    seperator.setVisibility(View.GONE);
                }
            } else {
                seperator.setVisibility(View.GONE);
            }

            TextView txtKey = (TextView) itemView.findViewById(R.id.txt_key);
            txtKey.setText(String.valueOf(map.get("key")));

            TextView txtVal = (TextView) itemView.findViewById(R.id.txt_val);
            txtVal.setText(String.valueOf(map.get("val")));

            tempColor = Integer.parseInt(String.valueOf(map.get("color")));
            txtVal.setTextColor(tempColor);
        }

        return itemView;
    }

    protected Context context;
    private int lastIndex = 0;
    private ArrayList details;
}
