package com.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Device and app helpers.
 */
public class Util {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static boolean isInstallAliPAy(Context context) {
        return isPackageInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    @SuppressWarnings("deprecation")
    public static void setWIFIEnabled(Context context, boolean enabled) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(enabled);
        }
    }

    /** Mobile data can only be switched by the system; apps may not, so this does nothing. */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
    }
}
