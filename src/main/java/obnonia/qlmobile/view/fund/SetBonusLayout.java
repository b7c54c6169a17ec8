/*
 * Lets the user set a fund's dividend mode. requestFundInfo queries a fund code, and
 * dispatchMessage routes each reply first by what and then by arg1. A reply with what 200 and arg1
 * 59 stores the company code, fund code and fee mode and shows the name and limit; arg1 52 shows
 * the contract number. A reply with what 201 clears the form and shows its text. submitBonus sends
 * the chosen type using the stored fields, so it relies on an earlier fund-info reply.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.model.TradeData;
import obnonia.qlmobile.trade.model.TradeRequests;

/**
 * Form for choosing a fund's dividend mode. Both constructors build the views and handler.
 */
public class SetBonusLayout extends LinearLayout {

    protected Context context;
    /**
     * Holds the same object as context, and is used to inflate the view and build the spinner
     * adapter.
     */
    private Context layoutContext;
    protected QLMobile app;
    protected Dialog dialog;
    private EditText codeInput;
    private EditText nameInput;
    private Spinner modeSpinner;
    EditText limitInput;
    private Button commitButton;
    private Button resetButton;
    /**
     * These keep their defaults ("" for the code, null for the company and 0 for the fee mode)
     * until handleQueryResult fills them from a fund-info reply.
     */
    private String fundCode = "";
    private String companyCode;
    private int feeMode = 0;
    View.OnClickListener clickListener = new SetBonusClickListener(this);
    SetBonusCodeCallback networkListener;
    private SetBonusConfirmAction buttonListener;

    /**
     * Used when SetBonusActivity inflates shiji_setbonus; builds the same views and handler as the
     * single-argument constructor.
     */
    public SetBonusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        app = (QLMobile) context.getApplicationContext();

        this.context = context;
        layoutContext = context;

