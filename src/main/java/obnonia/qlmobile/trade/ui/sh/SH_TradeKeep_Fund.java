/*
 * A screen panel that asks the trade adapter for an asset summary and shows six figures taken from
 * one BankItem in app.tradeRegistry.bankList. requestData points the shared adapter at this view's
 * handler and sends the request. updateAccountInfo later picks the BankItem whose bankId equals
 * the mode and writes its six values into the text views, each formatted to two decimals.
 * handleRefresh, showMessage and the three dialog methods each take a Message. State shared with
 * other screens lives on the QLMobile application object: the login and skip flags, the adapter,
 * the bank list and the display width.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.BankItem;
import obnonia.qlmobile.trade.model.ShTradeAdapter;
import obnonia.qlmobile.ui.DialogHelper;

/**
 * Panel of six fund figures for one money type. It sends the fund request and fills its text views
 * from app.tradeRegistry.bankList.
 */
public class SH_TradeKeep_Fund extends LinearLayout {
    /**
     * Application object taken from context.getApplicationContext(); the cast requires the app
     * class to be QLMobile, otherwise the constructor throws ClassCastException.
     */
    QLMobile app;

    private Context context;

    /**
     * The app-wide app.tradeAdapter cast to ShTradeAdapter; SH_TradeKeep_Stock calls setHandler on
     * this same object with its own handler.
     */
    private ShTradeAdapter tradeRequester;

    /**
     * Mode last passed to updateAccountInfo and compared with BankItem.bankId; it starts at 1, so
     * handleRefresh has a mode even before any explicit update.
     */
    private int currentMode = 1;

    private TextView balanceText;
    private TextView frozenText;
    private TextView availableText;
    private TextView withdrawableText;
    private TextView stockValueText;
    private TextView totalAssetsText;

    /**
     * Handler built with a reference to this panel and handed to the adapter in requestData.
     */
    protected Handler handler = new TradeKeepFundHandler(this);

    /**
     * Both constructors fill the same three fields; the text views stay null until findViews runs
     * from onFinishInflate.
     */
    public SH_TradeKeep_Fund(final Context context) {
        super(context);
        app = (QLMobile)context.getApplicationContext();
        this.context = context;
        this.tradeRequester = (ShTradeAdapter)app.tradeAdapter;
    }

    public SH_TradeKeep_Fund(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        app =  (QLMobile)context.getApplicationContext();
        this.context = context;
        this.tradeRequester = (ShTradeAdapter)app.tradeAdapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Views must be found first, because the width code below dereferences three of them.
        findViews();

        // Integer arithmetic: a 1080 px wide screen gives 1080 / 2 - 90 = 450 px. Only the first
        // three text views receive this width; the other three keep their layout widths.
        int screenWidth = app.displayMetrics.widthPixels;
        int columnWidth = screenWidth / 2 - 90;

        ViewGroup.LayoutParams p1 = balanceText.getLayoutParams();
        p1.width = columnWidth;
        balanceText.setLayoutParams(p1);

        ViewGroup.LayoutParams p2 = frozenText.getLayoutParams();
        p2.width = columnWidth;
        frozenText.setLayoutParams(p2);

        ViewGroup.LayoutParams p3 = availableText.getLayoutParams();
        p3.width = columnWidth;
        availableText.setLayoutParams(p3);

        Logger.debug("SH_TradeKeep_Fund", "onFinishInflate");
    }

    /**
     * Each lookup runs only while its field is null, so repeat calls keep earlier references; an
     * id missing from the layout leaves its field null.
     */
    protected void findViews() {
        if (balanceText == null)balanceText = (TextView)findViewById(R.id.txt_trade_zjye);
        if (frozenText == null)frozenText = (TextView)findViewById(R.id.txt_trade_djye);
        if (availableText == null)availableText = (TextView)findViewById(R.id.txt_trade_kyje);
        if (withdrawableText == null)withdrawableText = (TextView)findViewById(R.id.txt_trade_kqje);
        if (stockValueText == null)stockValueText = (TextView)findViewById(R.id.txt_trade_gpsz);
        if (totalAssetsText == null)totalAssetsText = (TextView)findViewById(R.id.txt_trade_zzc);
    }

    public void requestData(int tradeKeepMode) {
        // Nothing is sent unless app.tradeLoggedIn is set. A set app.skipNextQuery is cleared and skips just
        // this one request.
        if (app.tradeLoggedIn) {
            if (app.skipNextQuery) {
                app.skipNextQuery = false;
                return;
            }

            // setHandler comes before the request, so the adapter already holds this panel's
            // handler when the request goes out.
            tradeRequester.setHandler(handler);
            tradeRequester.requestAssetSummary(0);
        }
    }

