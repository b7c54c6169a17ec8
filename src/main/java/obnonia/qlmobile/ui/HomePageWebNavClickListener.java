/*
 * Loads the web page for a tapped navigation entry, highlighting its name and removing the
 * highlight from the one kept in errorView.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.datong.R;

class HomePageWebNavClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final HomePageActivity activity;

    HomePageWebNavClickListener(HomePageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(activity.errorView != null)
            activity.errorView.setBackgroundColor(Color.TRANSPARENT);
        View view1 = view.findViewById(R.id.menu_item_webnav_name);
        view1.setBackgroundResource(R.drawable.news_title_bg);
        activity.errorView = view1;
        // Each entry is a map whose url key holds the address, and the progress indicator is shown
        // before loading starts.
        String s = (String)((Map)activity.navEntries.get(i)).get("url");
        activity.showProgress();
        activity.webView.loadUrl(s);
    }
}
