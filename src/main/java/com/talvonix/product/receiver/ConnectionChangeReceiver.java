/*
 * Watches connectivity-change broadcasts and records in the application's shared config whether
 * the active network is Wi-Fi. It also shows a short toast when the device is on mobile data or
 * has lost its connection. Each broadcast first clears the Wi-Fi flag, and only an available Wi-Fi
 * network sets it back to true, so code reading appConfigBean.isConnWIFI sees the latest state.
 */
package com.talvonix.product.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talvonix.product.ReaderApplication;
import com.talvonix.product.util.ToastUtils;

/**
 * 网络状态变化监听
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private String TAG = "ConnectionChangeReceiver";
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    private ReaderApplication readApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        readApp = ReaderApplication.getInstace();
        // The flag is cleared before the action check, so every broadcast leaves it false unless
        // Wi-Fi is found below, even a broadcast for some other action.
        readApp.appConfigBean.isConnWIFI = false;

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo and one that is not available both take the disconnected branch.
            if (netInfo != null && netInfo.isAvailable()) {
                /**
                 * 获取到ConnectivityManager对象，然后从ConnectivityManager中获取到NetworkInfo
                 1. NetworkInfo对象为空 则代表没有网络

                 2. 有网络 判断连接类型

                 3.1 是WIFI  (ConnectivityManager.TYPE_WIFI)连接状态 3.2 是以太网  (ConnectivityManager.TYPE_ETHERNET)
                 3.3 是数据连接 (ConnectivityManager.TYPE_MOBILE)
                 */

                netInfo.getTypeName();

                // Ethernet and any other type keep the flag false and show no toast.
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    //WIFI
                    readApp.appConfigBean.isConnWIFI = true;
                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    //以太网	不做处理
                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //数据	使用流量
                    readApp.appConfigBean.isConnWIFI = false;
                    ToastUtils.showShort(context, "您使用的是数据连接请注意您的流量");

                }
            } else {//已断开
                ToastUtils.showShort(context, "已断开网络");
            }
        }

    }


}
