package com.solrinor.bean;

/**
 * A server reply: its status, the error code of a refusal, and the video addresses.
 */
public class SolrinorJsonBean {

    public String status;
    public String errorMsg;
    public ServerBean serverBean;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ServerBean getServerBean() {
        return serverBean;
    }
}
