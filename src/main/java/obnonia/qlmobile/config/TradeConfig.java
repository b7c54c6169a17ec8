/*
 * Reads the trading settings file trade_server.ini and turns its sections into typed configuration
 * objects for login, menus, password changes, deposits, account opening, Hong Kong order types,
 * query ids and result columns. getInstance builds the single instance. That call runs initCfgIni
 * once to choose the reader: the one from CfgFileReader(context, name), or the copy saved in the
 * app's files directory if that copy's base/ver string sorts higher. Every getter then reads keys
 * from that reader and uses TextUtil to split values on '|' into list items and on ',' or ':' into
 * fields. Login, password, password-change and menu results live in fields that each call clears,
 * refills and returns, so callers share those objects; the other getters build a new object per
 * call.
 */
package obnonia.qlmobile.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import obnonia.qlmobile.tools.CfgFileReader;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;
import obnonia.qlmobile.trade.model.AccountItem;
import obnonia.qlmobile.trade.model.CsvField;
import obnonia.qlmobile.trade.model.ModeRecord;
import obnonia.qlmobile.trade.model.NameCount;
import obnonia.qlmobile.trade.model.NameValueRecord;

public class TradeConfig {
    private static final String TAG = TradeConfig.class.getSimpleName();
    /**
     * Created lazily by getInstance and never reset here, so the Context passed on the first call
     * is the only one the instance ever uses.
     */
    private static TradeConfig instance = null;
    /**
     * Reader that every getter queries. initCfgIni sets it and may replace it with the reader of
     * the saved file. It stays null when the instance is created with a null Context.
     */
    private CfgFileReader tradeIni;
    private Context context;
    /**
     * base/ver string of the reader currently in use; initCfgIni compares the saved file's version
     * against it.
     */
    private String version= new String();
    /**
     * loginConfig, passwordModifyConfig and passwordConfig are reused: their getters clear and
     * refill the same object and return it, so a reference returned earlier changes when the
     * getter is called again.
     */
    private LoginConfig loginConfig = new LoginConfig();
    private PasswordModifyConfig passwordModifyConfig = new PasswordModifyConfig();
    private PasswordConfig passwordConfig = new PasswordConfig();
    /**
     * Shared result of loadMenuItems. Each menu getter clears and refills this one list, so a list
     * taken from getStockMenus holds the fund items after getFundMenus runs.
     */
    public ArrayList menuList = new ArrayList();
    /**
     * Synchronized so that concurrent first calls create only one instance; con is ignored once
     * the instance exists.
     */
    public static synchronized TradeConfig getInstance(Context con)
    {
        if(instance == null)
        {
            instance = new TradeConfig(con);
        }
        return instance;
    }

    private TradeConfig(Context con)
    {
        initConfig(con);
    }

    public String getVersion()
    {
        return version;
    }

    private void initConfig(Context con)
    {
        // With a null context nothing is stored and initCfgIni is skipped, so both context and
        // tradeIni stay null.
        if(con == null)
        {
            Logger.debug(TAG, "init--->context==null!");
            return;
        }

        this.context=con;
        // context must be assigned before this call, since initCfgIni builds its readers and looks
        // up the saved file path from it.
        initCfgIni();
        if(tradeIni==null)
        {
            Logger.debug(TAG, "init--->trade_ini==null!");
        }
    }

    /**
     * The four menu getters differ only in section name and all return the same shared menuList.
     */
    public ArrayList getStockMenus()
    {
        return loadMenuItems("m_股票");
    }

    public ArrayList getFundMenus()
    {
        return loadMenuItems("m_基金");
    }

    public ArrayList getFinancingMenus()
    {
        return loadMenuItems("m_理财");
    }

    public ArrayList getMarginMenus()
    {
        return loadMenuItems("m_融资融券");
    }

