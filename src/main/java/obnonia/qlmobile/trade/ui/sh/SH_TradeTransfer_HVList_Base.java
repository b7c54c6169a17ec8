/*
 * Provides the shared screen logic for the bank–securities transfer activities. onCreate picks
 * transferType and a layout from the concrete subclass, and later steps branch on that number.
 * createListeners must run before bindViews, and createSelectListeners before initSpinners,
 * because those attach whatever the listener fields hold at that moment. The bank spinner is
 * filled from app.tradeRegistry, findBankInfo matches the chosen bank and currency to a BankInfo,
 * and updatePasswordFields shows or hides the password rows that validateInputs then checks.
 * Requests go out through app.tradeAdapter with messageHandler as reply target, and replies return
 * to onUpdateData, onErrorReply, onTimeout, onLock and onDisconnect.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastUtil;
import obnonia.qlmobile.trade.model.BankInfo;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.ui.DialogHelper;

public class SH_TradeTransfer_HVList_Base
extends Activity {

   //context object
   protected Context context;
   /**
    * Application object that holds tradeRegistry, tradeAdapter and the flags read here, such as
    * skipNextQuery, sfcgEnabled and tradeLoggedIn.
    */
   protected QLMobile app;

   protected Button backButton;
   protected Button queryButton;
   public Button commitButton;
   public Button resetButton;
   public Button guijiButton;
   protected TextView titleView;
   protected HVListView listView;
   
   /**
    * Position in moneyNames that findBankInfo reads as the selected currency; it must be inside
    * moneyNames' bounds whenever findBankInfo runs.
    */
   public int moneyIndex;
   public Spinner bankSpinner;
   public Spinner moneySpinner;
   public EditText moneyEdit;
   public EditText bankPasswordEdit;
   public EditText moneyPasswordEdit;
   /**
    * Rebuilt by initSpinners from the keys of app.tradeRegistry.bankAccountMap and shared with
    * bankAdapter as the bank spinner's items.
    */
   public ArrayList bankNames = new ArrayList();
   /**
    * Currency names indexed by moneyIndex; while this list is empty, findBankInfo logs an error
    * and returns before any lookup.
    */
   public ArrayList moneyNames = new ArrayList();
   
   /**
    * Defaults to 5 and is overwritten in onCreate: 2 for SH_TradeTransfer_BanktoStock, 3 for
    * SH_TradeTransfer_StocktoBank, 4 for SH_TradeTransfer_QueryBank, 6 for
    * SH_TradeTransfer_SFCG_Transfer, 5 for SH_TradeTransfer_QueryTransfer and 7 for
    * SH_TradeTransfer_SFCG_QueryDetail. bindViews, updateTabVisibility, updatePasswordFields and
    * validateInputs branch on it.
    */
   public int transferType = 5;
   protected int headId;

   protected int visibleCount = 0;
   protected int firstVisible = 0;
   protected int currentPage = 0;
   protected int pageSize = 50;
   protected int totalNum;
   /**
    * Reset to 0 by sendQueryRequest whenever it starts a fresh query with a non-zero flag.
    */
   protected int pageOffset = 0;
   /**
    * True from the moment sendQueryRequest marks a request outstanding until setRequesting(false)
    * clears it; while true, a second send does not touch the footer again.
    */
   protected boolean requestPending;
   /**
    * Null whenever no progress dialog exists; showProgress and hideProgress both keep that rule.
    */
   protected Dialog progressDialog;

   //query result
   protected QueryResult responseData = new QueryResult();
   /**
    * Created together with listView in bindViews, so bindViews must run before sendQueryRequest or
    * onErrorReply clear it.
    */
   protected ArrayList rowItems;
   /**
    * Row maps that openDetail reads by position; cleared on a fresh query and on error reply 44.
    */
   protected ArrayList records;

   //list adapter
   protected TradeListAdapter listAdapter;

   //bankInfo
   public BankInfo selectedBankInfo;

   /**
    * Handed to app.tradeAdapter right before each request, so the adapter's replies are delivered
    * to this activity.
    */
   protected Handler messageHandler = new TransferHVListHandler(this);
   /**
    * Empty hooks for subclasses: onTransferDone runs after reply codes 2, 44, 90 and 93, and
    * onBeforeRequest runs just before a request is sent.
    */
   protected void onTransferDone() {}
   protected void onBeforeRequest() {}
   protected void onRefreshed(int pageSize) {}
   protected void onQueryFailed(int pageSize) {}

   //click listener for buttons
   protected View.OnClickListener backListener;
   protected View.OnClickListener queryListener;
   public View.OnClickListener commitListener;
   public View.OnClickListener resetListener;
   public View.OnClickListener guijiListener;
   public AdapterView.OnItemSelectedListener moneySelectListener;
   public AdapterView.OnItemSelectedListener bankSelectListener;

   //scroll listener for listview
   protected AbsListView.OnScrollListener scrollListener;
   //select listener for listview
   protected AdapterView.OnItemClickListener itemClickListener;

   //column titles of list view
   public CharSequence[] codes;
   /**
    * Column titles that buildHeader lays out; index 0 goes to the fixed first column and the rest
    * to the wider header part.
    */
   public CharSequence[] headers;
   public int[] columnWidths;
   public int mode;
   public ArrayAdapter bankAdapter;
   public ArrayAdapter moneyAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before any setContentView call, so the title bar is
      // removed here, before the layout chain below.
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      // Each subclass matches exactly one branch. An unlisted subclass keeps transferType 5 and
      // gets no layout from this method.
      if (this instanceof SH_TradeTransfer_BanktoStock) {
         this.transferType = 2;
         this.setContentView(R.layout.sh_trade_transfer_base);
      }
      else if (this instanceof SH_TradeTransfer_StocktoBank) {
         this.transferType = 3;
         this.setContentView(R.layout.sh_trade_transfer_base);
      }
      else if (this instanceof SH_TradeTransfer_QueryBank) {
         this.transferType = 4;
         this.setContentView(R.layout.sh_trade_transfer_base);
      }
      else if (this instanceof SH_TradeTransfer_SFCG_Transfer) {
         this.transferType = 6;
         this.setContentView(R.layout.sh_trade_transfer_base);
         // Runs only for type 6 and needs the layout set just above; it hides the plain transfer
         // tab and shows the SFCG tab and the collection row.
         updateTabVisibility();
      }
      else if (this instanceof SH_TradeTransfer_QueryTransfer) {
         this.transferType = 5;
         this.setContentView(R.layout.sh_trade_transfer_querytransfer);
      }
      else if (this instanceof SH_TradeTransfer_SFCG_QueryDetail) {
         this.transferType = 7;
         this.setContentView(R.layout.sh_trade_sfcg_querydetail);
      }

      // Set after the layout chain; the dialogs, toasts and inflation in later methods rely on
      // context being assigned.
      this.app = ((QLMobile)this.getApplication());
      this.context = (Context)this;
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Rebuilds the column header. The first title sits in a 100-pixel-wide column, and the rest sit
    * in head2, whose width is 100 per remaining title. For example, five headers give head2 a
    * width of (5-1)*100 = 400. Titles of 8 or more characters get the small font and shorter ones
    * the xmid font. head2 and its width are then handed to listView.
    */
   protected void buildHeader() {
		LinearLayout header = (LinearLayout) findViewById(R.id.listHeader);
		// Clearing first means a repeated call replaces the header row instead of adding a second
		// one.
		header.removeAllViews();
		LinearLayout headerView =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout head1 = (LinearLayout)headerView.findViewById(R.id.item1);
		LinearLayout head2 = (LinearLayout)headerView.findViewById(R.id.head);
		headerView.setVerticalGravity(Gravity.CENTER);
		head1.setVerticalGravity(Gravity.CENTER);
		head2.setVerticalGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams lp1 = head1.getLayoutParams(); 
		lp1.width = 100;
		// The template's own children are removed so that only the title added below shows in the
		// first column.
		head1.removeAllViews();
		head1.setLayoutParams(lp1);
		head1.setPadding(0, 0, 0, 0);
		
		ViewGroup.LayoutParams lp2 = head2.getLayoutParams(); 
		lp2.width = (headers.length-1) * 100;
		head2.setLayoutParams(lp2);
		
		if(headers != null) {
			TextView title1 = new TextView(context);
			LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
			title1.setGravity(Gravity.CENTER);
			if(headers[0].length() >= 8) title1.setTextSize((int)this.getResources().getDimension(R.dimen.font_small));
			else title1.setTextSize((int)this.getResources().getDimension(R.dimen.font_xmid));
			title1.setText(headers[0]);
			head1.addView(title1, lpa);
			
			for(int i = 1; i < headers.length; i++) {
				TextView title = new TextView(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
				title.setGravity(Gravity.CENTER);
				if(headers[i].length() >= 8) title.setTextSize((int)this.getResources().getDimension(R.dimen.font_small));
				else title.setTextSize((int)this.getResources().getDimension(R.dimen.font_xmid));
		        title.setText(headers[i]);
		        head2.addView(title, lp);
			}
		} else
			Logger.error("SH_TradeTransfer_HVList_Base", "heads==null!");
		header.addView(headerView);
		// listView keeps a reference to the scrolling part of the header and gets the same total
		// width as the list body.
		listView.headerLayout = head2;
		listView.setWidth(lp2.width);
	}

   /**
    * Looks up views and attaches listeners only where the field is still null, so repeated calls
    * do not rebind anything. Listeners are read from their fields at lookup time, so
    * createListeners must have run already. The commit button's colour and text and the amount
    * label follow transferType. For type 4, the amount field is made read-only and its row is
    * hidden.
    */
   protected void bindViews() {
      if(this.titleView == null) {
         this.titleView = (TextView)this.findViewById(R.id.title);
      }

      if(this.backButton == null) {
         this.backButton = (Button)this.findViewById(R.id.btn_back);
         this.backButton.setOnClickListener(this.backListener);
      }

      if(this.queryButton == null) {
         this.queryButton = (Button)this.findViewById(R.id.btn_query);
         this.queryButton.setOnClickListener(this.queryListener);
      }

      // The three edits are looked up only when all three are still null, and then always as a
      // set.
      if(this.moneyEdit == null && this.bankPasswordEdit == null && this.moneyPasswordEdit == null) {
         this.moneyEdit = (EditText)this.findViewById(R.id.edit_money);
         this.bankPasswordEdit = (EditText)this.findViewById(R.id.edit_bank_password);
         this.moneyPasswordEdit = (EditText)this.findViewById(R.id.edit_money_password);
      }

      if(this.commitButton == null && this.resetButton == null) {
         this.commitButton = (Button)this.findViewById(R.id.button_commit);
         // Layouts without a commit button skip the styling, and still get the reset and
         // collection buttons looked up below.
         if(this.commitButton != null) {
            this.commitButton.setOnClickListener(this.commitListener);
            TextView txt3 = (TextView)this.findViewById(R.id.txt_3);
            if(this.transferType == 2) {
               this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
               this.commitButton.setText("确  定");
               txt3.setText("转入金额");
            }
            else if(this.transferType == 3) {
               this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
               this.commitButton.setText("确  定");
               txt3.setText("转出金额");
            }
            else if(this.transferType == 4) {
               this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
               this.commitButton.setText("查  询");
               txt3.setText("资金余额");
               // For the balance query the amount field only displays a result (onUpdateData fills
               // it on reply 43), so it cannot be edited or focused.
               moneyEdit.setEnabled(false);
               moneyEdit.setFocusable(false);
               moneyEdit.setFocusableInTouchMode(false);
               findViewById(R.id.table_row_money).setVisibility(View.GONE);
            }
            else if (this.transferType == 6) {
               this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
               this.commitButton.setText("确  定");
               txt3.setText("转出金额");
            }
         }

         this.resetButton = (Button)this.findViewById(R.id.button_reset);
         if(this.resetButton != null) {
            this.resetButton.setOnClickListener(this.resetListener);
         }

         this.guijiButton = (Button)this.findViewById(R.id.button_guiji);
         if(this.guijiButton != null) {
            this.guijiButton.setOnClickListener(this.guijiListener);
         }
      }

      // rowItems and records are created here together with the list view.
      if(this.listView == null) {
         this.listView = (HVListView)this.findViewById(R.id.listview);
         this.rowItems = new ArrayList();
         this.records = new ArrayList();
         this.listView.setOnScrollListener(this.scrollListener);
      }

   }

   /**
    * Types 2, 3 and 4 show the plain transfer tab only. Type 6 shows the SFCG tab and the
    * collection row. Any other type leaves visibility as the layout defines it.
    */
   protected void updateTabVisibility() {
      View tabYZZZ = this.findViewById(R.id.layout_tab_yzzz);
      View tabSFCG = this.findViewById(R.id.layout_tab_sfcg);
      View tabGuiji = this.findViewById(R.id.layout_guiji);
      
      if (this.transferType == 2 || this.transferType == 3 || this.transferType == 4) {
         tabYZZZ.setVisibility(View.VISIBLE);
         tabSFCG.setVisibility(View.GONE);
         tabGuiji.setVisibility(View.GONE);
      }
      else if (this.transferType == 6) {
         tabYZZZ.setVisibility(View.GONE);
         tabSFCG.setVisibility(View.VISIBLE);
         tabGuiji.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Every listener is built from a helper class that keeps a reference to this activity; the
    * fields are only read when bindViews attaches them.
    */
   protected void createListeners() {
      this.backListener = new TransferHVListFinishListener(this);
      this.queryListener = new TransferHVListQueryListener(this);
      this.scrollListener = new TransferHVListScrollListener(this);
      this.itemClickListener = new TransferHVListItemClickListener(this);
      this.commitListener = new TransferHVListConfirmListener(this);
      this.resetListener = new TransferHVListQueryButtonListener(this);
      this.guijiListener = new TransferHVListFundCollectListener(this);
   }

   /**
    * Fills the bank spinner from the registry's account map and attaches bankSelectListener, which
    * must already be created by createSelectListeners. Layouts without spinner_bank skip the fill.
    */
   public void initSpinners() {
      this.bankSpinner = (Spinner)this.findViewById(R.id.spinner_bank);
      if(bankSpinner != null) {
    	 bankNames.clear();
   	     // Item order follows the map's iteration order, so position 0, selected below, is
   	     // whatever key the map yields first.
   	     for(Map.Entry mapItem : (Set<Map.Entry>) app.tradeRegistry.bankAccountMap.entrySet()) {
            Object key = mapItem.getKey();
            bankNames.add((String)key);
      	 }
      
   	     bankAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, bankNames);
         bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         bankSpinner.setAdapter(bankAdapter);
         bankSpinner.setOnItemSelectedListener(bankSelectListener);
         bankSpinner.setSelection(0);
      }

      this.moneySpinner = (Spinner)this.findViewById(R.id.spinner_money);
      if(moneySpinner != null) {
      }
   }

   public void createSelectListeners() {
      this.moneySelectListener = new TransferHVListMoneySelectedListener(this);
      this.bankSelectListener = new TransferHVListBankSelectedListener(this);
   }

   /**
    * Empties all three edits, puts both spinners back on their first item and reruns findBankInfo,
    * so that selectedBankInfo and the password rows match that first choice. Both spinners must
    * exist.
    */
   public void clearInputs() {
      this.moneyEdit.setText("");
      this.bankPasswordEdit.setText("");
      this.moneyPasswordEdit.setText("");
      this.bankSpinner.setSelection(0);
      this.moneySpinner.setSelection(0);
      this.findBankInfo();
   }

   /**
    * Scans the first bankCount entries of bankInfoList and skips entries with an empty currency or
    * bank name. It compares both names ignoring case, so a spinner text of "BANK1" matches
    * bankName "bank1". The first match becomes selectedBankInfo and drives updatePasswordFields.
    * With no match, the previous selection and the fields stay as they were.
    */
   protected void findBankInfo() {
      if(this.bankSpinner.getSelectedItem() == null) {
         Logger.error("SH_TradeTransfer_HVList_Base", "bank is null!");
         return;
      }

      String bank = this.bankSpinner.getSelectedItem().toString();
      // Guards the get(moneyIndex) below against an empty list.
      if(moneyNames.size() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "money is null!");
         return;
      }
      String money = (String) moneyNames.get(this.moneyIndex);
      Logger.info("SH_TradeTransfer_HVList_Base", "bank = " + bank + ", money = " + money);

      for(int i = 0; i < app.tradeRegistry.bankCount; ++i) {
    	 BankInfo bi = (BankInfo)app.tradeRegistry.bankInfoList.get(i);
    	 if(bi.currencyName.length() <= 0 || bi.bankName.length() <= 0) {
         	Logger.error("SH_TradeTransfer_HVList_Base", "bi.hbmc || bi.yhmc is null!");
         	continue;
    	 }
         if(bi.currencyName.compareToIgnoreCase(money) == 0 && bi.bankName.compareToIgnoreCase(bank) == 0) {
            this.selectedBankInfo = bi;
            this.updatePasswordFields(bi);
            return;
         }
      }
   }

   /**
    * Clears all three edits, then picks a flag pair by type: yzq flags for 2, qzy flags for 3, and
    * cxmm/qsmm flags for 4. Flag 0 hides the row, and 1 or 2 shows it with a query-password or
    * fund-password label on the bank side, or a fund-password or trade-password label on the
    * broker side. Other types only get the edits cleared. A flag outside the handled values shows
    * the row with its label unchanged.
    */
   protected void updatePasswordFields(BankInfo selectedBankInfo) {
      if(selectedBankInfo != null) {
         Logger.info("SH_TradeTransfer_HVList_Base", "prepPasswordCtrls, cxmm_flag=" + selectedBankInfo.cxmmFlag + ", qsmm_flag=" + selectedBankInfo.qsmmFlag + ", yzq_yhmm_flag=" + selectedBankInfo.yzqYhmmFlag + ", yzq_zjmm_flag=" + selectedBankInfo.yzqZjmmFlag + ", qzy_yhmm_flag=" + selectedBankInfo.qzyYhmmFlag + ", qzy_zjmm_flag=" + selectedBankInfo.qzyZjmmFlag);
         View tableRowMoneyPassword = this.findViewById(R.id.table_row_money_password);
         View tableRowBankPassword = this.findViewById(R.id.table_row_bank_password);
         TextView bankPasswordLabel = (TextView)this.findViewById(R.id.txt_4);
         TextView moneyPasswordLabel = (TextView)this.findViewById(R.id.txt_5);
         moneyEdit.setText("");
         bankPasswordEdit.setText("");
         moneyPasswordEdit.setText("");
         
    if (this.transferType == 2) {
       int bankPasswordType = selectedBankInfo.yzqYhmmFlag;
       if(bankPasswordType == 0) {
          tableRowBankPassword.setVisibility(View.GONE);
       }
       else {
          tableRowBankPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             bankPasswordLabel.setText("银行查询密码");
          }
          else if(bankPasswordType == 2) {
             bankPasswordLabel.setText("银行资金密码");
          }
       }

       bankPasswordType = selectedBankInfo.yzqZjmmFlag;
       if(bankPasswordType == 0) {
          tableRowMoneyPassword.setVisibility(View.GONE);
       }
       else {
          tableRowMoneyPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             moneyPasswordLabel.setText("券商资金密码");
          }
          else if(bankPasswordType == 2) {
             moneyPasswordLabel.setText("券商交易密码");
          }
       }
    }

    else if (this.transferType == 3) {
       int bankPasswordType = selectedBankInfo.qzyYhmmFlag;
       if(bankPasswordType == 0) {
          tableRowBankPassword.setVisibility(View.GONE);
       }
       else {
          tableRowBankPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             bankPasswordLabel.setText("银行查询密码");
          }
          else if(bankPasswordType == 2) {
             bankPasswordLabel.setText("银行资金密码");
          }
       }

       bankPasswordType = selectedBankInfo.qzyZjmmFlag;
       if(bankPasswordType == 0) {
          tableRowMoneyPassword.setVisibility(View.GONE);
       }
       else {
          tableRowMoneyPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             moneyPasswordLabel.setText("券商资金密码");
          }
          else if(bankPasswordType == 2) {
             moneyPasswordLabel.setText("券商交易密码");
          }
       }
    }

    else if(this.transferType == 4) {
       int bankPasswordType = selectedBankInfo.cxmmFlag;
       if(bankPasswordType == 0) {
          tableRowBankPassword.setVisibility(View.GONE);
       }
       else if(bankPasswordType == 3) {
          tableRowBankPassword.setVisibility(View.GONE);
          ToastUtil.show(context, "银行资金余额不可查！");
       }
       else {
          tableRowBankPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             bankPasswordLabel.setText("银行查询密码");
          }
          else if(bankPasswordType == 2) {
             bankPasswordLabel.setText("银行资金密码");
          }
       }

       bankPasswordType = selectedBankInfo.qsmmFlag;
       if(bankPasswordType == 0) {
          tableRowMoneyPassword.setVisibility(View.GONE);
       }
       else if(bankPasswordType == 3) {
          tableRowMoneyPassword.setVisibility(View.GONE);
          ToastUtil.show(context, "银行资金余额不可查！");
       }
       else {
          tableRowMoneyPassword.setVisibility(View.VISIBLE);
          if(bankPasswordType == 1) {
             moneyPasswordLabel.setText("券商资金密码");
          }
          else if(bankPasswordType == 2) {
             moneyPasswordLabel.setText("券商交易密码");
          }
       }
       
       // Example: cxmmFlag 0 and qsmmFlag 3 give a disabled commit button. Only when neither flag
       // is 3 is the button enabled again.
       if (selectedBankInfo.cxmmFlag == 3 || selectedBankInfo.qsmmFlag == 3)
          this.commitButton.setEnabled(false);
       else
          this.commitButton.setEnabled(true);

    }
      }
   }

   protected boolean isAmountRequired() {
      return false;
   }

   /**
    * Runs the checks in order and stops at the first failure, which shows a toast and, for the
    * text fields, moves focus to the offending field. The amount check is skipped for type 4.
    * Password checks apply only to rows that updatePasswordFields left visible. Returns true only
    * when every check passes.
    */
   protected boolean validateInputs() {
      boolean ret = false;
      if(this.bankSpinner.getSelectedItem().toString().length() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "m_spinner_bank is null!");
         ToastUtil.show(this.context, "请选择银行！");
      }
      else if(this.moneySpinner.getSelectedItem().toString().length() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "m_spinner_money is null!");
         ToastUtil.show(this.context, "请选择币种！");
      }
      else if(this.transferType != 4 && this.moneyEdit.getText().toString().length() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "m_edit_money is null!");
         ToastUtil.show(this.context, "请输入价格！");
         moneyEdit.requestFocusFromTouch();
      }
      else if(findViewById(R.id.table_row_bank_password).getVisibility() == View.VISIBLE && this.bankPasswordEdit.getText().toString().length() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "m_edit_bank_password is null!");
         ToastUtil.show(this.context, "请输入密码！");
         bankPasswordEdit.requestFocusFromTouch();
      }
      else if(findViewById(R.id.table_row_money_password).getVisibility() == View.VISIBLE && this.moneyPasswordEdit.getText().toString().length() <= 0) {
         Logger.error("SH_TradeTransfer_HVList_Base", "m_edit_money_password is null!");
         ToastUtil.show(this.context, "请输入密码！");
         moneyPasswordEdit.requestFocusFromTouch();
      }
      else {
         ret = true;
      }

      return ret;
   }

   /**
    * If app.skipNextQuery is set, it consumes the flag and sends nothing. Otherwise it runs
    * onBeforeRequest, and a non-zero flag clears the lists and resets pageOffset to start from
    * scratch. It then marks the request pending with the footer shown and sends one of two
    * requests, chosen by app.sfcgEnabled. listAdapter must be set before this runs.
    */
   protected void sendQueryRequest(int flag) {
      if(this.app.skipNextQuery) {
         this.app.skipNextQuery = false;
      }
      else {
         Logger.info("SH_TradeTransfer_HVList_Base", "SendQueryFundRequest");
         this.onBeforeRequest();
         if(flag != 0) {
            this.records.clear();
            this.rowItems.clear();
            this.pageOffset = 0;
         }

         if(!this.requestPending) {
            this.requestPending = true;
            this.listAdapter.setFooterVisible(true);
         }

         if(this.app.sfcgEnabled) {
        	// The handler is set before each call because app.tradeAdapter is shared; this way the
        	// reply reaches this activity's messageHandler.
        	this.app.tradeAdapter.setHandler(this.messageHandler);
            this.app.tradeAdapter.requestBankAccounts();
         }
         else {
        	this.app.tradeAdapter.setHandler(this.messageHandler);
            this.app.tradeAdapter.requestAssetSummary(0);
         }
      }

   }

   /**
    * An existing dialog, showing or not, is dropped and replaced with a new one.
    */
   protected void showProgress() {
	  if(progressDialog != null) hideProgress();
 	  // hideProgress has just nulled the field, so this check passes and a new cancelable dialog
 	  // is built and shown.
 	  if(progressDialog == null) {
	 	progressDialog= new Dialog(this.context, R.style.Theme_TransparentDialog);
		progressDialog.setContentView(R.layout.progress_dialog);
		progressDialog.setCancelable(true);
		progressDialog.show();
      }
   }

   /**
    * Cancels, dismisses and nulls the dialog; does nothing when no dialog exists.
    */
   protected void hideProgress() {
      if (this.progressDialog != null) {
         this.progressDialog.cancel();
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }
   }
   
   /**
    * Only false has an effect. listAdapter may still be null when a reply arrives.
    */
   protected void setRequesting(boolean isReq) {
	    // Clears the pending flag, closes the progress dialog and hides the list footer.
	    if(!isReq) {
	       if(requestPending) requestPending = false;
	       this.hideProgress();
	       if(listAdapter != null)
	          this.listAdapter.setFooterVisible(false);
	    }
   }

   /**
    * msg.arg1 is a row position into records and must be in range. The chosen row and the codes
    * array are parked on app for TradeDetailActivity, which also gets its title through the
    * "Title" extra.
    */
   protected void openDetail(Message msg) {
      this.app.detailRecord = (Map)this.records.get(msg.arg1);
      this.app.detailFieldNames = this.codes;
      Intent it = new Intent(this, TradeDetailActivity.class);
      Bundle bd = new Bundle();
      bd.putString("Title", "资金详细");
      it.putExtras(bd);
      this.startActivity(it);
   }

   /**
    * Clears the request state, then acts on the reply code in msg.arg1. Code 41 shows the transfer
    * serial number, and 43 puts the balance into moneyEdit. Codes 91 and 92 show result dialogs
    * for ledger transfer and fund collection. Codes 2, 44, 90 and 93 store the result and call
    * onTransferDone. The blocks are separate if statements, but because the codes differ, each
    * reply takes at most one of them.
    */
   protected void onUpdateData(Message msg) {
	  Logger.info("SH_TradeTransfer_HVList_Base", "proc_MSG_UPDATE_DATA");
	  setRequesting(false);
	  if(msg.arg1 == 41) {
         // The transfer result is read from its first row, and the dialog's OK button hands
         // control to TransferHVListResetListener.
         this.responseData = (QueryResult)msg.obj;
         this.responseData.moveToFirst();
         
         String strMessage = new String();
         strMessage = "流水号：" + this.responseData.getString(35);
         String strTitle = "转账成功";
         new AlertDialog.Builder(this.context)
         .setTitle(strTitle)
         .setMessage(strMessage)
         .setPositiveButton("确定", new TransferHVListResetListener(this))
         .create().show();
      } else if(msg.arg1 == 43) {
    	 setRequesting(false);
    	 // Edits are emptied before the balance from column 40 is written into the read-only
    	 // amount field.
    	 this.moneyEdit.setText("");
         this.bankPasswordEdit.setText("");
         this.moneyPasswordEdit.setText("");
         
         this.responseData = (QueryResult)msg.obj;
         String bankMoney = this.responseData.getString(40);
         this.moneyEdit.setText(bankMoney);
      } 

      if (msg.arg1 == 91) {
	     this.responseData = (QueryResult)msg.obj;
	     this.responseData.moveToFirst();
	         
	     String strMessage = new String();
	     String strTitle = "资金台账间互转";
	     strMessage = "资金台账间互转成功，转出流水号为：" ;
         // The message joins the outgoing serial from column 51 and the incoming serial from
         // column 52.
         strMessage += this.responseData.getString(51);
         strMessage += "  转入流水号为：";
         strMessage += this.responseData.getString(52);
         strMessage += "\n可对应到资金流水查询页面查询相关记录！";
         new AlertDialog.Builder(this.context)
			    .setTitle(strTitle)
	            .setMessage(strMessage)
	            .setPositiveButton("确定", new TransferHVListRefreshListener(this))
	            .create().show();
	  }
	  if (msg.arg1 == 92) {
	     this.responseData = (QueryResult)msg.obj;
	     this.responseData.moveToFirst();
	         
	     String strTitle = "资金归集";
	     String strMessage = new String();
	     strMessage = this.responseData.getString(53);
	     // When column 53 carries no text, a default message is built from the account number and
	     // the amount in column 33.
	     if (strMessage.length() <= 0) {
		    strMessage = app.tradeRegistry.accountNo + " 人民币 归集成功！\n归集金额：";
		    strMessage += this.responseData.getString(33);
	     }
	     new AlertDialog.Builder(this.context)
	            .setTitle(strTitle)
	            .setMessage(strMessage)
	            .setPositiveButton("确定", new TransferHVListRetryListener(this))
	            .create().show();
	  }
      else if(msg.arg1 == 2 || msg.arg1 == 44 || msg.arg1 == 90 || msg.arg1 == 93) {
         setRequesting(false);
         this.responseData = (QueryResult)msg.obj;
         this.onTransferDone();
      }
	  
   }

   /**
    * Clears the request state first. For code 44 it empties the list data. For codes 43, 41 and 2
    * it clears both password fields and resends a fresh query with flag 1, which also resets the
    * lists and pageOffset. Finally it shows msg.obj, which must be a non-null String, in a dialog
    * when it is not empty.
    */
   protected void onErrorReply(Message msg) {
      Logger.error("SH_TradeTransfer_HVList_Base", "proc_MSG_RET_ERROR msg=" + msg.arg1);
      setRequesting(false);
      if(msg.arg1 == 44) {
    	 this.records.clear();
         this.rowItems.clear();
      }
      else if(msg.arg1 == 43) {
    	 this.bankPasswordEdit.setText("");
         this.moneyPasswordEdit.setText("");
         this.sendQueryRequest(1);
      } else if(msg.arg1 == 41 || msg.arg1 == 2) {
    	 this.bankPasswordEdit.setText("");
         this.moneyPasswordEdit.setText("");
         this.sendQueryRequest(1);
      } 

      String strMessage = (String)msg.obj;
      if(strMessage.length() > 0) {
         DialogHelper.showMessage(this.context, "提示", strMessage);
      }
   }

   /**
    * Acts only while app.tradeLoggedIn is true. It clears the request state and, when
    * app.shTradeTransferActivity is set, finishes this screen and passes the message on to that
    * activity. When logged out, nothing happens.
    */
   protected void onTimeout(Message msg) {
	  Logger.info("SH_TradeTransfer_HVList_Base", "proc_MSG_TIMEOUT");
      if(this.app.tradeLoggedIn) {
         setRequesting(false);
         if(app.shTradeTransferActivity != null) {
        	this.finish();
            this.app.shTradeTransferActivity.onTimeout(msg);
         }
      }
   }

   /**
    * Same pattern as onTimeout: acts only while logged in, closes this screen and forwards the
    * lock message to app.shTradeTransferActivity when it is set.
    */
   protected void onLock(Message msg) {
	  Logger.info("SH_TradeTransfer_HVList_Base", "proc_MSG_LOCK");
      if(this.app.tradeLoggedIn) {
         setRequesting(false);
         if(app.shTradeTransferActivity != null) {
        	this.finish();
            this.app.shTradeTransferActivity.onLock(msg);
         }
      }
   }

   /**
    * Same pattern as onTimeout: acts only while logged in, closes this screen and forwards the
    * disconnect message to app.shTradeTransferActivity when it is set.
    */
   protected void onDisconnect(Message msg) {
	  Logger.info("SH_TradeTransfer_HVList_Base", "proc_MSG_DISCONNECT");
      if(this.app.tradeLoggedIn) {
         setRequesting(false);
         if(app.shTradeTransferActivity != null) {
        	this.finish();
            this.app.shTradeTransferActivity.onDisconnect(msg);
         }
      }
   }
   

}
