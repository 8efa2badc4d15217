/*
 * Holds what a video request returns about where to connect, as public fields that have getters
 * only.
 */
package com.solrinor.bean;

/**
 * The addresses that the server gives for a device's video: the relay (tran), the link server
 * and the two NAT detection servers.
 */
public class ServerBean {

    /**
     * Every field starts at null or 0 and is written directly, since there are no setters.
     */
    public long transVideoLong;
    public String videoStatus;
    public String firstDetectionIP;
    /**
     * The first detection server has a TCP and a UDP port, the second only a UDP port.
     */
    public int firstDetectionPortTcp;
    public int firstDetectionPortUdp;
    public String secondDetectionIP;
    public int secondDetectionPortUdp;
    public String linkIP;
    /**
     * The link server has one port, while the relay (tran) has a TCP and a UDP port.
     */
    public int linkPort;
    public String tranIP;
    public int tranPortTcp;
    public int tranPortUdp;

    public long getTransVideoLong() {
        return transVideoLong;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public String getFirstDetectionIP() {
        return firstDetectionIP;
    }

    public int getFirstDetectionPortTcp() {
        return firstDetectionPortTcp;
    }

    public int getFirstDetectionPortUdp() {
        return firstDetectionPortUdp;
    }

    public String getSecondDetectionIP() {
        return secondDetectionIP;
    }

    public int getSecondDetectionPortUdp() {
        return secondDetectionPortUdp;
    }

    public String getLinkIP() {
        return linkIP;
    }

    public int getLinkPort() {
        return linkPort;
    }

    public String getTranIP() {
        return tranIP;
    }

    public int getTranPortTcp() {
        return tranPortTcp;
    }

    public int getTranPortUdp() {
        return tranPortUdp;
    }
}
