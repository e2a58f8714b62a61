/*
 * Keeps a locally stored list of GSM relay devices. It shows them in a ListView through
 * DeviceListAdapter, adds or edits one in a dialog with a four-way relay-count picker, deletes
 * entries, and marks one as the current device before opening MainActivity. The list lives in
 * mUserBeans and is stored as a JSON array under the key "UKEY_DATA". Every change is written with
 * setDeviceList and then read back with loadDeviceList, so the in-memory list is always rebuilt
 * from what was stored. The adapter holds the same list instance and calls back into this activity
 * for select, delete and edit. The picker state (outPosition, isSelected and the segment views) is
 * reset each time a dialog is built, and the setClick methods keep it consistent.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.UserBean;
import com.daldelin.gsmrelay.util.DialogManager;

import irene.com.framework.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceListActivity extends NetBaseActivity {
    private ListView lv_list;
    private ArrayList<UserBean> mUserBeans;
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * Index of the selected picker segment, 0 to 3, or -1 when none is chosen. The confirm handler
     * turns it into a relay count: 0 gives 2, 1 gives 3, 2 gives 7 and 3 gives 16.
     */
    private int outPosition = -1;
    /**
     * One toggle flag per picker segment. setAllToInitStatus4 clears every flag but the clicked
     * one, so at most one is true at a time.
     */
    boolean[] isSelected;
    private LinearLayout ll_add_new_device;
    /**
     * These segment views are bound again on every showAddNumberDialogue call, so they always
     * refer to the most recently built dialog.
     */
    private TextView tv_4_1, tv_4_2, tv_4_3, tv_4_4;
    private View view_4_1, view_4_2, view_4_3;
    private LinearLayout ll_4_1, ll_4_2;
    /**
     * These colours are read in installViews, before any dialog can run the setClick methods that
     * use them.
     */
    private int color_normal_bg, color_select_bg, textColorNormal, textColorSelect, color_ccc;

    @Override
    public void installViews() {
        super.installViews();
        setContentView(R.layout.activity_my_ukey);

        ll_add_new_device = (LinearLayout) findViewById(R.id.ll_add_new_device);
        lv_list = (ListView) findViewById(R.id.lv_list);
        mTitleBar.setTitleOnly("GSM-RELAY Manager");
        mTitleBar.setRightDrawable(R.drawable.ic_add_white_18dp);

        // The adapter starts with its own empty list and is bound to mUserBeans only when
        // loadDeviceList parses stored data.
        mUserBeans = new ArrayList<>();
        mDeviceListAdapter = new DeviceListAdapter(mActivity);
        lv_list.setAdapter(mDeviceListAdapter);

        mTitleBar.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name, number and relay plus position -1 open the dialog in add mode,
                // since the confirm handler treats a null originalName as an add.
                showAddNumberDialogue(null, null, null, -1, null);
            }
        });

        ll_add_new_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNumberDialogue(null, null, null, -1, null);
            }
        });

        color_normal_bg = getResources().getColor(R.color.color_ccc);
        color_select_bg = getResources().getColor(R.color.color_1abc9c);
        textColorNormal = getResources().getColor(R.color.color_333333);
        textColorSelect = getResources().getColor(R.color.color_1abc9c);
        color_ccc = getResources().getColor(R.color.color_ccc);

        // If nothing is stored yet under "UKEY_DATA", the list stays empty.
        loadDeviceList();
    }

    /**
     * Builds the add/edit dialog. Add mode passes a null originalName and position -1. Edit mode
     * passes the row's values, its list index and a title. The picker state is reset here because
     * its fields are shared by every dialog the activity opens.
     */
    public void showAddNumberDialogue(String originalName, String originalNumber, String relayNo, int position, String title) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dlg_add_number, null);
        final Dialog mDialog = DialogManager.showCenterAlert(mActivity, contentView);
        mDialog.setCanceledOnTouchOutside(false);

        // A fresh dialog starts with no segment selected, so saving is refused until one is
        // picked.
        outPosition = -1;
        isSelected = new boolean[4];
        isSelected[0] = false;
        isSelected[1] = false;
        isSelected[2] = false;
        isSelected[3] = false;

        tv_4_1 = contentView.findViewById(R.id.tv_4_1);
        tv_4_2 = contentView.findViewById(R.id.tv_4_2);
        tv_4_3 = contentView.findViewById(R.id.tv_4_3);
        tv_4_4 = contentView.findViewById(R.id.tv_4_4);

        view_4_1 = contentView.findViewById(R.id.view_4_1);
        view_4_2 = contentView.findViewById(R.id.view_4_2);
        view_4_3 = contentView.findViewById(R.id.view_4_3);

        ll_4_1 = contentView.findViewById(R.id.ll_4_1);
        ll_4_2 = contentView.findViewById(R.id.ll_4_2);

        // Each segment is a toggle; tv_4_1, ll_4_1, ll_4_2 and tv_4_4 map to indexes 0 to 3.
        tv_4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOne();
            }
        });

        ll_4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickTwo();
            }
        });

        ll_4_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickThree();
            }
        });

        tv_4_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickFour();
            }
        });

        final EditText et_name = (EditText) contentView.findViewById(R.id.et_name);
        final EditText et_number = (EditText) contentView.findViewById(R.id.et_number);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);

        if (title != null) tv_title.setText(title);

        if (originalName != null) {
            et_name.setText(originalName);
            et_name.setSelection(originalName.length());
        }
        if (originalNumber != null) et_number.setText(originalNumber);

        // Pre-selects the segment for a stored relay count, the reverse of the mapping in the
        // confirm handler. Example: an edited device with outNo 7 arrives as "7", setClickThree
        // runs and outPosition becomes 2, which saves back as 7. Any other count selects nothing,
        // so the user must pick again. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (relayNo != null) {
            int no = Integer.parseInt(relayNo);
            if (no == 2) {
                setClickOne();
            } else if (no == 3) {
                setClickTwo();
            } else if (no == 7) {
                setClickThree();
            } else if (no == 16) {
                setClickFour();
            }
        }

        LinearLayout ll_1 = (LinearLayout) contentView.findViewById(R.id.ll_1);
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LinearLayout ll_2 = (LinearLayout) contentView.findViewById(R.id.ll_2);
        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                String number = et_number.getText().toString().trim();

                // Every path that reaches a save overwrites this, because a save only happens when
                // outPosition is 0 to 3.
                int relayNumber = 7;

                // Checks run in order: device type, then name, then number, then duplicate number.
                // Each failure goes to keepTheDialog with a message and stops the save.
                if (outPosition == -1) {
                    keepTheDialog(mDialog, "Select Device Type");
                } else {
                    // selected device type index -> relay output count
                    if (outPosition == 0) {
                        relayNumber = 2;
                    } else if (outPosition == 1) {
                        relayNumber = 3;
                    } else if (outPosition == 2) {
                        relayNumber = 7;
                    } else if (outPosition == 3) {
                        relayNumber = 16;
                    }

                    if (name.length() == 0) {
                        keepTheDialog(mDialog, "Input Name");
                    } else if (number.length() == 0) {
                        keepTheDialog(mDialog, "Input tel.No");
                    } else {
                        // A null originalName means add mode. Edit mode updates the bean at
                        // position in place and leaves its stored password as it is.
                        if (originalName == null) {
                            // Passing -1 excludes no index, so any stored entry with the same
                            // number blocks the add.
                            if (isExist(number, -1)) {
                                keepTheDialog(mDialog, "tel.No Exits");
                                return;
                            }
                            UserBean mUserBean = new UserBean();
                            mUserBean.setName(name);
                            mUserBean.setNumber(number);
                            mUserBean.setPassword("123456");
                            mUserBean.setOutNo(relayNumber);
                            mUserBeans.add(mUserBean);
                        } else {
                            // Passing its own index lets an edited device keep its current number
                            // without matching itself.
                            if (isExist(number, position)) {
                                keepTheDialog(mDialog, "tel.No Exits");
                                return;
                            }
                            mUserBeans.get(position).setName(name);
                            mUserBeans.get(position).setNumber(number);
                            mUserBeans.get(position).setOutNo(relayNumber);
                        }
                        // Persist first, then reload. loadDeviceList clears mUserBeans and
                        // rebuilds it from the stored JSON, so without setDeviceList the change
                        // would be lost.
                        setDeviceList();
                        mDialog.dismiss();
                        loadDeviceList();
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Gives every picker segment its unselected look and clears all flags except the one at
     * position, so the caller's freshly toggled flag survives. The caller then repaints the chosen
     * segment if it is now selected.
     */
    private void setAllToInitStatus4(int position) {
        for (int i = 0; i < isSelected.length; i++) {
            if (i != position)
                isSelected[i] = false;
        }
        tv_4_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
        tv_4_1.setTextColor(textColorNormal);
        tv_4_2.setTextColor(textColorNormal);
        tv_4_3.setTextColor(textColorNormal);
        tv_4_4.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
        tv_4_4.setTextColor(textColorNormal);

        view_4_1.setBackgroundColor(color_ccc);
        view_4_2.setBackgroundColor(color_ccc);
        view_4_3.setBackgroundColor(color_ccc);

        ll_4_1.setBackgroundColor(color_normal_bg);
        ll_4_2.setBackgroundColor(color_normal_bg);
    }

    /**
     * Linear scan for another entry with the same number, skipping index position. It returns
     * false on an empty list.
     */
    private boolean isExist(String number, int position) {
        for (int i = 0; i < mUserBeans.size(); i++) {
            if (mUserBeans.get(i).getNumber().equals(number) && position != i)
                return true;
        }
        return false;
    }

    /**
     * Rebuilds mUserBeans from the JSON array stored under "UKEY_DATA", parses each element into a
     * UserBean with getPacket, then binds the list to the adapter again. An empty stored string
     * leaves the list untouched. A JSONException keeps the elements parsed before it and skips the
     * adapter update.
     */
    private void loadDeviceList() {
        String content = getOnlyStringValue("UKEY_DATA", "");
        if (content.length() != 0) {
            // Clearing before parsing keeps the reload from appending copies of entries already in
            // memory.
            if (mUserBeans.size() > 0)
                mUserBeans.clear();
            try {
                JSONArray mJSONArray = new JSONArray(content);
                for (int i = 0; i < mJSONArray.length(); i++) {
                    LogUtil.println("DaldeLin data: " + i);
                    UserBean mUserBean = getPacket(mJSONArray.get(i).toString(), UserBean.class);
                    mUserBeans.add(mUserBean);
                }
                mDeviceListAdapter.setData(mUserBeans);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Serialises the whole list with fastjson, and WriteMapNullValue writes null fields out as
     * nulls. A list emptied by deletion is stored as "[]", which loadDeviceList still parses, so
     * the visible list empties too.
     */
    public void setDeviceList() {
        String content = JSON.toJSONString(mUserBeans, SerializerFeature.WriteMapNullValue);
        setOnlyStringValue("UKEY_DATA", content);
    }

    /**
     * Asks for confirmation before deleting the entry at position, which is the adapter's row
     * index.
     */
    public void deleteData(final int position) {
        UserBean mUserBean = mUserBeans.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete GSM-RELAY " + mUserBean.getNumber() + "?");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                UserBean mUserBean = mUserBeans.get(position);
                // If the deleted device is the one stored as current under "phone", the stored
                // current-device keys are blanked too.
                if (getOnlyStringValue("phone", "").equals(mUserBean.getNumber())) {
                    setOnlyStringValue("name", "");
                    setOnlyStringValue("phone", "");
                    setOnlyStringValue("passwd", "");
                    setOnlyStringValue("relay_no", "");
                }
                // Removal comes before persisting, so the stored JSON no longer holds the entry
                // when loadDeviceList reads it back.
                mUserBeans.remove(position);
                setDeviceList();
                loadDeviceList();
                closeTheDialog(dialog);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                closeTheDialog(dialog);
            }
        });
        builder.create().show();
    }

    /**
     * Stores the chosen device's name, number, password and relay count under "name", "phone",
     * "passwd" and "relay_no", then opens MainActivity. The first three are the key names
     * GSMRelayApplication.loadData reads.
     */
    public void setSelection(int position) {
        UserBean mUserBean = mUserBeans.get(position);
        setOnlyStringValue("name", mUserBean.getName());
        setOnlyStringValue("phone", mUserBean.getNumber());
        setOnlyStringValue("passwd", mUserBean.getPassword());
        // Concatenating with "" turns the int relay count into a string, so 16 becomes "16".
        setOnlyStringValue("relay_no", "" + mUserBean.getOutNo());

        startActivity(MainActivity.class);
    }

    /**
     * Toggles segment 0 (two relays). Selecting paints tv_4_1 with the left-rounded highlight and
     * colours divider view_4_1. Deselecting sets outPosition back to -1.
     */
    private void setClickOne() {
        isSelected[0] = !isSelected[0];
        setAllToInitStatus4(0);
        if (isSelected[0]) {
            outPosition = 0;
            tv_4_1.setTextColor(textColorSelect);
            tv_4_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
            view_4_1.setBackgroundColor(textColorSelect);
        } else {
            outPosition = -1;
            if (!isSelected[1])
                view_4_1.setBackgroundColor(color_ccc);
        }
    }

    /**
     * Toggles segment 1 (three relays). When selected it highlights ll_4_1, tv_4_2's text and
     * dividers view_4_1 and view_4_2.
     */
    private void setClickTwo() {
        isSelected[1] = !isSelected[1];
        setAllToInitStatus4(1);
        if (isSelected[1]) {
            outPosition = 1;
            ll_4_1.setBackgroundColor(color_select_bg);
            tv_4_2.setTextColor(textColorSelect);

            view_4_1.setBackgroundColor(textColorSelect);
            view_4_2.setBackgroundColor(textColorSelect);
        } else {
            outPosition = -1;
            if (!isSelected[2])
                view_4_2.setBackgroundColor(color_ccc);
            if (!isSelected[0])
                view_4_1.setBackgroundColor(color_ccc);
        }
    }

    /**
     * Toggles segment 2 (seven relays). When selected it highlights ll_4_2, tv_4_3's text and
     * dividers view_4_2 and view_4_3.
     */
    private void setClickThree() {
        isSelected[2] = !isSelected[2];
        setAllToInitStatus4(2);
        if (isSelected[2]) {
            outPosition = 2;
            ll_4_2.setBackgroundColor(color_select_bg);
            tv_4_3.setTextColor(textColorSelect);
            view_4_2.setBackgroundColor(textColorSelect);
            view_4_3.setBackgroundColor(textColorSelect);
        } else {
            outPosition = -1;
            if (!isSelected[3])
                view_4_3.setBackgroundColor(color_ccc);
            if (!isSelected[1])
                view_4_2.setBackgroundColor(color_ccc);
        }
    }

    /**
     * Toggles segment 3 (sixteen relays). When selected it paints tv_4_4 with the right-rounded
     * highlight and colours divider view_4_3.
     */
    private void setClickFour() {
        isSelected[3] = !isSelected[3];
        setAllToInitStatus4(3);
        if (isSelected[3]) {
            outPosition = 3;
            tv_4_4.setTextColor(textColorSelect);
            tv_4_4.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
            view_4_3.setBackgroundColor(textColorSelect);
        } else {
            outPosition = -1;
            if (!isSelected[2])
                view_4_2.setBackgroundColor(color_ccc);
        }
    }

}