    public LoginConfig loadLoginConfig()
    {
        // Clearing matters because the three lists below are appended to and this same object is
        // returned on every call; without it a second call would list every account attribute,
        // account type and security mode twice.
        loginConfig.clear();//清空数据
        String str_bool;//临时字符串
        String str;
        //默认
        int code=-1;
        //---开始读取配置文件内的[login]节点值---
        str_bool=tradeIni.getString("login", "是否显示帐号属性","yes");
        // Only the exact lowercase string yes turns a flag on; any other text, including YES or an
        // empty value, gives false.
        loginConfig.showAccountAttr= (str_bool.equals("yes"));
        //---
        str_bool=tradeIni.getString("login", "是否显示帐号类型", "yes");
        loginConfig.showAccountType= (str_bool.equals("yes"));
        //---
        str=tradeIni.getString("login", "模式名称", "帐号模式");
        loginConfig.modeName =str;
        //---
        str=tradeIni.getString("login", "类型名称", "帐号类型");
        loginConfig.typeName =str;
        //---
        str=tradeIni.getString("login", "帐号", "登入帐号,请输入登入帐号");
        // The value is a label and an input hint separated by a comma, taken as comma fields 1 and
        // 2.
        loginConfig.accountLabel = TextUtil.getField(str, 1, ',');
        loginConfig.accountHint=TextUtil.getField(str, 2, ',');
        //---
        str=tradeIni.getString("login", "密码", "交易密码,请输入交易密码");
        loginConfig.passwordLabel = TextUtil.getField(str, 1, ',');
        loginConfig.passwordHint=TextUtil.getField(str, 2, ',');
        //---
        str=tradeIni.getString("login", "帐号属性", "普通帐号,0|融资融券,5");
        // Reads '|'-separated entries at positions 1 to 10 and stops at the first position where
        // getField gives null or an empty string; entries beyond the tenth are ignored. Each entry
        // is handed whole to NameCount.
        for(int i=0;i<10;i++)
        {
            code=i+1;
            str_bool=TextUtil.getField(str, code, '|');
            if(str_bool==null || str_bool.length()<=0 ) break;
            NameCount cce =new NameCount(str_bool);
            loginConfig.accountAttrs.add(cce);
        }
        //---
        str=tradeIni.getString("login", "帐号类型", "资金帐号,1,0|沪A股东帐号,2,1|深A股东帐号,2,2|沪B股东帐号,2,3|深B股东帐号,2,4");
        // Same scheme for account types, each entry parsed by NameValueRecord; the default value
        // adds five types.
        for(int i=0;i<10;i++)
        {
            code=i+1;
            str_bool=TextUtil.getField(str, code, '|');
            if(str_bool==null || str_bool.length()<=0 ) break;
            NameValueRecord rec =new NameValueRecord(str_bool);
            loginConfig.accountTypes.add(rec);
        }
        //---
        str=tradeIni.getString("login", "按钮名称", "");
        loginConfig.openAccountText=str;
        //---
        str=tradeIni.getString("login", "确认提示", "");
        // Each <p> marker becomes a CRLF line break, so a tip kept on a single ini line can show
        // as several lines.
        loginConfig.confirmTip=str.replace("<p>", "\r\n");
        //---
        str=tradeIni.getString("login", "网址", "");
        loginConfig.url=str;
        //---
        str_bool=tradeIni.getString("login", "是否显示动态口令", "no");
        loginConfig.safeCheckEnabled= (str_bool.equals("yes"));
        //---
        str=tradeIni.getString("login", "安全方式", "无,1|动态口令,4|一次性口令获取,5");
        // Security modes follow the same 10-entry limit, and each item is parsed by CsvField.
        for(int i=0;i<10;i++)
        {
            code=i+1;
            str_bool=TextUtil.getField(str, code, '|');
            if(str_bool==null || str_bool.length()<=0 ) break;
            CsvField cce =new CsvField(str_bool);
            loginConfig.securityModes.add(cce);
        }
        //---结束读取配置文件内的[login]节点值---
        //返回
        return loginConfig;
    }

    /**
     * Returns null only for a null or empty section. Otherwise it returns an object in which any
     * id whose key is missing keeps its initial value.
     */
    public RzrqQueryConfig getRzrqQueryConfig(String section)
    {
        //检查
        if(section==null || section.length()<=0)
        {
            Logger.debug(TAG, "initRZRQ_Query--->section==null");
            return null;
        }

        //开始读取
        RzrqQueryConfig lq_item = new RzrqQueryConfig();
        //读取普通→信用查询
        String temp=tradeIni.getString(section, "普通->信用查询", "");
        // A missing first key returns at once, so the credit-to-normal id is not read even when
        // its key is present.
        if(temp==null || temp.length() <= 0)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->temp_1==null!");
            return lq_item;
        }

