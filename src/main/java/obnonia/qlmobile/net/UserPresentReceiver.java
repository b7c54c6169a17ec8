/*
 * Starts MailService from a broadcast when credentials are stored. It reads the user and password
 * from the push preferences and the comma-separated pushAddress list. If a user is present and the
 * service is not found among running services, it starts the service with these values as extras.
 * The fields are overwritten on each broadcast.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

/**
 * 解屏后，启动push service
 */
public class UserPresentReceiver extends BroadcastReceiver {
    private String user = "";

    private String password = "";

    /**
     * A raw ArrayList of address strings, filled by loadAddresses.
     */
    private ArrayList pushAddresses;

    @Override
    public void onReceive(Context context, Intent intent) {

        loadCredentials(context);

        pushAddresses = loadAddresses(context, "pushAddress", "push");

        Logger.error("deviceToken", "start mailService" + pushAddresses.toString());

        // A null or empty stored user means no service is started.
        if (user != null && user.length() > 0) {

            Logger.error("deviceToken", "start mailService" + pushAddresses.toString() + ":" + user);
            if (isServiceRunning(context, "obnonia.qlmobile.net.MailService") != true) {
                Intent mailService = new Intent();

                mailService.putExtra("mUser", user);
                mailService.putExtra("mPassWord", password);
                mailService.putStringArrayListExtra("pushServerList", pushAddresses);
                // The intent names both an action and an explicit class; the explicit class
                // decides which service starts.
                mailService.setAction("com.cn.qinglong.qlmobile.datong.mailService");
                mailService.setClass(context, MailService.class);
                Logger.debug("TAG", "-------- * 77777");
                context.startService(mailService);

            }
        }
    }

    /**
     * Scans at most 30 running services. A match needs both the given class name and the package
     * name obnonia.qlmobile.datong.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true
                    && (serviceList.get(i).service.getPackageName().toString().equals("obnonia.qlmobile.datong"))) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Splits the stored value on commas; for example, "a,b" gives [a, b]. A null or empty value
     * gives an empty list, and String.split keeps empty middle entries but drops trailing ones.
     */
    public ArrayList loadAddresses(Context context, String key, String pushAddress) {
        PrefStore pr = new PrefStore(context, pushAddress);
        String address = pr.getString(key);
        ArrayList result = new ArrayList();
        if (address != null && address.length() > 0) {
            String[] addresses = address.split(",");
            for (String apath : addresses) {
                result.add(apath);
            }
        }
        return result;
    }

    /**
     * Either value can be null if PrefStore has nothing stored under the key; the caller checks
     * only user.
     */
    public void loadCredentials(Context context) {
        PrefStore ps = new PrefStore(context, "push");
        user = ps.getString("mUser");
        password = ps.getString("mPassWord");
    }

}
