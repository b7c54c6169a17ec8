package obnonia.qlmobile.trade.model;

import obnonia.qlmobile.app.QLMobile;

/**
 * Every fillContext call refills and returns the same shared ParamSet, so earlier callers see
 * later changes.
 */
public class TradeSettings {
    private static final String TAG = TradeSettings.class.getSimpleName();
    private static ParamSet settings = new ParamSet();

    private TradeSettings() {
    }

    public static ParamSet fillContext(QLMobile application) {
        // Defaults depend on QLMobile.shMarket. Each option that is present on the application
        // overrides them.
        settings.state = QLMobile.shMarket ? 0 : 4;
        settings.sign = 1;
        settings.scale = QLMobile.shMarket ? 1 : 9;
        settings.precision = 0;
        if (application.orderAdapterU != null) {
            settings.state = application.orderAdapterU.count;
        }
        if (application.accountAdapterV != null) {
            settings.sign = application.accountAdapterV.value;
            settings.scale = application.accountAdapterV.extra;
        }
        if (application.sessionAd != null) {
            settings.precision = application.sessionAd.index;
        }
        return settings;
    }

    /**
     * fillContext never touches these values, so they persist.
     */
    public static void setLoginInfo(String token, String code) {
        settings.unit = token;
        settings.label = code;
    }
}
