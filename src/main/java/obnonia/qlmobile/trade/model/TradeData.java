/*
 * Keeps the trade data parsed from QueryResult replies. Each load method clears its target list or
 * map, moves the reader to each row in turn, copies fixed column numbers into a new item and
 * stores it, and several of them also refresh a count field. loadHeader reads only the first row.
 * The lookup methods scan those lists in order and return the first match, or "", "0" or null when
 * none matches. currentAccount is replaced by both loadHeader and loadOfAccounts, so it reflects
 * whichever of them last saw a non-empty account number.
 */
package obnonia.qlmobile.trade.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

// 交易结构设计
public class TradeData
{
	/**
	 * Header columns 34 and 35, set only by loadHeader.
	 */
	public int queryType;
	public int queryMode;
	public String errorMessage;
	/**
	 * Set by loadAccounts to the row count; getAccountName loops up to this value, not up to the
	 * list size.
	 */
	public int accountCount;	// 账号数
	public int recordCount;		// 记录数
	/**
	 * Written by both loadKxctBanks and loadBanks, so it holds the row count of whichever ran
	 * last.
	 */
	public int bankCount;		// 银行记录数
	public int multiBankCount;
	/**
	 * PositionInfo items, rebuilt by loadPositions.
	 */
	public ArrayList positionList = new ArrayList();
	
	/**
	 * Twenty slots that clearAmounts sets back to 0.
	 */
	public double[] amountArray = new double[20];
	
	public String accountNo = new String();
	public String account = new String();		// 登录帐号
	public String password = new String();		// 交易密码
	public String servicePassword = new String();	// 服务密码（港股）
	/**
	 * Set by loadMultiBanks to the account number of the last row whose type is 1; it keeps its
	 * old value when no row has type 1.
	 */
	public String defaultBankCode = new String();
	public String bankCode = new String();
	public String remark = new String();	//备注
	public String currencyCode = new String();
	public String clientName = new String();
	public String clientId = new String();
	public String idNumber = new String();		// 证件号码
	public String phone = new String();			//电话
	public String address = new String();		//地址
	public String email = new String();			//邮箱
	public String postCode = new String();		//邮政
	public String serverTime = new String();
	public String serverDate = new String();
	public String serverAddress = new String();
	public String serverPort = new String();
	public String serverHost = new String();
	
	
	public ArrayList bankList = new ArrayList();
	public ArrayList accountInfoList = new ArrayList();
	public ArrayList stockList = new ArrayList();
	/**
	 * Filled by loadHoldings and then shallow-cloned into stockList. stockList is therefore a new
	 * list object holding the same StockHolding items, and later clears of this cache do not empty
	 * it.
	 */
	private ArrayList holdingCache = new ArrayList();
	public ArrayList bankInfoList = new ArrayList();
	public ArrayList kxctBankList = new ArrayList();
	public ArrayList multiBankList = new ArrayList();
	/**
	 * Bank name to a list of currency names, built by loadBanks.
	 */
	public Map bankAccountMap = new LinkedHashMap();
	/**
	 * Boxed int from column 31 to a list of BankInfo, built by loadKxctBanks.
	 */
	public Map bankCodeMap = new LinkedHashMap();
	
	/**
	 * Starts as an empty record. loadHeader and loadOfAccounts replace it only with entries whose
	 * account number is non-empty.
	 */
	public OpenFundAccountInfo currentAccount = new OpenFundAccountInfo(this);
	public ArrayList ofAccountList = new ArrayList();
	public ArrayList fundAccountList = new ArrayList();
	
	
	public void clearAmounts()
	{
		for (int i = 0; i < amountArray.length; i++)
		{
			amountArray[i] = 0;
		}
	}
	/**
	 * Returns the name of the first record, among the first accountCount, whose accountId equals
	 * pIndex, or "" when none does.
	 */
	public String getAccountName(int pIndex)
	{
		String vName = "";
		
		for(int i = 0; i < accountCount; i++)
		{
			AccountRecord vrd = (AccountRecord) accountInfoList.get(i);
			if(pIndex == vrd.accountId)
			{
				vName = vrd.accountName;
				break;
			}
		}
		return vName;
		
	}
	
