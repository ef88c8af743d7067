/*
 * Reads device identifiers: the IMEI or device ID from TelephonyManager with the Android ID as
 * fallback, along with the OS release string and whether a package is installed. The static
 * getImei(Context) requests READ_PHONE_STATE when it is missing and stores its result in the
 * static mIMEI, which all Tools instances share. The instance getImei() wraps it and also stores
 * the line number in mPhone once the permission is granted. The Context passed to the static
 * getImei must be an Activity, because the permission request casts it.
 */
package com.dratefen.sdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

public class Tools {
    public static String mIMEI;
    public String mMac;
    public String mAndroidId;
    public String mPhone;
    private final Context mContext;

    public Tools(Context context) {
        mContext = context;
    }

    /**
     * 读取设备号；有读取手机状态的权限时，同时读取本机号码
     */
    public String getImei() {
        String imei = getImei(mContext);
        // Checked again after the static call because the permission request does not wait for the
        // user; while the permission is missing, mPhone is left unchanged.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            mPhone = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        }
        return imei;
    }

    public static String getAndroidID(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A null result becomes an empty string, so callers never receive null.
        if (android_id == null) {
            android_id = "";
        }

        return android_id;
    }

    public static final String getImei(Context context) {
        // Request code 1 is the value the Activity gets back in onRequestPermissionsResult. When
        // the permission is missing, the cast to Activity below throws ClassCastException for any
        // other kind of Context.
        final int REQUEST_READ_PHONE_STATE = 1;
        // 申明要权限的数组
        final String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
        // 动态请求权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有读取手机状态的权限，去申请该权限，会弹出对话框
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_PHONE_STATE,
                    REQUEST_READ_PHONE_STATE);
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // requestPermissions only shows the dialog and returns at once, so the first call still
        // fails this check and returns "". A later call, after the user grants the permission,
        // gets the real ID.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        // API 26 and later use getImei(), API 23 to 25 use getDeviceId(0) for the first slot, and
        // older versions use the single-slot getDeviceId().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mIMEI = telephonyManager.getImei();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mIMEI = telephonyManager.getDeviceId(0);
        } else {
                mIMEI = telephonyManager.getDeviceId();
        }

        // A null or empty ID falls back to the Android ID, which is itself "" when unavailable, so
        // the result is never null.
        if (mIMEI == null || mIMEI.length() == 0) {
            mIMEI = getAndroidID(context);
        }

        return mIMEI;
    }

    public static final String getOs() {
        // Returns null only if reading Build.VERSION.RELEASE throws; otherwise it returns the
        // release string, such as "10".
        String os = null;
        try {
            os = Build.VERSION.RELEASE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return os;
    }

    /**
     * 判断包名是否有安装
     */
    public static boolean isApkInstalled(Context context, String packageName){
        // Null or empty names count as not installed, with no PackageManager lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // NameNotFoundException means no such package; any successful lookup counts as
            // installed. GET_UNINSTALLED_PACKAGES also matches packages that were removed but
            // whose data was kept.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