        // 查询id
        String temp_new= temp.substring(temp.indexOf("_") + 1);
        //测试
        if(temp==null || temp.length()<=0)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->temp_new_1==null!");
            return lq_item;
        }

        //赋值
        try
        {
            // A remainder that is not a plain integer, such as 3105a, is caught and stored as 0.
            lq_item.queryIdPt2xy =Integer.parseInt(temp_new);
        }catch(Exception e)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->query_id_pt2xy parse error!");
            lq_item.queryIdPt2xy=0;
        }
        //读取信用→普通查询
        temp=tradeIni.getString(section, "信用->普通查询", "");
        if(temp==null || temp.length() <= 0)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->temp_2==null!");
            return lq_item;
        }

        //查询id
        temp_new= temp.substring(temp.indexOf("_") + 1) ;
        //测试
        if(temp==null || temp.length()<=0)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->temp_new_2==null!");
            return lq_item;
        }

        //赋值
        try
        {
            lq_item.queryIdXy2pt =Integer.parseInt(temp_new);
        }catch(Exception e)
        {
            Logger.debug(TAG, "initRZRQ_Query_DBPHZ--->query_id_xy2pt parse error!");
            lq_item.queryIdXy2pt=0;
        }

        return lq_item;
    }

    /**
     * Same parsing as getRzrqQueryConfig, but for the single query key of the section: null for a
     * bad section, an object with queryId unchanged for a missing key, and 0 when the id does not
     * parse.
     */
    public FunctionEntry getQueryConfig(String section)
    {
        //检查
        if(section==null || section.length()<=0)
        {
            Logger.debug(TAG, "initRZRQ_Query--->section==null");
            return null;
        }

        //开始读取
        FunctionEntry lq_item = new FunctionEntry();
        //读取查询
        String temp=tradeIni.getString(section, "查询", "");
        if(temp==null || temp.length() <= 0)
        {
            Logger.debug(TAG, "initRZRQ_Query--->temp==null!");
            return lq_item;
        }

        // 查询id
        String temp_new= temp.substring(temp.indexOf("_") + 1);
        //测试
        if(temp==null || temp.length()<=0)
        {
            Logger.debug(TAG, "initRZRQ_Query--->temp_new==null!");
            return lq_item;
        }

        //赋值
        try
        {
            lq_item.queryId =Integer.parseInt(temp_new);
        }catch(Exception e)
        {
            Logger.debug(TAG, "initRZRQ_Query--->query_id_pt2xy parse error!");
            lq_item.queryId=0;
        }

        return lq_item;
    }

    public HkTradeConfig getHkTradeConfig()
    {
        // A new HkTradeConfig on every call; nothing is cached between calls.
        HkTradeConfig config=new HkTradeConfig();

        String str = "";

        str = "通用";			//section
        // These flags are integers and only 1 enables them; 0, 2 or a missing key all disable.
        config.showHkTotalFee=(tradeIni.getInt(str, "港股下单是否显示总费用", 0) == 1);
        config.taxEnabled=(tradeIni.getInt(str, "美股下单是否显示总费用", 0) == 1);
        config.remindHkTradableQty=(tradeIni.getInt(str, "港股可买卖数量是否提醒", 0) == 1);
        config.remindHkAmount=(tradeIni.getInt(str, "港股成交金额是否提醒", 0) == 1);

        str="HKTRADETYPETIP";
        config.tradeTypeTip=(tradeIni.getString("通用", str, "限价盘（Limit）:一般限价交易的买卖盘\\n增强限价盘（ELO）：可输入对方最佳5个价位的买卖盘，而未能交易的股数将会继续排队。\\n特别限价盘（SLO）：可输入对方最佳8个价位的买卖盘，而未能交易的股数将会自动取消。\\n竞价盘（AO-Atauction）：不输入价钱，参与开始竞价交易的买卖盘，未成交股数将会自动取消。\\n限价竞价盘（AL-Auction）：输入限价价钱，参与开始竞价交易的买卖盘，未能交易的股数将会继续排队。"));
        // Turns the two-character sequence backslash-n, as written in the default and in ini
        // values, into real newlines for display.
        config.tradeTypeTip=config.tradeTypeTip.replace("\\n", "\n");

        str="HKTRADETYPE";
        // Order types are code,name pairs joined by '|'; the default yields five items in the
        // order written, the first with code 3.
        str=tradeIni.getString("通用", str, "3,增强限价盘|0,限价盘|1,竞价盘|4,特殊限价盘|2,竞价限价盘");
        String stock_type;
        // At most 10 order types; reading stops at the first empty position.
        for(int i=0;i<10;i++){
            stock_type=TextUtil.getField(str, i+1, '|');
            if(stock_type==null || stock_type.length()<=0) break;
            MarketItem item1=new MarketItem();
            item1.code=TextUtil.getIntField(stock_type, 1, ',');
            item1.name=TextUtil.getField(stock_type, 2, ',');
            config.marketItems.add(item1);
        }

        return config;
    }

    public DepositConfig getDepositConfig()
    {
        // Fills a new DepositConfig from three keys of the deposit section, each a '|' list of at
        // most 20 entries that ends at the first empty position.
        DepositConfig depositConfig = new DepositConfig();

        String str="DepositType";
        String str_section = "款项存提";
        String str_deposit_type=tradeIni.getString(str_section, str, "");
        String temp;
        for(int i=0;i<20;i++){
            temp=TextUtil.getField(str_deposit_type, i+1, '|');
            if(temp==null || temp.length()<=0) break;
            DepositTypeItem item1=new DepositTypeItem();
            // Each deposit type is code,name, with the code read as an int.
            item1.type=TextUtil.getIntField(temp, 1, ',');
            item1.name=TextUtil.getField(temp, 2, ',');
            depositConfig.depositTypes.add(item1);
        }

        str="BankAccount";
        str_deposit_type=tradeIni.getString(str_section, str, "");
        // 0 means no run of accounts has been seen yet, so the first account never flushes a
        // group.
        int bank_code=0;//临时银行编码
        //容器
        ArrayList array1=new ArrayList();
        // Accounts are grouped by runs of equal bank code in file order. For 1,A|1,B|2,C the
        // change to 2 stores [A,B] under 1, and the last run [C] is stored under 2 after the loop.
        // A run is flushed only when the previous code is positive, so 0,X|3,Y stores [X,Y] under
        // 3.
        for(int i=0;i<20;i++){
            temp=TextUtil.getField(str_deposit_type, i+1, '|');
            if(temp==null || temp.length()<=0) break;
            AccountItem item1=new AccountItem();
            item1.bankCode=TextUtil.getIntField(temp, 1, ',');
            item1.accountNo=TextUtil.getField(temp, 2, ',');
            //---更新映射
            depositConfig.bankAccounts.add(item1);
            if(bank_code!=item1.bankCode && bank_code>0)
            {
                // A clone is stored because array1 is cleared and reused for the next run; storing
                // array1 itself would empty the saved group.
                depositConfig.bankAccountMap.put(bank_code, (ArrayList)array1.clone());
                array1.clear();
            }
            //---
            array1.add(item1);
            //---
            bank_code=item1.bankCode;
        }
        //---最后一项
        depositConfig.bankAccountMap.put(bank_code, (ArrayList)array1.clone());
        // The final run is stored after the loop. With an empty BankAccount value nothing is read,
        // and an empty list goes under code 0.
        array1.clear();

        str="MoneyType";
        // Currencies are id,name pairs, with the id read as an int.
        str_deposit_type=tradeIni.getString(str_section, str, "");
        for(int i=0;i<20;i++){
            temp=TextUtil.getField(str_deposit_type, i+1, '|');
            if(temp==null || temp.length()<=0) break;
            CurrencyItem item1=new CurrencyItem();
            item1.id=TextUtil.getIntField(temp, 1, ',');
            item1.name=TextUtil.getField(temp, 2, ',');
            depositConfig.currencies.add(item1);
        }

        return depositConfig;
    }

    public OpenAccountConfig getOpenAccountConfig()
    {
        //临时字符串
        String str_section,str;
        str_section="";
        str="";
        //初始化
        OpenAccountConfig config=new OpenAccountConfig();

        str_section="f_1006";

        //读取：是否显示机构类别选择
        str=tradeIni.getString(str_section, "是否显示机构类别选择","yes");
        // Only an exact yes shows the selector, and a missing key defaults to yes.
        if(str.equals("yes")) config.showOrgTypeSelect=true;
        else
        {
            config.showOrgTypeSelect=false;
        }

        //读取：机构类别
        str=tradeIni.getString(str_section, "机构类别","");
        for(int i=1;i<=5;i++)
        {
            String para2=TextUtil.getField(str, i, '|');
            if(para2==null || para2.length()<=0 ) break;
            String str_string=TextUtil.getField(para2, 1, ',');
            // Unlike the certificate lists below, the organisation type's second field is parsed
            // as a number, with 0 passed as the fallback.
            int str_int=TextUtil.getIntFieldOrDefault(para2, 2, ',',0);
            CertificateTypeItem type_cert=new CertificateTypeItem(str_string, str_int);
            config.orgTypes.add(type_cert);
        }

        //读取：机构证件类别
        str=tradeIni.getString(str_section, "机构证件类别","");
        for(int i=1;i<=30;i++)
        {
            String para2=TextUtil.getField(str, i, '|');
            if(para2==null || para2.length()<=0 ) break;
            String str_string=TextUtil.getField(para2, 1, ',');
            // Certificate codes are kept as strings, exactly as written in the file.
            String str_int=TextUtil.getField(para2, 2, ',');
            CertItem type_cert=new CertItem(str_string, str_int);
            config.typeItems.add(type_cert);
        }

        //读取：证件类别
        str=tradeIni.getString(str_section, "证件类别","");
        for(int i=1;i<=30;i++)
        {
            String para2=TextUtil.getField(str, i, '|');
            if(para2==null || para2.length()<=0 ) break;
            String str_string=TextUtil.getField(para2, 1, ',');
            String str_int=TextUtil.getField(para2, 2, ',');
            CertItem type_cert=new CertItem(str_string, str_int);
            config.fundItems.add(type_cert);
        }

        //读取：开户标志
        str=tradeIni.getString(str_section, "开户标志","");
        for(int i=1;i<=10;i++)
        {
            String para2=TextUtil.getField(str, i, '|');
            if(para2==null || para2.length()<=0 ) break;
            String str_string=TextUtil.getField(para2, 1, ',');
            // Each opening flag has three comma fields, passed in order to FundFlagItem.
            String str_para2=TextUtil.getField(para2, 2, ',');
            String str_para3=TextUtil.getField(para2, 3, ',');
            FundFlagItem type_cert=new FundFlagItem(str_string, str_para2,str_para3);
            config.openFlags.add(type_cert);
        }

        //读取：性别
        str=tradeIni.getString(str_section, "性别","");
        for(int i=1;i<=5;i++)
        {
            String para2=TextUtil.getField(str, i, '|');
            if(para2==null || para2.length()<=0 ) break;
            String str_string=TextUtil.getField(para2, 1, ',');
            // Gender codes, like certificate codes, stay strings.
            String str_int=TextUtil.getField(para2, 2, ',');
            GenderItem type_cert=new GenderItem(str_string, str_int);
            config.genders.add(type_cert);
        }

        return config;
    }

    public PasswordModifyConfig getPasswordModifyConfig()
    {
        String para2;
        // Clears the shared object because typeNames, typeIds and the timeout lists are appended
        // to below.
        passwordModifyConfig.clear();//清空旧配置

        // Reads the category keys numbered 1 to 4 until the first missing one. Comma field 2
        // chooses the target: 1 fills tradePwd from the 输入框1_* keys, 2 fills fundPwd from the
        // 输入框2_* keys, and any other number adds nothing but does not stop the loop.
        for(int i=1;i<5;i++)
        {
            para2=tradeIni.getString("f_120", "类别"+i, "");
            if(para2==null || para2.length()<=0)
            {
                break;
            }

            int pwd_type=TextUtil.getIntField(para2, 2, ',');
            if(pwd_type==1)
            {
                passwordModifyConfig.tradePwd.name =TextUtil.getField(para2, 1, ',');
                // typeNames and typeIds are appended together, so a name's index matches its id; a
                // repeated type 1 overwrites tradePwd but adds a second name and id.
                passwordModifyConfig.typeNames.add(passwordModifyConfig.tradePwd.name);

                passwordModifyConfig.tradePwd.type =TextUtil.getIntField(para2, 2, ',');
                passwordModifyConfig.typeIds.add(String.valueOf(passwordModifyConfig.tradePwd.type));

                //第二个参数
                para2=tradeIni.getString("f_120", "输入框1_1", "原交易密码,请输入原交易密码");
                passwordModifyConfig.tradePwd.oldLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.tradePwd.oldHint=TextUtil.getField(para2, 2, ',');

                //第三个参数
                para2=tradeIni.getString("f_120", "输入框1_2", "新交易密码,请输入新交易密码");
                passwordModifyConfig.tradePwd.newLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.tradePwd.newHint=TextUtil.getField(para2, 2, ',');

                //第四个参数
                para2=tradeIni.getString("f_120", "输入框1_3", "新密码确认,请再输入一次");
                passwordModifyConfig.tradePwd.confirmLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.tradePwd.confirmHint=TextUtil.getField(para2, 2, ',');
            }
            else if(pwd_type==2)
            {
                passwordModifyConfig.fundPwd.name =TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.typeNames.add(passwordModifyConfig.fundPwd.name);

                passwordModifyConfig.fundPwd.type =TextUtil.getIntField(para2, 2, ',');
                passwordModifyConfig.typeIds.add(String.valueOf(passwordModifyConfig.fundPwd.type));
                //第二个参数
                para2=tradeIni.getString("f_120", "输入框2_1", "原资金密码,请输入原资金密码");
                passwordModifyConfig.fundPwd.oldLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.fundPwd.oldHint=TextUtil.getField(para2, 2, ',');

                //第三个参数
                para2=tradeIni.getString("f_120", "输入框2_2", "新资金密码,请输入新资金密码");
                passwordModifyConfig.fundPwd.newLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.fundPwd.newHint=TextUtil.getField(para2, 2, ',');

                //第四个参数
                para2=tradeIni.getString("f_120", "输入框2_3", "新密码确认,请再输入一次");
                passwordModifyConfig.fundPwd.confirmLabel=TextUtil.getField(para2, 1, ',');
                passwordModifyConfig.fundPwd.confirmHint=TextUtil.getField(para2, 2, ',');
            }
        }

        //读取：短信口令时效
        para2=tradeIni.getString("f_2", "默认", "10分钟,10");
        passwordModifyConfig.lockTimeoutOptions.defaultEntry=TextUtil.getField(para2,1,',');
        passwordModifyConfig.lockTimeoutOptions.defaultValue=TextUtil.getField(para2,2,',');

        // Option keys must be numbered without gaps: reading stops at the first missing one, up to
        // 20. entries and entryValues stay parallel.
        for(int i=1;i<=20;i++)
        {
            para2=tradeIni.getString("f_2", "选项"+i, "");
            if(para2==null || para2.length()<=0)
            {
                break;
            }
            String time=TextUtil.getField(para2, 1, ',');
            String value=TextUtil.getField(para2, 2, ',');
            passwordModifyConfig.lockTimeoutOptions.entries.add(time);
            passwordModifyConfig.lockTimeoutOptions.entryValues.add(value);
        }

        //读取：帐户姓名框提示语
        para2=tradeIni.getString("f_122", "帐户姓名框提示语", "请输入您的姓名");
        // Both hints for the f_122 screen are used whole, without splitting on commas.
        passwordModifyConfig.resetHints.namePrompt=para2;
        //第二个参数
        para2=tradeIni.getString("f_122", "证件号码框提示语", "请输入您的身份证号");
        passwordModifyConfig.resetHints.idPrompt=para2;

        return passwordModifyConfig;
    }

    /**
     * Fills the shared passwordConfig: up to five password modes from keys pwd1 to pwd5 of f_3020,
     * then the SMS code lifetime choices from f_3021 in the same format as
     * getPasswordModifyConfig.
     */
    public PasswordConfig getPasswordConfig()
    {
        String str_section;
        String para2;

        //初始化
        passwordConfig.clear();

        //读取：模式
        for(int i=0;i<5;i++)
        {
            para2="pwd"+(i+1);
            str_section=tradeIni.getString("f_3020",para2,"");
            if(str_section==null || str_section.length()<=0)
            {
                break;
            }
            // Each mode value is handed whole to ModeRecord to parse.
            ModeRecord record=new ModeRecord(str_section);
            passwordConfig.pwdModes.records.add(record);
        }

        //读取：短信口令时效
        str_section ="f_3021";
        para2=tradeIni.getString(str_section, "默认", "10分钟,10");
        passwordConfig.lockTimeoutOptions.defaultEntry=TextUtil.getField(para2,1,',');
        passwordConfig.lockTimeoutOptions.defaultValue=TextUtil.getField(para2,2,',');

        // Options must be numbered without gaps, up to 20, as in getPasswordModifyConfig.
        for(int i=1;i<=20;i++)
        {
            para2=tradeIni.getString(str_section, "选项"+i, "");
            if(para2==null || para2.length()<=0)
            {
                break;
            }
            String time=TextUtil.getField(para2, 1, ',');
            String value=TextUtil.getField(para2, 2, ',');
            passwordConfig.lockTimeoutOptions.entries.add(time);
            passwordConfig.lockTimeoutOptions.entryValues.add(value);
        }

        return passwordConfig;
    }

    /**
     * Public and repeatable. The first call builds the default reader and records its version.
     * Every call then checks for a saved trade_server.ini in the app's private files directory and
     * switches to it when its version sorts higher.
     */
    public void initCfgIni()
    {
        String localVersion;
        if(tradeIni==null)
        {
            //创建
            tradeIni = new CfgFileReader(context,"trade_server.ini");

            //读取版本号
            localVersion=tradeIni.getString("base", "ver", "");
            version =localVersion;
        }

        //判断文件存在，读取并比较版本号
        String fileName=context.getFileStreamPath("trade_server.ini").getPath();
        if(fileExists(fileName)){
            // A separate reader is loaded so that the current one stays in use unless the saved
            // version wins.
            CfgFileReader cfgFileReader = new CfgFileReader();
            cfgFileReader.load(context,"trade_server.ini");
            String lastVersion;
            lastVersion = cfgFileReader.getString("base", "ver", "");
            Logger.debug(TAG, "initCfgINI--->local_version = "+version+", " +"saved_version = "+lastVersion);
            Logger.debug("MGR配置文件:", version+"//---"+lastVersion);
            // String.compareTo compares character by character, not numerically. Saved 1.3 against
            // current 1.2 switches readers; equal versions keep the current reader.
            if(lastVersion.compareTo(version) > 0)
            {
                Logger.debug(TAG, "initCfgINI--->use saved_version");
                //使用新版本
                tradeIni = cfgFileReader;
                version=lastVersion;
            }else
            {
                Logger.debug(TAG, "initCfgINI--->use local_version");
            }
        }
    }

    /**
     * True only for an existing regular file; a null path or a directory gives false.
     */
    private static boolean fileExists(String filePath){
        if(filePath!=null && (new File(filePath).isFile())){
            return true;
        }
        return false;
    }

    /**
     * Returns null for a null or empty section. Otherwise it refills the shared menuList from keys
     * m1 to m21 and stops at the first missing key.
     */
    public ArrayList loadMenuItems(String section)
    {
        int i=0;
        String str_section="";

        if(section==null || section.length()<=0)
        {
            Logger.debug(TAG, "initMenu--->section==null");
            return null;
        }
        //初始化配置列表
        menuList.clear();
       //默认
        int code=-1;
        //---读取配置文件内的节点值---
        for(i=0;i<21;i++)
        {
            code=i+1;
            str_section=tradeIni.getString(section, "m"+code, "");
            if(str_section==null || str_section.length()<=0)
            {
                break;
            }

            String text=TextUtil.getField(str_section, 1, ',');
            // Each entry is text,style,image, with 1 passed as the fallback style.
            int style=TextUtil.getIntFieldOrDefault(str_section, 2, ',',1);
            String img=TextUtil.getField(str_section, 3, ',');
            TradeMenuItem cce =new TradeMenuItem(text,style,img);
            menuList.add(cce);
        }
        return menuList;
    }

    /**
     * A new MenuStyle on each call: list gives mode 1, and any other value, including the default
     * tile, gives 0. A null or empty section returns null.
     */
    public MenuStyle getMenuStyle(String section)
    {
        String str_section="";
        MenuStyle cfg=null;

        if(section==null || section.length()<=0)
        {
            Logger.debug(TAG, "initMenu--->section==null");
            return null;
        }

        str_section=tradeIni.getString(section, "显示方式", "tile");

        int show_way;

        if(str_section.equals("list"))
        {
            show_way=1;
        }else
        {
            show_way=0;
        }

        cfg=new MenuStyle(show_way);
        return cfg;
    }

    public FieldSet getFuncConfig(int funcId){
        FieldSet fieldSet = new FieldSet();
        fieldSet.clear();
        // For funcId 3002 the section is f_3002; keys c1 to c10 are read until the first missing
        // one.
        String section = "f_"+String.valueOf(funcId);
        for(int i=1;i<=10;i++){
            String str_head = tradeIni.getString(section,"c"+i,"");
            if(str_head==null || str_head.length()<=0){
                break;
            }
            String field_name;
            int field_id;
            field_name = TextUtil.getField(str_head,1,',');
            String temp=TextUtil.getField(str_head,3,',');
            // The id is the part of comma field 3 before the colon, so c1 = Code,x,5:code adds
            // field Code with id 5.
            field_id = TextUtil.getIntField(temp,1,':');
            fieldSet.add(field_name,field_id);
        }

        return fieldSet;
    }

    public ExitJumpConfig getExitJumpConfig(int funcId)
    {
        ExitJumpConfig head_items = new ExitJumpConfig();
        String section = "f_"+String.valueOf(funcId);
        String str_head_func;
        // Returns null when the section has no delisting jump key, otherwise funcId and subId from
        // its first two comma fields.
        str_head_func=tradeIni.getString(section,"退市跳转","");
        //---退市跳转
        if(str_head_func==null || str_head_func.length()<=0)
        {
            Logger.debug(TAG, "initTS_Item--->str_head_func==null");
            return null;
        }

        head_items.funcId=TextUtil.getIntField(str_head_func,1,',');
        head_items.subId=TextUtil.getIntField(str_head_func,2,',');
        return head_items;
    }

    public AccountOptions getAccountOptions()
    {
        AccountOptions config=new AccountOptions();
        // Always yields exactly two options, from the keys suffixed 1 and 2 in f_121, even when
        // those keys are missing. Missing keys leave strings empty and type 0, and every flag is
        // false unless its value is exactly yes.
        for(int i=1;i<=2;i++)
        {
            AccountOption item=new AccountOption();
            item.riskDisclosed =(tradeIni.getString("f_121","request"+i,"").equals("yes"))?true:false;
            item.type =tradeIni.getInt("f_121","type"+i,0);
            item.name =tradeIni.getString("f_121","name"+i,"");
            item.needsMarket =(tradeIni.getString("f_121","gdzh"+i,"").equals("yes"))?true:false;
            item.contentFile =tradeIni.getString("f_121","contentfile"+i,"");
            item.showStatus=(tradeIni.getString("f_121","showstatus"+i,"").equals("yes"))?true:false;
            config.items.add(item);
        }
        return config;
    }

    public ColumnConfig getTradeConfig(int funcId){
        // A new ColumnConfig from section f_<funcId>: header info and jump targets first, then the
        // detail fields (dn count, d keys), then the list columns (cn count, c keys).
        ColumnConfig columnConfig = new ColumnConfig();
        columnConfig.clear();
        String section = "f_"+funcId, temp;
        CfgFileReader param = tradeIni;

        temp=param.getString(section, "func", "");
        // func holds the function number and message id as two comma fields.
        columnConfig.info.funcNo=TextUtil.getIntField(temp,1,',');
        columnConfig.info.msgId=TextUtil.getIntField(temp,2,',');
        //标题
        columnConfig.info.title=param.getString(section, "c_title", "");
        columnConfig.info.dTitle=param.getString(section, "d_title" ,"");
        //跳转ID
        temp=param.getString(section, "跳转", "");
        columnConfig.info.jumpFunc=TextUtil.getIntField(temp,1,',');
        columnConfig.info.jumpSub=TextUtil.getIntField(temp,2,',');

        temp=param.getString(section, "美股跳转", "");
        columnConfig.info.altMainButton =TextUtil.getIntField(temp,1,',');
        columnConfig.info.altSubButton=TextUtil.getIntField(temp,2,',');

        temp=param.getString(section,"querytype","normal");
        // Only querytype history gives dateMode 1, and only in that case are the start and end
        // dates read.
        columnConfig.info.dateMode = temp.equals("history")?1:0;
        if(1==columnConfig.info.dateMode)
        {
            columnConfig.info.startDate=param.getInt(section, "起始日期", 0);
            columnConfig.info.endDate=param.getInt(section, "结束日期", 0);
        }
        columnConfig.info.calcMarketValue=(param.getString(section,"是否计算市值","").equals("yes"))?true:false;

        //买卖跳转
        if( funcId==3002 || funcId==3009 || funcId==3017)
        {
            temp=param.getString(section,"跳转_买","");//买
            columnConfig.info.buyJumpFunc=TextUtil.getIntField(temp,1,',');
            columnConfig.info.buyJumpSub=TextUtil.getIntField(temp,2,',');

            temp=param.getString(section,"跳转_卖","");//卖
            columnConfig.info.sellJumpFunc=TextUtil.getIntField(temp,1,',');
            columnConfig.info.sellJumpSub=TextUtil.getIntField(temp,2,',');

            //美股跳转

            //买
            temp=param.getString(section,"美股跳转_买","");//买
            columnConfig.info.usBuyJumpFunc=TextUtil.getIntField(temp,1,',');
            columnConfig.info.usBuyJumpSub=TextUtil.getIntField(temp,2,',');
            //卖
            temp=param.getString(section,"美股跳转_卖","");//卖
            columnConfig.info.usSellJumpFunc=TextUtil.getIntField(temp,1,',');
            columnConfig.info.usSellJumpSub=TextUtil.getIntField(temp,2,',');
        }

        //处理列集合参数------==================================================
        boolean flg=false;
        String cn_key,key;
        String temp_key;
        key = new String();
        cn_key = new String();
        temp_key = new String();
        // dn sets the number of d keys and the size of both detail arrays. A zero, negative or
        // missing count sets flg instead, which is stored as noDetails.
        int dn_num=param.getInt(section,"dn",0);
        Logger.debug(TAG, "配置文件-key="+section+";num="+dn_num);
        if(dn_num>0){
            columnConfig.detailNames =new CharSequence[dn_num];
            columnConfig.fieldIds=new int[dn_num];
            int member_id=0;//成员id
            for(int i=0;i<dn_num;i++){
                // Each d value is name,id:key. For example, d1 = Code,5:code puts Code in
                // detailNames[0] and 5 in fieldIds[0], and maps 5 to Code. A missing d key ends
                // the loop and leaves the later slots null or 0.
                temp=param.getString(section,"d"+(i+1),"");
                if(temp==null || temp.length()<=0)break;
                columnConfig.detailNames[i]=TextUtil.getField(temp,1,',');
                Logger.debug("tradeHV_cfg证券代码:", columnConfig.detailNames[i].toString()+"//"+i);
                temp_key= TextUtil.getField(temp,2,',');
                member_id=TextUtil.getIntField(temp_key, 1, ':');//成员id
                columnConfig.fieldIds[i]= member_id;
                Logger.verbose("tradeHV_cfg证券代码id",columnConfig.fieldIds[i]+"");
                key= TextUtil.getField(temp_key, 2, ':');//保留
                //加入id
                cn_key=columnConfig.detailNames[i].toString();
                columnConfig.fieldMap.put(member_id,cn_key);
            }
        }else{
            flg =true;
        }

        temp=new String();
        // cn sets the size of headers and columnIds. When there were no details, detailNames and
        // fieldIds are also sized to cn here.
        int cn_num=param.getInt(section, "cn", 0);
        if(cn_num>0){
            columnConfig.headers=new CharSequence[cn_num];
            columnConfig.columnIds=new int[cn_num];
            if(flg){
                columnConfig.detailNames=new CharSequence[cn_num];
                columnConfig.fieldIds=new int[cn_num];
            }
            ArrayList<Integer> tempArr = null;
            for(int i=0;i<cn_num;i++){
                tempArr = new ArrayList<Integer>();
                temp=param.getString(section,"c"+(i+1),"");
                // A missing c entry ends the loop, so groups can be shorter than
                // headers and the later slots stay null or 0.
                if(temp==null || temp.length()<=0)break;
                //cn列项
                columnConfig.headers[i]=TextUtil.getField(temp,1,',');
                // A c value holds the header, a second field not read here, up to three
                // '|'-separated id:key items, and then the column id in field 4.
                columnConfig.columnIds[i]=TextUtil.getIntField(temp, 4, ',');
                //取出dn得项
                String str_dns= TextUtil.getField(temp, 3, ',');
                String str_dn_item=null;
                int member_id=0;
                //---dn_item1
                str_dn_item=TextUtil.getField(str_dns, 1, '|');
                if(str_dn_item!=null && str_dn_item.length()>0){
                    member_id=TextUtil.getIntField(str_dn_item, 1, ':');
                    // listIds collects ids from every column, so the same id can appear more
                    // than once.
                    columnConfig.listIds.add(member_id);
                    tempArr.add(member_id);
                    // A column id of 0 falls back to the first item's id. Name,x,10:a|11:b,0 gives
                    // column id 10 and group [10,11], and adds 10 and 11 to listIds.
                    if(columnConfig.columnIds[i]==0)columnConfig.columnIds[i]=member_id;
                    key= TextUtil.getField(str_dn_item, 2, ':');
                }
                //---dn_item2
                str_dn_item=TextUtil.getField(str_dns, 2, '|');
                // Only three items per column are read; a fourth '|' item is ignored.
                if(str_dn_item!=null && str_dn_item.length()>0){
                    member_id=TextUtil.getIntField(str_dn_item, 1, ':');
                    columnConfig.listIds.add(member_id);
                    tempArr.add(member_id);
                    key= TextUtil.getField(str_dn_item, 2, ':');
                }
                //---dn_item3
                str_dn_item=TextUtil.getField(str_dns, 3, '|');
                if(str_dn_item!=null && str_dn_item.length()>0){
                    member_id=TextUtil.getIntField(str_dn_item,1,':');
                    columnConfig.listIds.add(member_id);
                    tempArr.add(member_id);
                    key= TextUtil.getField(str_dn_item, 2, ':');
                }
                //--add
                columnConfig.groups.add(tempArr);
            }
        }
        columnConfig.noDetails =flg;
        return columnConfig;
    }
}
