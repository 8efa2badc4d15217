package com.solrinor;

import android.app.Application;

import com.solrinor.lib.base.BaseAppManager;

/**
 * The application: hands out the signed-in user's device data and closes every screen on exit.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private String mac = "";
    private String userId_2 = "";
    private String umac = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 退出程序: finishes every activity known to BaseAppManager.
     */
    public void exitApp() {
        BaseAppManager.getInstance().finishAllActivity();
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserId_2() {
        return userId_2;
    }

    public void setUserId_2(String userId_2) {
        this.userId_2 = userId_2;
    }

    public String getUMac() {
        return umac;
    }

    public void setUMac(String umac) {
        this.umac = umac;
    }
}
