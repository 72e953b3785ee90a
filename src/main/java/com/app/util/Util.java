package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import androidx.core.content.FileProvider;

import java.io.File;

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

    /** The MD5 of the text, in lower-case hex. */
    public static String md5(String text) {
        return RSAUtil.md5(text);
    }

    /** Whether the activity may still show things: it exists and is neither finishing nor destroyed. */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the caller runs on the main (UI) thread. */
    /** Whether the time at (ms) was on another day than today (0: never). */
    public static boolean isNotToday(long at) {
        return !android.text.format.DateUtils.isToday(at);
    }

    public static boolean isMainThread() {
        return android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
    }

    /** dp as pixels at the screen's density, rounded. */
    public static int dip2px(float dp) {
        Context context = com.app.model.RuntimeData.getInstance().getContext();
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Asks the system to install the package file at path. */
    public static void openAPK(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
