/*
 * Builds the About screen from the shared title bar: it hides the add and search buttons and shows
 * only a back button. A version line is filled from the application object. On every resume the
 * app's main handler is pointed at this screen's helper, so app messages reach whichever screen
 * resumed last.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.datong.R;

public class AboutActivity extends BaseActivity {
    private TextView titleView;
    private TextView versionView;

    @Override // obnonia.qlmobile.ui.BaseActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This hides the title bar. It must be requested before setContentView, or the
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText("关于");
        ((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new AboutBackListener(this));
        // loadVersion runs after setContentView because it looks up its TextView in the inflated
        // layout.
        loadVersion();
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // obnonia.qlmobile.ui.BaseActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        this.app.setMainHandler(this.helper);
    }

    private void loadVersion() {
        this.versionView = (TextView) findViewById(R.id.txt_about_version);
        String version = getResources().getText(R.string.version).toString();
        // Joins the version resource, a space and three app fields with dots, so "V1" with qsdm 3,
        // platformId 2 and productId 257 gives "V1 3.2.257".
        StringBuilder builder = new StringBuilder(version).append(' ').append(this.app.qsdm).append('.').append(this.app.platformId);
        builder.append('.').append(this.app.productId);
        this.versionView.setText(builder.toString());
    }
}
