/*
 * One row of a settings list: the menu text and the hint shown under it.
 */
package com.daldelin.gsmrelay.bean;

import irene.com.framework.common.BaseBean;

public class ShowContentBean extends BaseBean {
    private String menu;
    private String hint;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
