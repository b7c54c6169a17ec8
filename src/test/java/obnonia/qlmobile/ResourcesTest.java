package obnonia.qlmobile;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.datong.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
	/** Inflates the layout into a parent and checks each id is found with the class the code casts it to. */
	private static void assertViews(int layout, Object... idsAndClasses) {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		LayoutInflater.from(parent.getContext()).inflate(layout, parent, true);
		for (int i = 0; i < idsAndClasses.length; i += 2) {
			View v = parent.findViewById((Integer) idsAndClasses[i]);
			assertTrue(parent.getResources().getResourceEntryName((Integer) idsAndClasses[i]),
					((Class<?>) idsAndClasses[i + 1]).isInstance(v));
		}
	}

	@Test
	public void launcherAndTradeLoginLayoutsHoldTheViewsTheirScreensLookUp() {
		// ui/SplashActivity
		assertViews(R.layout.splash, R.id.splash, View.class, R.id.progress_bar, View.class,
				R.id.progress_text, TextView.class);
		// trade/ui/TradeLoginActivity with the safe-check fields
		assertViews(R.layout.tradelogin_dtkl, R.id.edit_user, EditText.class, R.id.edit_password, EditText.class,
				R.id.edit_safevalue, EditText.class, R.id.btn_safevalue, Button.class,
				R.id.spinner_safetype, Spinner.class, R.id.spinner_0, Spinner.class, R.id.spinner_1, Spinner.class,
				R.id.spinner_2, Spinner.class, R.id.button_login, Button.class, R.id.button_remind, Button.class,
				R.id.button_protect, Button.class, R.id.button_openaccount, Button.class,
				R.id.btn_recent_account, ImageButton.class, R.id.rem_user, View.class, R.id.protect_user, View.class,
				R.id.null_input, View.class, R.id.layout_0, LinearLayout.class, R.id.layout_1, View.class,
				R.id.layout_2, View.class, R.id.layout_6, View.class, R.id.trade_login_status_layout, LinearLayout.class,
				R.id.trade_login_has_hk_right_tv, TextView.class, R.id.trade_login_status_name, TextView.class,
				R.id.caption_att, TextView.class, R.id.caption_type, TextView.class,
				R.id.caption_account, TextView.class, R.id.caption_password, TextView.class);
	}
}
