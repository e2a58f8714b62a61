/*
 * Holds app-wide state reached through the static getInstance: the current device read from the
 * "MY_UKEY" preferences plus several public status flags. loadData builds mUserBean from the
 * stored name, password and phone, or sets it to null when no password is stored. The current
 * device's number also names a per-device preferences file and a folder.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.daldelin.gsmrelay.bean.UserBean;

import irene.com.framework.exception.BaseUncaughtExceptionHandler;
import irene.com.framework.util.LogUtil;
import irene.com.framework.util.WriteFileUtil;

public class GSMRelayApplication extends Application {
    private static GSMRelayApplication mGSMRelayApplication;
    public UserBean mUserBean;
    public Activity mLastActivity = null;
    public boolean isLogin = false, isLoginSuccess = false;
    public boolean isWifi = false;

    public int readStatus = 0;

    public static GSMRelayApplication getInstance() {
        return mGSMRelayApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        BaseUncaughtExceptionHandler.getInstance().init();

        // The instance must be set before loadData, which writes through getInstance().
        mGSMRelayApplication = this;

        loadData();
    }

    /**
     * Requires mUserBean to be set, which needs a stored password.
     */
    public String getFileFoldName() {
        return WriteFileUtil.FOLDER_NAME + mUserBean.getNumber();
    }

    /**
     * Reads the stored device again first, so the name follows the latest "phone" value; phone
     * 12345 gives "device12345".
     */
    public String getPreferencesName() {
        loadData();
        LogUtil.println("DaldeLin : device" + mUserBean.getNumber());
        return "device" + mUserBean.getNumber();
    }

    public SharedPreferences getSpecialSharedPreferences() {
        String name = getPreferencesName();
        SharedPreferences mSharedPreferences = getSharedPreferences(name, MODE_PRIVATE);
        return mSharedPreferences;
    }

    public SharedPreferences getOnlySharedPreferences() {
        SharedPreferences mSharedPreferences = getSharedPreferences("MY_UKEY", MODE_PRIVATE);
        return mSharedPreferences;
    }

    private void loadData() {
        LogUtil.println("DaldeLin 加载数据");
        SharedPreferences preferences = getSharedPreferences("MY_UKEY", MODE_PRIVATE);

        String userName = preferences.getString("name", "");
        String password = preferences.getString("passwd", "");
        String phone = preferences.getString("phone", "");
        LogUtil.println("DaldeLin 加载数据 ： " + (password.length() > 0));

        // An empty password means no current device, so mUserBean becomes null even when a name or
        // phone is stored.
        if (password.length() > 0) {
            UserBean mUserBean = new UserBean();
            mUserBean.setName(userName);
            mUserBean.setPassword(password);
            mUserBean.setNumber(phone);
            getInstance().mUserBean = mUserBean;
        } else {
            getInstance().mUserBean = null;
        }
    }
}
