/*
 * Plain holder of the trade login form settings, filled from outside. clear() resets each flag to
 * false, each text to empty and each list to empty, so one instance can be refilled in place.
 */
package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * The trade login form, from section [login]: captions, the account attributes and types, the
 * security modes and the open-account button.
 */
public class LoginConfig {
    public boolean showAccountAttr;
    public boolean showAccountType;
    public String modeName = "";
    public String typeName = "";
    public String accountLabel = "";
    public String accountHint = "";
    public String passwordLabel = "";
    public String passwordHint = "";
    /**
     * These lists and securityModes are raw; the shown code does not fix their element type.
     */
    public ArrayList accountAttrs = new ArrayList();
    public ArrayList accountTypes = new ArrayList();
    public String openAccountText = "";
    public String confirmTip = "";
    public String url = "";
    public boolean safeCheckEnabled;
    public ArrayList securityModes = new ArrayList();

    /**
     * The lists are emptied rather than replaced, so any other code that holds a reference to them
     * also sees them empty.
     */
    public void clear() {
        showAccountAttr = false;
        showAccountType = false;
        modeName = "";
        typeName = "";
        accountLabel = "";
        accountHint = "";
        passwordLabel = "";
        passwordHint = "";
        accountAttrs.clear();
        accountTypes.clear();
        openAccountText = "";
        confirmTip = "";
        url = "";
        safeCheckEnabled = false;
        securityModes.clear();
    }
}
