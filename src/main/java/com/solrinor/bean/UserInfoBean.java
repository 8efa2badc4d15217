/*
 * Keeps the signed-in session in one static instance that callers reach through getInstance. Login
 * data, the chosen device, server addresses and the device list are stored and read through plain
 * accessors. clear swaps in a new empty instance, so a caller that kept the old reference keeps
 * reading the old session.
 */
package com.solrinor.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session of the signed-in user: what login returned and what the video screen shares.
 */
public class UserInfoBean {

    /**
     * Created eagerly when the class loads; only clear replaces it.
     */
    private static UserInfoBean instance = new UserInfoBean();

    private String userID;
    private String userPass;
    private String token;
    private String showIndex;
    private String showGateway;
    private String version;
    private String currentWifiName;
    private boolean netCheckFinish;
    private String macAddress = "";
    private String devSid;
    private String devName;
    private String videoStatus;
    private String playBackDate;
    private String CL_server_ip;
    private int CL_server_tcp_port;
    private String ZZ_server_ip;
    private int ZZ_server_tcp_port;
    private int ZZ_server_udp_port;
    private List<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    private final Map<String, Integer> lockErrorCountMap = new HashMap<>();

    public static UserInfoBean getInstance() {
        return instance;
    }

    /**
     * Ends the session: the next one starts empty.
     */
    public static void clear() {
        // Everything resets with the new object: fields go back to null, 0 or false, macAddress to
        // "", and the device list and lock error counts start empty.
        instance = new UserInfoBean();
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public String getShowGateway() {
        return showGateway;
    }

    public void setShowGateway(String showGateway) {
        this.showGateway = showGateway;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentWifiName() {
        return currentWifiName;
    }

    public void setCurrentWifiName(String currentWifiName) {
        this.currentWifiName = currentWifiName;
        // Any call, even with a null name, marks the network check as finished; only clear sets
        // the flag back to false.
        this.netCheckFinish = true;
    }

    public boolean isNetCheckFinish() {
        return netCheckFinish;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDevSid() {
        return devSid;
    }

    public void setDevSid(String devSid) {
        this.devSid = devSid;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setPlayBackDate(String playBackDate) {
        this.playBackDate = playBackDate;
    }

    public void setCL_server_ip(String CL_server_ip) {
        this.CL_server_ip = CL_server_ip;
    }

    public void setCL_server_tcp_port(int CL_server_tcp_port) {
        this.CL_server_tcp_port = CL_server_tcp_port;
    }

    public String getZZ_server_ip() {
        return ZZ_server_ip;
    }

    public void setZZ_server_ip(String ZZ_server_ip) {
        this.ZZ_server_ip = ZZ_server_ip;
    }

    public void setZZ_server_tcp_port(int ZZ_server_tcp_port) {
        this.ZZ_server_tcp_port = ZZ_server_tcp_port;
    }

    public int getZZ_server_udp_port() {
        return ZZ_server_udp_port;
    }

    public void setZZ_server_udp_port(int ZZ_server_udp_port) {
        this.ZZ_server_udp_port = ZZ_server_udp_port;
    }

    /**
     * Returns the live list, so callers that add or remove devices change the session itself.
     */
    public List<DeviceInfoBean> getDeviceInfoBeanList() {
        return deviceInfoBeanList;
    }

    /**
     * Replaces the list by reference; the caller's list becomes the session's list.
     */
    public void setDeviceInfoBeanList(List<DeviceInfoBean> deviceInfoBeanList) {
        this.deviceInfoBeanList = deviceInfoBeanList;
    }

    /**
     * The map is final and handed out directly; counts are kept per string key, and only clear
     * starts a fresh map.
     */
    public Map<String, Integer> getLockErrorCountMap() {
        return lockErrorCountMap;
    }
}
