package com.solrinor.utils;

/**
 * The NAT detection servers that the server named for the last video request.
 */
public class CheckNatType {

    public static String firstIP;
    public static int firstTcpPort;
    public static int firstUdpPort;
    public static String secondIP;
    public static int secondUdpPort;
}
