/*
 * Hosts the margin-trading query menu: a ViewFlipper holding one inflated page of nineteen buttons
 * that all share a single TradeQueryMenuListener. While it is alive, the activity registers itself
 * in app.rzrqQueryActivity, and the dialog methods go through that field to reach the parent
 * activity. The three dialog methods show timeout, lock and disconnect alerts, each with its own
 * listener on the confirm button.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;

public class RR_TradeQueryActivity extends Activity {
    public static final String TAG = RR_TradeQueryActivity.class.getSimpleName();

    QLMobile app;
    Context context;
    private ViewFlipper flipper;
    private View queryListView;

    Button button1, button2, button3, button4, button5;
    Button button6, button7, button8, button9, button10;
    Button button11, button12, button13, button14, button15;
    Button button16, button17, button18, button19;

    /**
     * Public page counter that starts at 1; this class never changes it.
     */
    public int currentPage = 1;

    private Animation slideInLeftAnim;
    private Animation slideOutLeftAnim;

    private Animation slideInRightAnim;
    private Animation slideOutRightAnim;

    /**
     * Built at field initialization, before onCreate runs, with this activity passed in; every
     * button below shares this one instance.
     */
    private View.OnClickListener buttonClickListener = new TradeQueryMenuListener(RR_TradeQueryActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sh_trade_query);

        app = (QLMobile) this.getApplication();
        context = this;
        // Publishes this instance on the application so that other code and the dialog methods can
        // reach it.
        app.rzrqQueryActivity = this;

        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Inflated with no parent and then added as the flipper's child, so its buttons are looked
        // up on queryListView rather than through the activity's findViewById.
        queryListView = LayoutInflater.from(this).inflate(R.layout.rr_trade_query_list, null);

        flipper.addView(queryListView);

        button1 = (Button) queryListView.findViewById(R.id.button_1);
        button1.setOnClickListener(buttonClickListener);

        button2 = (Button) queryListView.findViewById(R.id.button_2);
        button2.setOnClickListener(buttonClickListener);

        button3 = (Button) queryListView.findViewById(R.id.button_3);
        button3.setOnClickListener(buttonClickListener);

        button4 = (Button) queryListView.findViewById(R.id.button_4);
        button4.setOnClickListener(buttonClickListener);

        button5 = (Button) queryListView.findViewById(R.id.button_5);
        button5.setOnClickListener(buttonClickListener);

        button6 = (Button) queryListView.findViewById(R.id.button_6);
        button6.setOnClickListener(buttonClickListener);

        button7 = (Button) queryListView.findViewById(R.id.button_7);
        button7.setOnClickListener(buttonClickListener);

        button8 = (Button) queryListView.findViewById(R.id.button_8);
        button8.setOnClickListener(buttonClickListener);

        button9 = (Button) queryListView.findViewById(R.id.button_9);
        button9.setOnClickListener(buttonClickListener);

        button10 = (Button) queryListView.findViewById(R.id.button_10);
        button10.setOnClickListener(buttonClickListener);

        button11 = (Button) queryListView.findViewById(R.id.button_11);
        button11.setOnClickListener(buttonClickListener);

        button12 = (Button) queryListView.findViewById(R.id.button_12);
        button12.setOnClickListener(buttonClickListener);

        button13 = (Button) queryListView.findViewById(R.id.button_13);
        button13.setOnClickListener(buttonClickListener);

        button14 = (Button) queryListView.findViewById(R.id.button_14);
        button14.setOnClickListener(buttonClickListener);

        button15 = (Button) queryListView.findViewById(R.id.button_15);
        button15.setOnClickListener(buttonClickListener);

        button16 = (Button) queryListView.findViewById(R.id.button_16);
        button16.setOnClickListener(buttonClickListener);
        // Button 16 still gets the listener but is hidden and takes no layout space.
        button16.setVisibility(View.GONE);

        button17 = (Button) queryListView.findViewById(R.id.button_17);
        button17.setOnClickListener(buttonClickListener);

        button18 = (Button) queryListView.findViewById(R.id.button_18);
        button18.setOnClickListener(buttonClickListener);

        button19 = (Button) queryListView.findViewById(R.id.button_19);
        button19.setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's registration if that instance registered
        // before this one was destroyed.
        if (app != null && app.rzrqQueryActivity == this) {
            app.rzrqQueryActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skips the default Activity key handling, so keys such as Back do nothing in this
        // activity itself. Returning false reports each key as unhandled.
        return false;
    }

    public void showTimeoutDialog() {
        // The dialog is built on the parent of the registered activity, so app.rzrqQueryActivity
        // must be set and this activity must be embedded in a parent.
        new AlertDialog.Builder(app.rzrqQueryActivity.getParent()).setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg).setPositiveButton("确定", new QueryErrorDialogListener(RR_TradeQueryActivity.this)).create()
                .show();
    }

    public void showLockDialog() {
        new AlertDialog.Builder(app.rzrqQueryActivity.getParent()).setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg).setPositiveButton("确定", new QueryRetryDialogListener(RR_TradeQueryActivity.this)).create()
                .show();
    }

    public void showDisconnectDialog() {
        // The dialog cannot be cancelled, so it closes only through the confirm button and its
        // QueryConfirmDialogListener.
        new AlertDialog.Builder(app.rzrqQueryActivity.getParent()).setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg).setCancelable(false)
                .setPositiveButton("确定", new QueryConfirmDialogListener(RR_TradeQueryActivity.this)).create().show();
    }
}
