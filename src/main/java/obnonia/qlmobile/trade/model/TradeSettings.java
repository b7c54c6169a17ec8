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
        if (application.stateOption != null) {
            settings.state = application.stateOption.count;
        }
        if (application.signOption != null) {
            settings.sign = application.signOption.value;
            settings.scale = application.signOption.extra;
        }
        if (application.precisionOption != null) {
            settings.precision = application.precisionOption.value;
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