        initHandler();
        setupListeners();
        initViews();
    }

    public SetBonusLayout(Context context) {
        super(context);

        app = (QLMobile) context.getApplicationContext();

        this.context = context;
        layoutContext = context;

        initHandler();
        setupListeners();
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Logger.print("---------------onFinishInflate--------------------");
    }

    private void initViews() {
        // Inflates into this layout, so the this.findViewById calls below find the buttons.
        View inflated = LayoutInflater.from(layoutContext).inflate(R.layout.shiji_setbonus_view,  this);

        codeInput = (EditText) inflated.findViewById(R.id.simple_input_0);
        codeInput.addTextChangedListener(new SetBonusCodeWatcher(this));
        modeSpinner = (Spinner) inflated.findViewById(R.id.simple_spinner_1);
        nameInput = (EditText) inflated.findViewById(R.id.simple_input_2);
        limitInput = (EditText) inflated.findViewById(R.id.simple_input_3);

        // This order must match getFHFS and getFhfsString, which index their own arrays by the
        // selected position.
        String modes[] = {"现金分红", "全部投资"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(layoutContext, android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(new SetBonusSpinnerListener(this));

        commitButton = (Button) this.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(clickListener);
        resetButton = (Button) this.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(clickListener);

        setupExtra();
    }

    private void setupExtra() {

    }

    /**
     * Clearing the code also reaches SetBonusCodeWatcher as an edit. The stored company code, fund
     * code and fee mode keep their values.
     */
    public void clearInputs() {
        codeInput.setText("");
        modeSpinner.setSelection(0);
        nameInput.setText("");
        limitInput.setText("");
    }

    final void notifyCommit() {
        if (buttonListener != null)
            buttonListener.confirmSetBonus();
    }

    public void setOnButtonClickListener(SetBonusConfirmAction r) {
        buttonListener = r;
    }

    public void setOnNetWorkListener(SetBonusCodeCallback r) {
        networkListener = r;
    }

    public void setCode(String code) {
        codeInput.setText(code);
    }

    public String getCode() {
        return codeInput.getText().toString();
    }

    /**
     * Maps the spinner position to a code: position 0 (现金分红) gives 2, position 1 (全部投资) gives 1,
     * and no selection (-1) gives 0.
     */
    public int getFHFS() {
        int[] values = {2, 1};

        int pos = modeSpinner.getSelectedItemPosition();
        if(pos < 0) return 0;

        return values[pos];
    }

    public String getFhfsString() {
        String[] values = {"现金分红", "全部投资"};

        int pos = modeSpinner.getSelectedItemPosition();
        // With no selection this falls back to the first label, whereas getFHFS returns 0 in that
        // case.
        if(pos < 0) pos = 0;

        return values[pos];
    }

    public void setValues(String fundName, String limit) {
        nameInput.setText(fundName);
        limitInput.setText(limit);
    }

    protected Handler handler;

    public void initHandler() {
        handler = new SetBonusHandler(this);
    }

    void dispatchMessage(Message msg) {
        Logger.print("msg.what====" + msg.what);
        Logger.print("msg.arg1====" + msg.arg1);
        Logger.debug("Halder:", msg.what + "//" + msg.arg1 + "//" + msg.obj);

        // what 200 means arg1 names the reply kind, and what 201 means obj carries message text.
        // Any other what is ignored.
        switch (msg.what) {
            case 200: {
                switch (msg.arg1) {
                    case 59:
                        handleQueryResult(msg);
                        break;

                    case 52:
                        showBonusSuccess(msg);
                        break;

                    default:
                        break;
                }
                break;
            }

            case 201: {
                clearInputs();
                clearFocus();

                // The string concatenation turns a null obj into "null" instead of throwing.
                String message = "" + msg.obj;
                showMessageDialog("提示", message);
            }
            break;

            default:
                break;
        }
    }

    public void setupListeners() {
        setOnButtonClickListener(new SetBonusConfirmListener(this));
        setOnNetWorkListener(new SetBonusCodeListener(this));
    }

    /**
     * 根据基金代码查询基金信息
     */
    void requestFundInfo(String code) {
        app.setTradeHandler(handler);
        TradeRequests.queryFundInfo(app.tradeAdapter, app.tradeRegistry, "", "", code, 0, 0);
    }

    /**
     * Sends type along with the companyCode, fundCode and feeMode from the last fund-info reply,
     * which are null, "" and 0 before any reply arrives. Unlike requestFundInfo, this method does
     * not call setTradeHandler itself.
     */
    void submitBonus(TradeData tradeData, int type) {
        String jjzh = tradeData.getOfAccountName(companyCode);
        Logger.print("基金账号jjzh=" + jjzh);

        TradeRequests.submitBonusSetting(app.tradeAdapter, tradeData, jjzh, companyCode, fundCode, type, feeMode);
    }

    private void requestAccountInfo() {
        app.setTradeHandler(handler);
        TradeRequests.queryFundAccounts(app.tradeAdapter, app.tradeRegistry);
    }

//-----------------------处理返回信息---------------------------------

    private void handleQueryResult(Message msg) {
        // Reads the first row: columns 30, 31, 8, 9 and 28 hold the company code, fund name, fund
        // code, limit and fee mode. Unlike OrderPlaceLayout, which reads the name from column 9,
        // this reads column 9 as the limit.
        QueryResult reader = (QueryResult) msg.obj;
        reader.moveToFirst();

        companyCode = reader.getString(30);
        String fundName = reader.getString(31);
        fundCode = reader.getString(8);
        String limit = reader.getString(9);
        feeMode = reader.getInt(28);

        Logger.debug("AAA:", fundName + "//" + limit);
        setValues(fundName, limit);

        // Accounts are fetched only when the registry has none, and submitBonus later looks up the
        // account name by companyCode.
        if (app.tradeRegistry.ofAccountList.size() == 0) {
            requestAccountInfo();
        }
    }


    private void showBonusSuccess(Message msg) {
        QueryResult reader = (QueryResult) msg.obj;
        reader.moveToFirst();
        // Column 10 of the first row holds the contract number.
        String contractCode = reader.getString(10);

        Logger.print("合同序号value=====" + contractCode);
        showMessageDialog("分红方式设置", "合同序号" + contractCode);
    }

    public void showMessageDialog(String title, String message) {
        // The success reply and what 201 messages both use this dialog, which cannot be cancelled,
        // so both close through SetBonusResetDialogListener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new SetBonusResetDialogListener(this))
                .create();
        dialog.show();
    }

}
