/*
 * Hosts a four-tab trading screen (buy, sell, modify, cancel) inside a ViewFlipper, swapping one
 * page view in and out as tabs are clicked. onCreate inflates and shows the buy page, builds two
 * extra buy and sell forms that have a back button, and records each page view in pageViews under
 * a page number. clickTab restyles the tabs, inflates the sell, modify or cancel page on first
 * use, makes the modify and cancel pages issue a fresh query, and hands the page to showPage,
 * which picks the animation by comparing page numbers. The activity registers itself on the
 * application object while alive, and onPause hides the keyboard for every form created so far.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class HGT_TradeBuySellActivity  extends Activity{
    QLMobile app;
    Context context;
    LayoutInflater inflater;
    
    public Button buyTab;
    public Button sellTab;
    public Button modifyTab;
    public Button cancelTab;
    public View buyOrderView;
    public View sellOrderView;
    public View modifyOrderView;
    public View cancelOrderView;
    public View buyOrderPanel;
    public View sellOrderPanel;
    
    public HGT_TradeBuySell_BuyOrder buyOrder;
    public HGT_TradeBuySell_SellOrder sellOrder;
    public HGT_TradeBuySell_ModifyOrder modifyOrder;
    public HGT_TradeBuySell_CancelOrder cancelOrder;
    public HGT_TradeBuySell_BuyOrder buyOrderPanelForm;
    public HGT_TradeBuySell_SellOrder sellOrderPanelForm;
    
    
	private ViewFlipper flipper;
	private Animation slideInLeft;
	private Animation slideOutLeft;
	private Animation inRightAnim;
	private Animation outRightAnim;
	
	/**
	 * Page views keyed by page number: 1 buy, 2 sell, 3 modify, 4 cancel, and 5 and 6 the buy and
	 * sell forms with a back button. Keys 2 to 4 appear only after that tab is first clicked; the
	 * buy branch of clickTab reads buyOrderView directly instead of this map.
	 */
	public Map pageViews = new HashMap();
	/**
	 * Number of the page the flipper is showing; showPage compares against it to skip redundant
	 * switches and to choose the animation direction. onCreate sets it to 1 because the buy page
	 * is the first child added.
	 */
	public int currentPage = 0;
	/**
	 * Keys used to look up the modify and cancel views in pageViews; they must match the keys
	 * clickTab stores, 3 and 4.
	 */
	public int modifyPage = 3;
	public int cancelPage = 4;
	public int buyPage = 1;
	
	
	/**
	 * Tab currently drawn highlighted; clickTab resets it to the normal style before highlighting
	 * the new one.
	 */
	private View  selectedTab;
	/**
	 * A single listener instance shared by all four tab buttons.
	 */
	private OnClickListener tabClickListener = new TabClickListener(this);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPage=1;
        
 
     
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hgt_trade_buysell);
        
    
        
    	app = (QLMobile)getApplication();
    	context=this;
    	app.hgtTradeBuySellActivity = this;
    	
    	// Inflater built from the parent activity's context rather than this one; every page view
    	// is inflated with it.
    	inflater = LayoutInflater.from(getParent());
    	
    	slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
 
    	
       buyTab=(Button) findViewById(R.id.button_1);
       buyTab.setOnClickListener(tabClickListener);
       // The buy tab starts selected, so it keeps its layout styling while the other three get the
       // unselected background and blue text.
       selectedTab =buyTab;
       
       
       sellTab=(Button) findViewById(R.id.button_2);
       sellTab.setOnClickListener(tabClickListener);
       sellTab.setBackgroundResource(R.drawable.trade_menu_n);
       sellTab.setTextColor(TradeColors.COLOR_BLUE);
       
       modifyTab=(Button) findViewById(R.id.button_3);
       modifyTab.setOnClickListener(tabClickListener);
       modifyTab.setBackgroundResource(R.drawable.trade_menu_n);
       modifyTab.setTextColor(TradeColors.COLOR_BLUE);
    
       cancelTab=(Button) findViewById(R.id.button_4);
       cancelTab.setOnClickListener(tabClickListener);
       cancelTab.setBackgroundResource(R.drawable.trade_menu_n);
       cancelTab.setTextColor(TradeColors.COLOR_BLUE);

        flipper = (ViewFlipper)findViewById(R.id.flipper);
        buyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
        // At first the buy page is the flipper's only child, which showPage relies on: the visible
        // page is always at index 0.
        flipper.addView(buyOrderView);
        this.buyOrder = (HGT_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
    	
        
        pageViews.put(1, buyOrderView);
      
        // A second, independent buy form, stored under key 5 but not added to the flipper here.
        buyOrderPanel = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
        buyOrderPanelForm = (HGT_TradeBuySell_BuyOrder)buyOrderPanel.findViewById(R.id.Buy_Order);
        // Set before showBackButton() so that it runs with source type 3 already in place.
        buyOrderPanelForm.sourceType=3;
        
        buyOrderPanelForm.showBackButton();
        
        pageViews.put(5, buyOrderPanel);
        
        sellOrderPanel = inflater.inflate(R.layout.hgt_trade_buysell_sellorder, null);
        sellOrderPanelForm = (HGT_TradeBuySell_SellOrder)sellOrderPanel.findViewById(R.id.Sell_Order);
        sellOrderPanelForm.sourceType=3;
        
        sellOrderPanelForm.showBackButton();
        
        pageViews.put(6, sellOrderPanel);
        
	}	
	
    @Override
    protected void onDestroy() {        
        super.onDestroy();
        // Clear the shared reference only if it still points to this instance, so that a newer
        // activity that has already registered itself is not unset.
        if(app!=null && app.hgtTradeBuySellActivity==this){
        	app.hgtTradeBuySellActivity = null;
        }
       
    }

    @Override
    protected void onPause() {
        Logger.info("TradeBuySellActivity", "onPause");
        
        super.onPause();
        
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE); 
        
        // Any form may still be null, since sellOrder exists only after the sell tab is clicked.
        // For each form that exists, focus leaves the price, amount and code fields and the soft
        // keyboard is hidden using that form's window token.
        if(buyOrder!=null){
        	buyOrder.priceEdit.clearFocus();
        	buyOrder.amountEdit.clearFocus();
        	buyOrder.codeEdit.clearFocus();
        	imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        if(sellOrder!=null){
        	sellOrder.priceEdit.clearFocus();
        	sellOrder.amountEdit.clearFocus();
        	sellOrder.codeEdit.clearFocus();
        	imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        if(buyOrderPanelForm!=null){
        	buyOrderPanelForm.priceEdit.clearFocus();
        	buyOrderPanelForm.amountEdit.clearFocus();
        	buyOrderPanelForm.codeEdit.clearFocus();
        	imm.hideSoftInputFromWindow(buyOrderPanelForm.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        if(sellOrderPanelForm!=null){
        	sellOrderPanelForm.priceEdit.clearFocus();
        	sellOrderPanelForm.amountEdit.clearFocus();
        	sellOrderPanelForm.codeEdit.clearFocus();
        	imm.hideSoftInputFromWindow(sellOrderPanelForm.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Every non-null v is cast to Button, so it must be a button; a view that matches none of the
     * four tabs is still highlighted but switches no page.
     */
    public void clickTab(View v){
    	
    	
    	if(v==null){
    		Logger.error("HGT_TradeBuySellActivity", "clickTab -> v==null!");
    		return;
    	}
    	
    	
 		if(selectedTab !=null)
 		{
			selectedTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)selectedTab).setTextColor(TradeColors.COLOR_BLUE);
 		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.COLOR_YELLOW);
		
		// selectedTab changes before the page view is inflated, so if inflation returns null the
		// new tab stays highlighted while the old page remains visible.
		selectedTab = v;
    	if(v== buyTab){
    		if(buyOrderView==null){
    			buyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
                
                
                if(buyOrderView==null){
                	return;
                }
                
                this.buyOrder = (HGT_TradeBuySell_BuyOrder)buyOrderView.findViewById(R.id.Buy_Order);
    		}
    		
    		showPage(1,buyOrderView);
            
    	}
    	else if(v== sellTab){
    		
	       
    		if(sellOrderView==null){
    			sellOrderView = inflater.inflate(R.layout.hgt_trade_buysell_sellorder, null);
                
                
                if(sellOrderView==null){
                	return;
                }
                
                this.sellOrder = (HGT_TradeBuySell_SellOrder)sellOrderView.findViewById(R.id.Sell_Order);
                
                pageViews.put(2, sellOrderView);
    		}
    		

    		showPage(2, sellOrderView);
    	}
    	
    	else if(v== modifyTab){
    	    		
    		if(modifyOrderView==null){
    			modifyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_modifyorder, null);
                
                
                if(modifyOrderView==null){
                	return;
                }
                
                modifyOrder = (HGT_TradeBuySell_ModifyOrder)modifyOrderView.findViewById(R.id.Modify_Order);
                
                pageViews.put(3, modifyOrderView);
                
    		}
    		
            // The cached rows are cleared and the query is re-sent on every click, even when the
            // modify page is already showing; showPage then does nothing, so a repeat click acts
            // as a refresh.
            modifyOrder.rows.clear();
            modifyOrder.detailRows.clear();
            modifyOrder.summaryRows.clear();
            
            app.skipNextQuery=false;
            modifyOrder.loadFuncInfo();
            modifyOrder.sendRequest(1);
    		
    		
    		showPage(modifyPage, (View)pageViews.get(modifyPage) );
    	}
    	else if(v== cancelTab){
    		if(cancelOrderView==null){
    			cancelOrderView = inflater.inflate(R.layout.hgt_trade_buysell_cancelorder, null);
               
                
                if(cancelOrderView==null){
                	return;
                }
                
                cancelOrder = (HGT_TradeBuySell_CancelOrder)cancelOrderView.findViewById(R.id.Cancel_Order);
                
                pageViews.put(4, cancelOrderView);
    		}
    		
    		 // Same clear-and-requery sequence as the modify tab, applied to the cancel page.
    		 cancelOrder.rows.clear();
             cancelOrder.detailRows.clear();
             cancelOrder.summaryRows.clear();
             
             app.skipNextQuery=false;
             cancelOrder.loadFuncInfo();
             cancelOrder.sendRequest(1);
    		
    		
    		showPage(cancelPage, (View)pageViews.get(cancelPage) );
    	}
    	
    }
    
    /**
     * Switches the flipper to newPanel only when page differs from currentPage; passing the
     * current page number changes nothing.
     */
    public void showPage(int page, View newPanel){
   	
    	
    	if(page!=currentPage){

            // newPanel becomes the second child, so showNext moves to it, and removing index 0
            // afterwards leaves exactly one child. That removal also detaches the old page, so it
            // can be added again on a later switch, because a view that still has a parent cannot
            // be added twice.
            flipper.addView(newPanel);
            Animation inAnim = slideInLeft;
            Animation outAnim = slideOutLeft;
            
            // A higher page number uses the left animations and a lower one uses the right ones:
            // going from buy (1) to cancel (4) uses slideInLeft and slideOutLeft, and going from
            // cancel (4) back to sell (2) uses inRightAnim and outRightAnim.
            if(page>currentPage){
            	 inAnim = slideInLeft;
            	 outAnim = slideOutLeft;
            }
            else{
            	inAnim = inRightAnim;
           	 	outAnim = outRightAnim;	
            }
            
            currentPage = page;
            
            
            flipper.setInAnimation(inAnim);
            flipper.setOutAnimation(outAnim);
            flipper.showNext();
            
            
            flipper.removeViewAt(0);
    		
    		
    	}
    	
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // Back is consumed here, and a confirmation dialog built on the parent activity, which
            // cannot be dismissed without choosing, decides what happens through its two
            // listeners; every other key goes to the default handling.
            case KeyEvent.KEYCODE_BACK:// --back
                new AlertDialog.Builder(getParent()).
                    setTitle(R.string.prompt_exit).
                    setIcon(android.R.drawable.ic_menu_help).
                    setCancelable(false).
                    setPositiveButton("确定", new HgtTradeBuySellExitListener(this)).
                    setNegativeButton("取消", new EmptyDialogListener(this)).
                    show();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
    
}
