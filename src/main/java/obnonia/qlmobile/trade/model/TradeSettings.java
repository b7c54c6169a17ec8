/*
 * Fills and returns one shared static ParamSet, so every caller gets the same object.
 */
package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;

public class TradeSettings {
    private static final String TAG = TradeSettings.class.getSimpleName();
    private static ParamSet settings = new ParamSet();

    private TradeSettings() {
    }

    /**
     * Defaults follow QLMobile.shMarket: state 0 or 4, scale 1 or 9, sign 1, precision 0. Each
     * selected account attribute, account type or security mode that is non-null then overrides
     * its fields.
     */
    public static ParamSet fillContext(QLMobile application) {
        settings.state = QLMobile.shMarket ? 0 : 4;
        settings.sign = 1;
        settings.scale = QLMobile.shMarket ? 1 : 9;
        settings.precision = 0;
        if (application.selectedAccountAttr != null) {
            settings.state = application.selectedAccountAttr.count;
        }
        if (application.selectedAccountType != null) {
            settings.sign = application.selectedAccountType.value;
            settings.scale = application.selectedAccountType.extra;
        }
        if (application.selectedSecurityMode != null) {
            settings.precision = application.selectedSecurityMode.index;
        }
        return settings;
    }

    /**
     * fillContext leaves unit and label alone, so they persist across its calls.
     */
    public static void setLoginInfo(String token, String code) {
        settings.unit = token;
        settings.label = code;
    }
}
