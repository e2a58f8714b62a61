/*
 * One relay box of the device list: its name, SMS password, phone number and output count (2, 3,
 * 7 or 16). Stored as JSON by fastjson, which uses these getters and setters.
 */
package com.daldelin.gsmrelay.bean;

import irene.com.framework.common.BaseBean;

public class UserBean extends BaseBean {
    private String name;
    private String password;
    private String number;
    private int outNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getOutNo() {
        return outNo;
    }

    public void setOutNo(int outNo) {
        this.outNo = outNo;
    }
}
