/*
 * Shows a paged introduction with one indicator image per page and leaves for MainTabHost once the
 * user scrolls onto the final page, which has no indicator. onCreate builds the indicators and
 * keeps the optional notice and errmsg extras, which are passed on to MainTabHost when leaving.
 * The current page's indicator is disabled and the others stay enabled. The back key is consumed,
 * so it cannot close the introduction.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.MyScrollLayout;
import obnonia.qlmobile.tools.PageChangeListener;

public class IntroduceActivity extends Activity implements PageChangeListener{
	
	// **************************************************************************
	// Static member
	// **************************************************************************
	public static final String TAG = IntroduceActivity.class.getSimpleName();

	// **************************************************************************
	// Private member
	// **************************************************************************
	private MyScrollLayout scrollLayout;
	private LinearLayout indicatorLayout;
	private int pageCount;
	private int currentPage;
	private ImageView[] indicators;
	private RelativeLayout mainLayout;
	private String notice;
	private String errMsg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduce);
		initViews();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			notice = bundle.getString("notice");
			errMsg = bundle.getString("errmsg");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews(){
		scrollLayout = (MyScrollLayout)findViewById(R.id.ScrollLayout);
		indicatorLayout = (LinearLayout) findViewById(R.id.llayout);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRLayout);
		
		// The last child page has no indicator: with four children there are three indicators for
		// pages 0 to 2, and reaching page 3 leaves. The indicator layout needs at least pageCount
		// children, and pageCount must be at least 1 or indicators[0] fails.
		pageCount = scrollLayout.getChildCount() - 1;
		indicators = new ImageView[pageCount];
		
		for(int i = 0; i < pageCount; i++){
			indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
		}
		
		currentPage = 0;
		// A disabled indicator marks the current page.
		indicators[currentPage].setEnabled(false);
		
		scrollLayout.setPageChangeListener(this);
	}
	
	@Override
	public void onPageChanged(int page) {
		updateIndicator(page);
		// The last page is past the indicators: leave the introduction
		if (page == pageCount) {
			Intent intent = new Intent(IntroduceActivity.this, MainTabHost.class);
			Bundle bundle = new Bundle();
			// The bundle is attached only when one of the values is non-empty; both go into the
			// same bundle, so attaching it twice keeps both.
			if(errMsg != null && errMsg.length() > 0){
				bundle.putString("errmsg", errMsg);
				intent.putExtras(bundle);
			}
			if(notice != null && notice.length() > 0){
				bundle.putString("notice", notice);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			// Finishing removes the introduction from the back stack, so going back from
			// MainTabHost does not return here.
			this.finish();
		}
	}
	
	private void updateIndicator(int page){
		// Out-of-range pages, including the exit page pageCount, and the page already current are
		// ignored.
		if (page < 0 || page > pageCount - 1 || currentPage == page) {
            return;
        }
        indicators[currentPage].setEnabled(true);
        indicators[page].setEnabled(false);
        currentPage = page;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
