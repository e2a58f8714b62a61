/*
 * Builds the relay menu and turns each row tap into an SMS command, a dialog or a sub-screen. The
 * stored "relay_no" value and the application's isWifi flag choose which string array fills the
 * list (addListItem) and which switch handles a tapped position (setPositionClick), so each
 * array's order must match its switch. The password dialogs load the saved user list from
 * "UKEY_DATA" into tempUserBean, change the entry whose number equals the stored "phone", then
 * write back the list and the name, phone and passwd values. The last received SMS is shown in
 * tv_last_content on resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.UserBean;

import irene.com.framework.util.LogUtil;
import irene.com.framework.view.CountDown;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuSettingActivity extends NetBaseActivity {
    private ListView listView = null;
    private ArrayList<String> listItem;
    private MenuSettingAdapter mMenuSettingAdapter;

    /**
     * Row labels for a relay other than 3 in SMS mode. setOther handles only positions 0-5, so the
     * three reading rows at 6-8 do nothing when tapped, and the adapter shades them.
     */
    private final int[] mStringIds = {R.string.system_settings,
            R.string.authorized_settings,
            R.string.query_a_number,
            R.string.check_the_system_settings,
            R.string.set_new_password,
            R.string.reset_password,
            R.string.data_log_reading,
            R.string.whl_numbers_reading,
            R.string.whl_and_data_file_log_list
    };

    /**
     * Menu for relay number 3
     */
    private final int[] mStringIds_3 = {R.string.system_settings,
            R.string.authorized_settings,
            R.string.query_a_number,
            R.string.check_the_system_settings,
            R.string.alarm_setting,
            R.string.set_new_password,
            R.string.reset_password,
            R.string.data_log_reading,
            R.string.whl_numbers_reading,
            R.string.whl_and_data_file_log_list
    };
    /**
     * Wi-Fi rows for a relay other than 3. They hold the same entries as mStringIds, and
     * setOtherWifi handles all nine positions.
     */
    private final int[] mStringIds_wifi = {R.string.system_settings,
            R.string.authorized_settings,
            R.string.query_a_number,
            R.string.check_the_system_settings,
            R.string.set_new_password,
            R.string.reset_password,
            R.string.data_log_reading,
            R.string.whl_numbers_reading,
            R.string.whl_and_data_file_log_list
    };
    /**
     * Same entries as mStringIds_3, with Alarm Setting at index 4 pushing every later row down one
     * place. setRelay3Wifi handles positions 0-9.
     */
    private final int[] mStringIds_3_wifi = {R.string.system_settings,
            R.string.authorized_settings,
            R.string.query_a_number,
            R.string.check_the_system_settings,
            R.string.alarm_setting,
            R.string.set_new_password,
            R.string.reset_password,
            R.string.data_log_reading,
            R.string.whl_numbers_reading,
            R.string.whl_and_data_file_log_list
    };
    /**
     * Working copy of the saved user list. loadDeviceList fills it and setDeviceList stores it, so
     * each password flow reloads it before looking up an entry.
     */
    private ArrayList<UserBean> tempUserBean = new ArrayList<UserBean>();

    /**
     * Shows the last received SMS content, refreshed by showSMSContent.
     */
    private TextView tv_last_content;

    @Override
    public void installViews() {
        super.installViews();
        // The layout must be set before any findViewById call, or the lookups below return null.
        setContentView(R.layout.menu);
        tv_last_content = ((TextView) findViewById(R.id.tv_last_content));
        mTitleBar.setTitle(R.string.menu_settings);
        listView = (ListView) findViewById(R.id.lv_list);
        listItem = new ArrayList<String>();
        mMenuSettingAdapter = new MenuSettingAdapter(mActivity);
        // The adapter is attached while still empty. addListItem then passes it the labels through
        // setData, which tells the list to redraw.
        listView.setAdapter(mMenuSettingAdapter);
        addListItem();
    }

    private void addListItem() {
        Resources res = getResources();
        // Starts from the SMS list for other relays, switches to mStringIds_3 for relay 3, and
        // lets Wi-Fi mode override both. Example: relay_no "3" with isWifi true ends on
        // mStringIds_3_wifi, which gives 10 rows.
        int[] resId = mStringIds;
        String realNo = getOnlyStringValue("relay_no", "");
        // relay_no must hold an integer. parseInt throws NumberFormatException for anything else,
        // including the "" default.
        int no = Integer.parseInt(realNo);
        if (no == 3) {
            resId = mStringIds_3;
        }
        if (GSMRelayApplication.getInstance().isWifi) {
            resId = mStringIds_wifi;
            if (no == 3) {
                resId = mStringIds_3_wifi;
            }
        }
        // Labels are resolved in array order, so list position i shows resId[i]; the position
        // switches depend on that mapping.
        for (int i = 0; i < resId.length; i++) {
            listItem.add(res.getString(resId[i]));
        }
        mMenuSettingAdapter.setData(listItem);
    }
    //item click
    public void setPositionClick(int position) {
        String realNo = getOnlyStringValue("relay_no", "");
        int no = Integer.parseInt(realNo);
        if (GSMRelayApplication.getInstance().isWifi) {
            if (no == 3) {
                setRelay3Wifi(position);
            } else {
                setOtherWifi(position);
            }
        } else {
            if (no == 3) {
                setRelay3(position);
            } else {
                setOther(position);
            }
        }
    }

    /**
     * Positions follow mStringIds_wifi. A position with no case does nothing.
     */
    private void setOtherWifi(int position) {
        switch (position) {
            case 0:
                //System Settings
                systemSettings();
                break;
            case 1:
                //Authorized No. Settings
                authorizedNoSettings();
                break;
            case 2:
                //Query a Number
                onQueryANumberClick();
                break;
            case 3:
                //Check the System Settings button
                onCheckSystemSettingsClick();
                break;
            case 4:
                //Set New Password
                setNewPassword();
                break;
            case 5:
                //Reset Password
                resetPassword();
                break;
            case 6:
                //read data log
                onDataLogReadingClick();
                break;
            case 7:
                //read WHL numbers
                onWHLNumbersReadingClick();
                break;
            case 8:
                //Data and WHL file log list
                onDataAndWHLFileLogListClick();
                break;
        }
    }

    /**
     * Shows the loading view and sends the read-all-log command when the countdown starts, then
     * restores the view and shows a toast in onFinish. Example with password 123456:
     * "#PWD123456#LOG=ALL?".
     */
    private void onDataLogReadingClick() {
        CountDown mCountDown = new CountDown(mActivity);
        mCountDown.setCountDown(10 * 1000, 10 * 1000, new CountDown.OnCountDownListener() {
            @Override
            public void onStart() {
                showCustomLoadingView();
                // readStatus stays 1 from onStart until onFinish resets it to 0; the WHL read uses
                // 2 instead, so the value shows which read is running.
                GSMRelayApplication.getInstance().readStatus = 1;
                String sms = "#PWD" + getPassword() + "#LOG=ALL?";
                sendSms(sms);
            }

            @Override
            public void onFinish() {
                showCustomNormalView();
                Toast.makeText(mActivity, "Data Log Reading Completed", Toast.LENGTH_SHORT).show();
                GSMRelayApplication.getInstance().readStatus = 0;
            }
        });
    }

    /**
     * Same pattern as the data log read, but with a 5 * 1000 countdown, readStatus 2 and the
     * "#WHL=ALL?" command.
     */
    private void onWHLNumbersReadingClick() {
        CountDown mCountDown = new CountDown(mActivity);
        mCountDown.setCountDown(5 * 1000, 5 * 1000, new CountDown.OnCountDownListener() {
            @Override
            public void onStart() {
                showCustomLoadingView();
                String sms = "#PWD" + getPassword() + "#WHL=ALL?";
                GSMRelayApplication.getInstance().readStatus = 2;
                sendSms(sms);
            }

            @Override
            public void onFinish() {
                showCustomNormalView();
                Toast.makeText(mActivity, "WHL Numbers Reading Completed", Toast.LENGTH_SHORT).show();
                GSMRelayApplication.getInstance().readStatus = 0;
            }
        });
    }

    private void onDataAndWHLFileLogListClick() {
        startActivity(WHLAndDataFileLogListActivity.class);
    }

    /**
     * Positions follow mStringIds_3_wifi. Alarm Setting at 4 moves each later action one index up
     * compared with setOtherWifi.
     */
    private void setRelay3Wifi(int position) {
        switch (position) {
            case 0:
                //System Settings
                systemSettings();
                break;
            case 1:
                //Authorized No. Settings
                authorizedNoSettings();
                break;
            case 2:
                //Query a Number
                onQueryANumberClick();
                break;
            case 3:
                //Check the System Settings button
                onCheckSystemSettingsClick();
                break;
            case 4:
                //Alarm Setting
                startActivity(AlarmSettingActivity.class);
                break;
            case 5:
                //Set New Password
                setNewPassword();
                break;
            case 6:
                //Reset Password
                resetPassword();
                break;
            case 7:
                //read data log
                onDataLogReadingClick();
                break;
            case 8:
                //read WHL numbers
                onWHLNumbersReadingClick();
                break;
            case 9:
                //Data and WHL file log list
                onDataAndWHLFileLogListClick();
                break;
        }
    }

    /**
     * Positions follow mStringIds_3. The reading rows at 7-9 have no case, so tapping them does
     * nothing.
     */
    private void setRelay3(int position) {
        switch (position) {
            case 0:
                //System Settings
                systemSettings();
                break;
            case 1:
                //Authorized No. Settings
                authorizedNoSettings();
                break;
            case 2:
                //Query a Number
                onQueryANumberClick();
                break;
            case 3:
                //Check the System Settings button
                onCheckSystemSettingsClick();
                break;
            case 4:
                //Alarm Setting
                startActivity(AlarmSettingActivity.class);
                break;
            case 5:
                //Set New Password
                setNewPassword();
                break;
            case 6:
                //Reset Password
                resetPassword();
                break;
        }
    }

    /**
     * Positions follow mStringIds. Positions 6-8 have no case.
     */
    private void setOther(int position) {
        switch (position) {
            case 0:
                //System Settings
                systemSettings();
                break;
            case 1:
                //Authorized No. Settings
                authorizedNoSettings();
                break;
            case 2:
                //Query a Number
                onQueryANumberClick();
                break;
            case 3:
                //Check the System Settings button
                onCheckSystemSettingsClick();
                break;
            case 4:
                //Set New Password
                setNewPassword();
                break;
            case 5:
                //Reset Password
                resetPassword();
                break;
        }
    }

    /**
     * Reuses the dlg_query_a_number layout and changes its label and hint to ask for a number.
     * Send builds the query SMS from the trimmed text, e.g. "#PWD123456#QUERY=0123", while empty
     * input keeps the dialog open with a hint.
     */
    private void onQueryANumberClick() {
        View layout = getLayoutInflater().inflate(R.layout.dlg_query_a_number, null);
        final EditText edtText = (EditText) layout.findViewById(R.id.et_time);
        TextView tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
        tv_hint.setText("Number");
        edtText.setHint("Enter Number");
        new AlertDialog.Builder(mActivity).setTitle(R.string.query_a_number)
                .setView(layout)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = edtText.getText().toString().trim();
                        if (time.length() == 0) {
                            keepTheDialog(dialog, "Enter Number");
                        } else {
                            String sms = "#PWD" + getPassword() + "#QUERY=" + time;
                            sendSms(sms);
                            closeTheDialog(dialog);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeTheDialog(dialog);
            }
        })
                .show();
    }

    //Check the System Settings button
    private void onCheckSystemSettingsClick() {
        // A confirmation dialog. Only the OK button sends "#STATUS?", and the AlertDialog button
        // dismisses the dialog by default.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("Reply with ACM,REPLY,REPORT,REPLY,GOT,CSQ Settings and OUT Status");
        builder.setTitle(R.string.check_the_system_settings);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String sms = "#PWD" + getPassword() + "#STATUS?";
                LogUtil.println("sms: #STATUS?");
                sendSms(sms);
            }


        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeTheDialog(dialog);
            }
        });
        builder.create().show();
    }

    //Reset Password
    private void resetPassword() {
        // Changes the password only in local storage; no SMS is sent. The saved list is reloaded
        // first so the lookup and the write-back work on current data.
        loadDeviceList();
        View layout = getLayoutInflater().inflate(R.layout.dlg_reset_passwd, null);
        final EditText edtText = (EditText) layout.findViewById(R.id.edt_access_control);
        // setCancelable(false) stops the back key from closing the dialog, so it can only be left
        // through Save or Cancel.
        new AlertDialog.Builder(this).setTitle(R.string.reset_password)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input shows the reset hint and fewer than 6 characters shows
                        // "Enter 6 digits". Longer input is accepted and stored untrimmed.
                        if (edtText.getText().length() == 0) {
                            keepTheDialog(dialog, R.string.reset_password_hint);
                        } else if (edtText.getText().length() < 6) {
                            keepTheDialog(dialog, "Enter 6 digits");
                        } else {
                            Toast.makeText(mActivity, R.string.reset_password_successful, Toast.LENGTH_LONG).show();
                            // The stored phone is expected to match an entry in tempUserBean,
                            // because the index goes straight into get. The updated name, phone
                            // and passwd are then mirrored into their own stored values.
                            int position = getCurrentPosition(getOnlyStringValue("phone", ""));
                            tempUserBean.get(position).setPassword(edtText.getText().toString());
                            setOnlyStringValue("name", tempUserBean.get(position).getName());
                            setOnlyStringValue("phone", tempUserBean.get(position).getNumber());
                            setOnlyStringValue("passwd", tempUserBean.get(position).getPassword());
                            // Writes the whole list back so "UKEY_DATA" keeps the new password.
                            setDeviceList();
                            closeTheDialog(dialog);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeTheDialog(dialog);
                    }
                }).show();
    }

    private void systemSettings() {
        startActivity(SystemSettingsActivity.class);
    }

    private void authorizedNoSettings() {
        startActivity(AuthorizedNoSettingActivity.class);
    }

    //Set New Password
    private void setNewPassword() {
        // Reloads the saved list so the later lookup by phone sees the stored entries.
        loadDeviceList();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.edit_pwd,
                (ViewGroup) findViewById(R.id.edit_pwd));
        final EditText oldPassword = (EditText) layout.findViewById(R.id.old_pwd_edit);
        final EditText newPassword = (EditText) layout.findViewById(R.id.new_pwd_edit);
        final EditText renewPassword = (EditText) layout.findViewById(R.id.re_pwd_edit);
        new AlertDialog.Builder(this).setTitle(R.string.set_new_password)
                .setView(layout)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in this order: each field non-empty, then all three at least
                        // 6 characters (otherwise "Enter 6 digits"), then the trimmed old password
                        // must equal getPassword(), new must equal confirm, and new must differ
                        // from old. Length checks use the untrimmed text.
                        if (oldPassword.getText().length() == 0) {
                            keepTheDialog(dialog, R.string.please_enter_password);
                        } else if (newPassword.getText().length() == 0) {
                            keepTheDialog(dialog, R.string.please_enter_new_password);
                        } else if (renewPassword.getText().length() == 0) {
                            keepTheDialog(dialog, R.string.please_confirm_new_password);
                        } else if (oldPassword.getText().length() >= 6 && newPassword.getText().length() >= 6
                                && renewPassword.getText().length() >= 6) {
                            if (!(oldPassword.getText().toString().trim()
                                    .equals(getPassword()))) {
                                keepTheDialog(dialog, R.string.please_enter_correct_password);
                            } else if (!(newPassword.getText().toString().trim()
                                    .equals(renewPassword.getText().toString().trim()))) {
                                keepTheDialog(dialog, R.string.new_passwords_not_match);
                            } else if (oldPassword.getText().toString().trim()
                                    .equals(newPassword.getText().toString().trim())) {
                                keepTheDialog(dialog, R.string.new_passwords_match);
                            } else {
                                // Local records are updated before the SMS is sent, so the stored
                                // password changes whether or not the device replies.
                                int position = getCurrentPosition(getOnlyStringValue("phone", ""));
                                tempUserBean.get(position).setPassword(newPassword.getText().toString());
                                setOnlyStringValue("name", tempUserBean.get(position).getName());
                                setOnlyStringValue("phone", tempUserBean.get(position).getNumber());
                                setOnlyStringValue("passwd", tempUserBean.get(position).getPassword());
                                setDeviceList();
                                // Example: old 123456 and new 654321 give
                                // "#PWD123456#CAP654321#CAP654321", with the new password
                                // repeated.
                                String sms = "#PWD" + oldPassword.getText().toString().trim()
                                        + "#CAP" + newPassword.getText().toString().trim() + "#CAP"
                                        + newPassword.getText().toString().trim();
                                LogUtil.println("sms: #CAP");
                                sendSms(sms);
                                closeTheDialog(dialog);
                            }
                        } else {
                            keepTheDialog(dialog, "Enter 6 digits");
                        }
                    }

                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeTheDialog(dialog);
            }
        })
                .show();
    }

    @Override
    public void notifySMSPacketArrived(String mContent) {
        // The base class handles the packet first, then the latest content is shown.
        super.notifySMSPacketArrived(mContent);
        showSMSContent(tv_last_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the last SMS on return from a sub-screen or the dialogs, since replies may
        // have arrived while this screen was hidden.
        showSMSContent(tv_last_content);
    }

    private void loadDeviceList() {
        String content = getOnlyStringValue("UKEY_DATA", "");

        // An empty stored value leaves tempUserBean unchanged, so it keeps whatever an earlier
        // call loaded.
        if (content.length() != 0) {
            if (tempUserBean.size() > 0) {
                tempUserBean.clear();
            }
            // A JSONException is swallowed, so entries parsed before the failing element stay in
            // the list.
            try {
                JSONArray mJSONArray = new JSONArray(content);
                for (int index = 0; index < mJSONArray.length(); index++) {
                    LogUtil.println("Relay data: " + index);
                    // Each element is turned back into JSON text and converted to a UserBean
                    // through getPacket.
                    UserBean mUserBean = getPacket(mJSONArray.get(index).toString(), UserBean.class);
                    tempUserBean.add(mUserBean);
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Scans the list in order and returns the index of the first entry whose number equals cell,
     * or -1 if none matches.
     */
    private int getCurrentPosition(String cell) {
        int index = 0;
        for (index = 0; index < tempUserBean.size(); index++) {
            LogUtil.println("Relay data: " + tempUserBean.get(index));
            if (tempUserBean.get(index).getNumber().equals(cell)) {
                return index;
            }
        }
        return -1;
    }

    public void setDeviceList() {
        // WriteMapNullValue writes null fields as explicit nulls, so every entry keeps all its
        // keys when it is read back.
        String content = JSON.toJSONString(tempUserBean, SerializerFeature.WriteMapNullValue);
        setOnlyStringValue("UKEY_DATA", content);
    }
}
