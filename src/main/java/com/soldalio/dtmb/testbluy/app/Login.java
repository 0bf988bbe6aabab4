/*
 * Holds the two fields of a login request, mobile and password, with a getter and setter for each;
 * both stay null until set.
 */
package com.soldalio.dtmb.testbluy.app;

/**
 * The login request's body: {"mobile":…, "password":…}.
 */
public class Login {
    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
