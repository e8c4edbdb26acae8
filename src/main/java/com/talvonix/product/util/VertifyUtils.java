package com.talvonix.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talvonix.product.BuildConfig;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 校验与设备相关的工具
 */
public class VertifyUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 手机号格式: 11 digits starting 13 to 19.
     */
    public static boolean IsMobileFormat(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean EmailFormat(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 隐藏手机号中间四位: "13812345678" shows as "138****5678"; any other name is returned as it is.
     */
    public static String conversionMobile(String name) {
        if (IsMobileFormat(name)) {
            String mobile = name.trim();
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return name;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 请求签名: the MD5 of the signed text.
     */
    public static String getCurrentSign(String content) {
        return MD5Util.md5(content);
    }

    /**
     * 设备号: the IMEI where the system still hands it out, else the Android ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            Loger.w("VertifyUtils", "IMEI not readable: " + e.getMessage());
        }
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 天气图标: the first file under assets icon/day or icon/night whose name contains the icon
     * code, as an "assets://" address; null when none matches.
     */
    public static String getWeatherIcon(Context context, boolean isDay, String icon) {
        String sourceDir = "icon/" + (isDay ? "day" : "night");
        try {
            String[] files = context.getAssets().list(sourceDir);
            for (String file : files) {
                if (file.contains(icon)) {
                    return "assets://" + sourceDir + "/" + file;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAPI17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * 是否显示引导页: true until the help of this version has been shown once. With save true the
     * showing is recorded, so the next call returns false.
     */
    public static boolean isShowHelp(Context context, boolean save) {
        SharedPreferences sp = context.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        String key = "helpShown_" + BuildConfig.VERSION_CODE;
        boolean show = !sp.getBoolean(key, false);
        if (show && save) {
            sp.edit().putBoolean(key, true).apply();
        }
        return show;
    }
}
