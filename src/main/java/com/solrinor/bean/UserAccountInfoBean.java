/*
 * Holds a saved sign-in: name, password and whether to remember it, as plain fields with getters
 * and setters.
 */
package com.solrinor.bean;

/**
 * One stored account: "name/pwd/remember" in the account list.
 */
public class UserAccountInfoBean {

    public String name;
    public String pwd;
    public boolean isRemember;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isRemember() {
        return isRemember;
    }

    /**
     * The setter drops the is prefix of the field it writes.
     */
    public void setRemember(boolean remember) {
        isRemember = remember;
    }
}