    /**
     * Reapplies the onFinishInflate width rule to the same three text views, using the current
     * app.displayMetrics width; findViews must have run first.
     */
    public void resizeViews() {
        int screenWidth = app.displayMetrics.widthPixels;
        int columnWidth = screenWidth / 2 - 90;

        ViewGroup.LayoutParams p1 = balanceText.getLayoutParams();
        p1.width = columnWidth;
        balanceText.setLayoutParams(p1);

        ViewGroup.LayoutParams p2 = frozenText.getLayoutParams();
        p2.width = columnWidth;
        frozenText.setLayoutParams(p2);

        ViewGroup.LayoutParams p3 = availableText.getLayoutParams();
        p3.width = columnWidth;
        availableText.setLayoutParams(p3);
    }

    /**
     * Only arg1 == 2 redraws, reusing currentMode; every other arg1 leaves the views as they are.
     */
    public void handleRefresh(Message msg) {
        if (2 == msg.arg1) {
            updateAccountInfo(currentMode);
        }
    }

    /**
     * msg.obj must be a String: another type throws ClassCastException and null throws
     * NullPointerException at length(); an empty string shows no dialog.
     */
    public void showMessage(Message msg) {
        String message = (String) msg.obj;
        if (message.length() >0 ) {
            DialogHelper.showMessage(context, "提示", message);
        }
    }

    /**
     * msg is not read; the dialog uses fixed string resources and a button listener built with
     * this panel.
     */
    public void showTimeoutDialog(Message msg) {
        Logger.debug("SH_TradeKeep_Fund", "proc_MSG_TIMEOUT");
        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new TradeKeepFundDialogListenerOne(this))
                .create().show();
    }

    public void showLockDialog(Message msg) {
        Logger.debug("SH_TradeKeep_Fund", "proc_MSG_LOCK");
        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new TradeKeepFundDialogListenerTwo(this))
                .create().show();
    }

    /**
     * Unlike the timeout and lock dialogs, this one is not cancelable, so it closes only through
     * its button.
     */
    public void showDisconnectDialog(Message msg) {
        Logger.debug("SH_TradeKeep_Fund", "proc_MSG_DISCONNECT");
        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new TradeKeepFundDialogListenerThree(this))
                .create().show();
    }

    /**
     * Linear scan; the first BankItem whose bankId equals vMode wins and later duplicates are
     * ignored. Example: ids [0, 1, 1] with vMode 1 use index 1. An empty list or no match leaves
     * flag false, and all six views get "---".
     */
    public void updateAccountInfo(int vMode) {
        // Stored before the scan, so a later handleRefresh repeats this mode even when no item
        // matched.
        currentMode = vMode;

        boolean flag = false;
        for (int i = 0; i < app.tradeRegistry.bankList.size(); i++) {
            BankItem bankInfo = (BankItem) app.tradeRegistry.bankList.get(i);
            if (bankInfo.bankId != vMode)
                continue;

            // The six BankItem fields go to the six views in this fixed order.
            setFormattedText(balanceText, bankInfo.bankCodeText);
            setFormattedText(frozenText, bankInfo.bankBranch);
            setFormattedText(availableText, bankInfo.bankName);
            setFormattedText(withdrawableText, bankInfo.bankCity);
            setFormattedText(stockValueText, bankInfo.bankProvince);
            setFormattedText(totalAssetsText, bankInfo.bankPhone);

            flag = true;
            break;
        }

        if (!flag) {
            setFormattedText(balanceText, "---");
            setFormattedText(frozenText, "---");
            setFormattedText(availableText, "---");
            setFormattedText(withdrawableText, "---");
            setFormattedText(stockValueText, "---");
            setFormattedText(totalAssetsText, "---");
        }
    }

    /**
     * Every value, including the "---" placeholder, passes through TextUtil.formatNumber with 2
     * decimals before display.
     */
    private void setFormattedText(TextView tv, String s) {
        s = TextUtil.formatNumber(s, 2);
        tv.setText(s);
    }

    /**
     * Shows the same placeholder as the no-match case, without changing currentMode or reading
     * bankList.
     */
    public void resetFields() {
        Logger.debug("SH_TradeKeep_Fund", "resetCtrls");
        setFormattedText(balanceText, "---");
        setFormattedText(frozenText, "---");
        setFormattedText(availableText, "---");
        setFormattedText(withdrawableText, "---");
        setFormattedText(stockValueText, "---");
        setFormattedText(totalAssetsText, "---");
    }
}