	/**
	 * Linear scan of bankList; returns the first BankItem with that id, or null.
	 */
	public BankItem findBankById(int pBankId)
	{
		BankItem vItem = null;
		
		for(int i = 0; i < bankList.size(); i++)
		{
			if(pBankId == ((BankItem)bankList.get(i)).bankId)
			{
				vItem = (BankItem)bankList.get(i);
				break;
			}
		}
		return vItem;
	}
	
	public void loadHeader(QueryResult pReader)
	{
		// 包头
		pReader.moveToFirst();
	
		// Only the first row is read. Column 23 fills both bankCode here and branchCode below.
		accountNo = pReader.getString(1);
		bankCode = pReader.getString(23);
		clientName = pReader.getString(4);
		queryType = pReader.getInt(34);
		queryMode = pReader.getInt(35);
		errorMessage = pReader.getString(50);
		serverTime = pReader.getString(21);
		serverDate = pReader.getString(56);
		serverAddress = pReader.getString(59);
		serverPort = pReader.getString(57);
		serverHost = pReader.getString(58);
		
		// A new record is built from header columns 23 and 28 to 33 on every call. It replaces
		// currentAccount only when the account number from column 1 is non-empty; otherwise the
		// previous one stays.
		OpenFundAccountInfo aif = new OpenFundAccountInfo(this);
		aif.accountNo = accountNo;
		aif.branchCode = pReader.getString(23);
		aif.ofStatus = pReader.getString(28);
		aif.ofRemark = pReader.getString(29);
		aif.ofPhone = pReader.getString(30);
		aif.ofAddress = pReader.getString(31);
		aif.ofEmail = pReader.getString(32);
		aif.ofPostCode = pReader.getString(33);
		
		Logger.error("AAAAAAAAAAAA版本号：", "" + pReader.getString(49));
		
		if(aif.accountNo != null && aif.accountNo.length() > 0)
			currentAccount = aif;

	}
	
