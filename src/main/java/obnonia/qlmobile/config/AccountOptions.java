package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * The agreements of the trade rights page.
 */
public class AccountOptions {
    public ArrayList<AccountOption> items = new ArrayList<AccountOption>();
}
