/*
 * Hosts the fund risk-assessment panel as a full-screen activity with no title bar. Building
 * Layout_Fund_FXCP sends its server request, so this activity drives nothing itself.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 全屏的基金风险测评（功能号 1010）：整屏就是一个 Layout_Fund_FXCP，返回键关掉。
 */
public class FundFXCPActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new Layout_Fund_FXCP(this));
	}
}