	public void loadAccounts(QueryResult pReader)
	{
		// Rows map in order to AccountRecord items; a reply with 0 rows leaves the list empty and
		// accountCount at 0.
		accountInfoList.clear();
		int vNum = pReader.getRowCount();
		
		Logger.debug("TAG", " ----- num = "+vNum);
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			AccountRecord vrd = new AccountRecord(this);
			// Column 5 gives the name, column 7 the id that getAccountName matches on, and column
			// 6 the type.
			vrd.accountName = pReader.getString(5);
			vrd.accountId = pReader.getInt(7);
			vrd.accountType = pReader.getInt(6);
			accountInfoList.add(vrd );
		}
		accountCount = vNum;
	}
	
	public void clearBankLists()
	{
		// Clears only the two structures that loadKxctBanks fills; bankInfoList and bankAccountMap
		// are kept.
		if (kxctBankList != null)
		{
			kxctBankList.clear();
		}
		if (bankCodeMap != null)
		{
			bankCodeMap.clear();
		}
	}
	
	//开信快转银行列表
	public void loadKxctBanks(QueryResult pReader)
	{
		kxctBankList.clear();
		bankCodeMap.clear();
		// Each row becomes one BankInfo that is appended to kxctBankList and also filed under its
		// column 31 value in bankCodeMap, so every item appears in both.
		int vNum = pReader.getRowCount();
		
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			BankInfo info = new BankInfo(this);
			info.bankCode = pReader.getString(20);
			info.bankName = pReader.getString(21);
			info.branchName = pReader.getString(22);
			info.bankId = pReader.getInt(6);
			info.currencyName = pReader.getString(15);
			// 44 the bank account, 21 the bank's name (the withdrawal form's list), 45 the account's name
			info.bankAccount = pReader.getString(44);
			info.secondaryNo = pReader.getString(21);
			info.accountName = pReader.getString(45);
			info.cxmmFlag = pReader.getInt(23);
			info.qsmmFlag = pReader.getInt(42);
			info.yzqYhmmFlag = pReader.getInt(24);
			info.yzqZjmmFlag = pReader.getInt(25);
			info.qzyYhmmFlag = pReader.getInt(26);
			info.qzyZjmmFlag = pReader.getInt(27);
			info.priorityFlag = pReader.getInt(28);
			info.usedAfterQuery = pReader.getInt(29);
			info.displayFlag = pReader.getInt(30);
			Logger.debug("BankInfo_KXCT", "count = " + vNum);
			Logger.debug("BankInfo_KXCT", info.bankCode
					+ ", " + info.bankName
					+ ", " + info.branchName
					+ ", " + info.bankId
					+ ", " + info.currencyName
					+ ", " + info.cxmmFlag
					+ ", " + info.qsmmFlag
					+ ", " + info.yzqYhmmFlag
					+ ", " + info.yzqZjmmFlag
					+ ", " + info.qzyYhmmFlag
					+ ", " + info.qzyZjmmFlag
					+ ", " + info.priorityFlag
					+ ", " + info.usedAfterQuery
					+ ", " + info.displayFlag);
			kxctBankList.add(info);
			
			// Groups rows by currency (31), with the int boxed as the key, as the withdrawal screen
			// (3012) reads them. The LinkedHashMap keeps currencies in first-seen order. Rows with the
			// same currency are all kept, in reply order.
			ArrayList banks = (ArrayList) bankCodeMap.get(pReader.getInt(31));
			if (banks != null)
			{
				banks.add(info);
			}
			else
			{
				banks = new ArrayList();
				banks.add(info);
				bankCodeMap.put(pReader.getInt(31), banks);
			}
		}
		// Counts all rows, not the number of currency groups.
		bankCount = vNum;
	}
	
	/**
	 * Uses the same column layout as loadKxctBanks but fills bankInfoList. It also groups currency
	 * names under each bank name, and duplicates are kept.
	 */
	public void loadBanks(QueryResult pReader)
	{
		bankInfoList.clear();
		bankAccountMap.clear();
		int vNum = pReader.getRowCount();
		
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			BankInfo info = new BankInfo(this);
			info.bankCode = pReader.getString(20);
			info.bankName = pReader.getString(21);
			info.branchName = pReader.getString(22);
			info.bankId = pReader.getInt(6);
			info.currencyName = pReader.getString(15);
			info.bankAccount = pReader.getString(44);
			info.cxmmFlag = pReader.getInt(23);
			info.qsmmFlag = pReader.getInt(42);
			info.yzqYhmmFlag = pReader.getInt(24);
			info.yzqZjmmFlag = pReader.getInt(25);
			info.qzyYhmmFlag = pReader.getInt(26);
			info.qzyZjmmFlag = pReader.getInt(27);
			info.priorityFlag = pReader.getInt(28);
			info.usedAfterQuery = pReader.getInt(29);
			info.displayFlag = pReader.getInt(30);
			Logger.debug("BankInfo", "count = " + vNum);
			Logger.debug("BankInfo", info.bankCode
					+ ", " + info.bankName
					+ ", " + info.branchName
					+ ", " + info.bankId
					+ ", " + info.currencyName
					+ ", " + info.cxmmFlag
					+ ", " + info.qsmmFlag
					+ ", " + info.yzqYhmmFlag
					+ ", " + info.yzqZjmmFlag
					+ ", " + info.qzyYhmmFlag
					+ ", " + info.qzyZjmmFlag
					+ ", " + info.priorityFlag
					+ ", " + info.usedAfterQuery
					+ ", " + info.displayFlag);
			bankInfoList.add(info);
			
			// Example: rows for bank A in CNY, bank A in USD and bank B in CNY give A to [CNY,
			// USD] and B to [CNY]; a repeated A in CNY would add CNY again.
			ArrayList accounts = (ArrayList) bankAccountMap.get(info.bankName);
			if (accounts != null)
			{
				accounts.add(info.currencyName);
			}
			else
			{
				accounts = new ArrayList();
				accounts.add(info.currencyName);
				bankAccountMap.put(info.bankName, accounts);
			}
		}
		bankCount = vNum;
	}
	
	public void loadMultiBanks(QueryResult pReader)
	{
		multiBankList.clear();
		// Unlike the other bank loads, this one reads column 20 as an int into bankCode.
		int vNum = pReader.getRowCount();
		
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			AccountItem ai = new AccountItem(this);
			ai.accountNo = pReader.getString(1);
			ai.type = pReader.getInt(43);
			ai.subAccount = pReader.getString(44);
			ai.bankCode = pReader.getInt(20);
			ai.bankName = pReader.getString(21);
			ai.branchName = pReader.getString(22);
			ai.bankId = pReader.getInt(6);
			ai.currency = pReader.getString(15);
			ai.remark = pReader.getString(40);
			ai.name = pReader.getString(45);
			ai.extendedInfo = pReader.getString(46);
			ai.bitFlag = pReader.getInt(47);
			ai.bilateralType = pReader.getString(48);
			if (ai.type == 1)
			{
				defaultBankCode = ai.accountNo;
			}
			Logger.debug("multiBankInfo", "count = " + vNum);
			Logger.debug("multiBankInfo", ai.accountNo
					+ ", " + ai.subAccount
					+ ", " + ai.bankCode
					+ ", " + ai.bankCode
					+ ", " + ai.bankName
					+ ", " + ai.branchName
					+ ", " + ai.bankId
					+ ", " + ai.currency
					+ ", " + ai.remark
					+ ", " + ai.name
					+ ", " + ai.extendedInfo
					+ ", " + ai.bitFlag
					+ ", " + ai.bilateralType);
			multiBankList.add(ai);
		}
		// The reply's row count, which equals the multiBankList size after the loop.
		multiBankCount = vNum;
	}
	
	public void loadBankList(QueryResult pReader)
	{
		// Rebuilds bankList, which findBankById and getBankName scan; no count field is updated.
		bankList.clear();
		int vNum = pReader.getRowCount();
		
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			BankItem vItem = new BankItem(this);
			vItem.bankId = pReader.getInt(6);
			vItem.bankAlias = pReader.getString(15);
			vItem.bankCodeText = pReader.getString(20);
			vItem.bankName = pReader.getString(21);
			vItem.bankBranch = pReader.getString(22);
			vItem.bankCity = pReader.getString(23);
			vItem.bankProvince = pReader.getString(24);
			vItem.bankPhone = pReader.getString(25);
			vItem.bankAddress = pReader.getString(26);
			vItem.bankFax = pReader.getString(27);
			vItem.bankEmail = pReader.getString(28);
			vItem.bankRemark = pReader.getString(29);
			vItem.bankExtra = pReader.getString(42);
			vItem.bankFlag = pReader.getString(34);
			vItem.bankType = pReader.getString(31);
			bankList.add(vItem);
		}
	}
	/**
	 * Returns the bankName of the first BankItem whose id matches, or "" when none does.
	 */
	public String getBankName(int pBankId)
	{
		String vName = "";
		for(int i = 0; i < this.bankList.size(); i++)
		{
			BankItem vItem = (BankItem)bankList.get(i);
			if(vItem.bankId == pBankId)
			{
				vName = vItem.bankName;
				break;
			}
		}
		return vName;
	}
	
	public void loadHoldings(QueryResult pReader)
	{
		// Each row becomes one StockHolding read from columns between 6 and 39, plus column 84;
		// recordCount is then set to the row count.
		holdingCache.clear();
		int vNum = pReader.getRowCount();
		
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			StockHolding vItem = new StockHolding(this);
			vItem.accountId = pReader.getInt(7);
			vItem.bizType = pReader.getString(17);
			vItem.exchangeNo = pReader.getString(8);
			vItem.symbol = pReader.getString(9);
			vItem.holdType = pReader.getInt(21);
			vItem.holdBalance = pReader.getInt(22);
			vItem.securityBalance = pReader.getString(23);
			vItem.costBalance = pReader.getString(24);
			vItem.holdCost = pReader.getString(25);
			vItem.realBuyAmount = pReader.getString(26);
			vItem.realSaleAmount = pReader.getString(27);
			vItem.positionCost = pReader.getString(28);
			vItem.positionPrice = pReader.getString(29);
			vItem.subAccount = pReader.getInt(30);
			vItem.blockAmount = pReader.getString(31);
			vItem.pledgeAmount = pReader.getString(32);
			vItem.currentValue = pReader.getString(33);
			vItem.marketValue = pReader.getString(34);
			vItem.lastValidTime = pReader.getInt(35);
			vItem.transNo = pReader.getInt(6);
			vItem.shortName = pReader.getString(15);
			vItem.profitRatio = pReader.getString(36);
			vItem.holdKind = pReader.getInt(37);
			vItem.dateText = pReader.getString(38);
			vItem.lastBuyAmount = pReader.getString(39);
			// These two values are read as strings and then replaced by the result of
			// TextUtil.formatNumber with argument 3.
			vItem.costBalance = TextUtil.formatNumber(vItem.costBalance, 3);
			vItem.marketValue = TextUtil.formatNumber(vItem.marketValue, 3);
			vItem.openingBalance = pReader.getInt(84);
			holdingCache.add(vItem);
		}
		stockList = (ArrayList) holdingCache.clone();
		recordCount = vNum;
	}
	
	public void loadPositions(QueryResult pReader)
	{
		// No count field is set here; the size of positionList is the number of records.
		positionList.clear();
		final int vSize = pReader.getRowCount();
		
		for (int i = 0; i < vSize; i++)
		{
			pReader.moveTo(i);

			String vOpenBalance = pReader.getString(22);
			String vCostPrice =  pReader.getString(23);
			String vOpenAmount =  pReader.getString(24);
			// Empty cells become "0", so Double.valueOf gives 0.0 instead of throwing; any other
			// non-numeric text still throws NumberFormatException.
			vOpenBalance = vOpenBalance.length() > 0 ? vOpenBalance : "0";
			vCostPrice = vCostPrice.length() > 0 ? vCostPrice : "0";
			vOpenAmount = vOpenAmount.length() > 0 ? vOpenAmount : "0";
					
			pReader.getInt(6);
			// Column 7 goes into vTransNo and column 6 into vBizType; the int values widen to
			// long.
			long vTransNo = 		pReader.getInt(7); 
			long vBizType =		pReader.getInt(6); 
			long vDate =			pReader.getInt(21);
			double vOpenBal = 	Double.valueOf(vOpenBalance);
			double vOpenAmt = 	Double.valueOf(vOpenAmount);
			double vCostPri = 	Double.valueOf(vCostPrice);
			String vText =		pReader.getString(20);
			// The constructor receives the cost price before the open amount, in that order.
			PositionInfo vInfo = new PositionInfo(vTransNo,	vBizType,	vDate,	vOpenBal,	vCostPri,vOpenAmt,	vText);
			positionList.add(vInfo);
		}
	}
	
	/**
	 * Maps an ofAccountId to its accountNo by scanning ofAccountList, and returns "" when none
	 * matches. Both pAccountNo and each entry's ofAccountId must be non-null for compareTo.
	 */
	public String getOfAccountName(String pAccountNo)
	{
		String vKey = "";
		for(int i = 0; i < ofAccountList.size(); i++)
		{
			OpenFundAccountInfo vaif = (OpenFundAccountInfo)ofAccountList.get(i);
			if(vaif.ofAccountId.compareTo(pAccountNo) != 0)
			{
				continue;
			}
			vKey = vaif.accountNo;
			break;
		}
		return vKey;
	}
	
	public void loadOfAccounts(QueryResult pReader)
	{
		// Every row is appended and no count field is updated; currentAccount ends up as the last
		// row with a non-empty account number.
		ofAccountList.clear();
		int vNum = pReader.getRowCount();
		
		Logger.error("AccountInfo", "setOFAccountInfo--->num = " + vNum);
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			OpenFundAccountInfo info = new OpenFundAccountInfo(this);
			info.accountNo = pReader.getString(20);

			info.ofAccountId = pReader.getString(30);					
			info.ofAccountType = pReader.getString(31);
			info.branchCode = pReader.getString(79);
			info.ofSeq = pReader.getInt(80);
			info.ofStatus = pReader.getString(81);
			info.ofLevel = pReader.getInt(82);
			info.ofRemark = pReader.getString(83);
			info.ofPhone = pReader.getString(84);		// 电话
			info.ofAddress = pReader.getString(85);		// 地址
			info.ofEmail = pReader.getString(86);		// 邮箱
			info.ofPostCode = pReader.getString(89);
			
			if(info.accountNo != null && info.accountNo.length() > 0)
				currentAccount = info;
			Logger.debug("AccountInfo", "setOFAccountInfo--->num = " + vNum
					+ ", " + info.accountNo
					+ ", " + info.ofAccountId
					+ ", " + info.ofAccountType
					+ ", " + info.branchCode
					+ ", " + info.ofSeq
					+ ", " + info.ofStatus
					+ ", " + info.ofLevel
					+ ", " + info.ofRemark
					+ ", " + info.ofPhone
					+ ", " + info.ofAddress
					+ ", " + info.ofEmail
					+ ", " + info.ofPostCode);
			ofAccountList.add(info);	
		}
	
	}
	
	public void loadFundAccounts(QueryResult pReader)
	{
		// One FundAccount per row. Column 8 becomes fundAccountNo and column 39 becomes fundValue,
		// the pair that getFundAccountField looks up.
		fundAccountList.clear();
		int vNum = pReader.getRowCount();
		for(int i = 0; i < vNum; i++)
		{
			pReader.moveTo(i);
			FundAccount fundAccount = new FundAccount(this);
			fundAccount.accountNo = pReader.getString(20);
			fundAccount.tradeNo = pReader.getString(38);
			fundAccount.fundValue = pReader.getString(39);
			fundAccount.fundAccountNo = pReader.getString(8);
			fundAccount.fundSymbol = pReader.getString(9);
			fundAccount.accountBalance = pReader.getString(40);
			fundAccount.availableBalance = pReader.getString(41);
			fundAccount.notWithdrawBalance = pReader.getString(42);
			fundAccount.dynamicBalance = pReader.getString(43);
			fundAccount.freezeAmount = pReader.getString(44);
			fundAccount.pledgeBalance = pReader.getString(45);
			fundAccount.capitalAccount = pReader.getString(30);
			fundAccount.currencyType = pReader.getString(31);
			fundAccount.accountFlag = pReader.getInt(29);
			fundAccountList.add(fundAccount);	
		}
	}
	
	/**
	 * Returns the fundValue of the first entry whose fundAccountNo equals the argument, or "0"
	 * when none does; both strings must be non-null.
	 */
	public String getFundAccountField(String fundAccount)
	{
		String vKey = "0";
		for(int i = 0; i < fundAccountList.size(); i++)
		{
			FundAccount vaif = (FundAccount)fundAccountList.get(i);
			if(vaif.fundAccountNo.compareTo(fundAccount) != 0)
			{
				continue;
			}
			vKey = vaif.fundValue;
			break;
		}
		return vKey;
	}
	
	
}
