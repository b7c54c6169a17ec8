package obnonia.qlmobile.config;

import java.util.ArrayList;
import java.util.HashMap;

import obnonia.qlmobile.trade.model.AccountItem;

/**
 * The deposit and withdrawal form: deposit types, currencies and the bank accounts of each
 * currency.
 */
public class DepositConfig {
    public ArrayList<DepositTypeItem> depositTypes = new ArrayList<DepositTypeItem>();
    public ArrayList<AccountItem> bankAccounts = new ArrayList<AccountItem>();
    public HashMap<Integer, ArrayList> bankAccountMap = new HashMap<Integer, ArrayList>();
    public ArrayList<CurrencyItem> currencies = new ArrayList<CurrencyItem>();
}
