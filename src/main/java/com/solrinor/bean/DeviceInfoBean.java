/*
 * Carries one device's settings from the server's device list; being Serializable, it can be put
 * in an Intent or Bundle.
 */
package com.solrinor.bean;

import java.io.Serializable;

/**
 * A camera of the signed-in account, as the server lists it at login.
 */
public class DeviceInfoBean implements Serializable {

    /**
     * String fields start as empty strings, so an unset field reads as "" rather than null; init
     * starts at 0.
     */
    public String sid = "";
    public String name = "";
    public String type = "";
    public String lock = "";
    public int init;
    public String lockPsd = "";
    public String isShake = "";
    public String isFullView = "";
    public String hideSpeaker = "";
    public String hideMicrophone = "";
    public String version = "";

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLock() {
        return lock;
    }

    /**
     * lock is the only field with a setter; the other fields are written through their public
     * declarations.
     */
    public void setLock(String lock) {
        this.lock = lock;
    }

    public int getInit() {
        return init;
    }

    public String getLockPsd() {
        return lockPsd;
    }

    public String getIsShake() {
        return isShake;
    }

    public String getIsFullView() {
        return isFullView;
    }

    public String getHideSpeaker() {
        return hideSpeaker;
    }

    public String getHideMicrophone() {
        return hideMicrophone;
    }

    public String getVersion() {
        return version;
    }
}
