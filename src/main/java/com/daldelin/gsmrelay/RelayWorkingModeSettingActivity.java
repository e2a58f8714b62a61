/*
 * Sets the working mode of two relays and queries their status, all by SMS command. loadData
 * builds three rows from string arrays and hands them to RelayWorkingModeSettingAdapter, whose row
 * clicks come back to onListItemClick. Each mode dialog shows a radio group preselected from a
 * stored int, stores the chosen button's id on Send, and sends a MODE1 or MODE0 command for that
 * relay. The status row asks for confirmation and then sends a query. The last received SMS is
 * shown in tv_last_content on resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.ShowContentBean;

import irene.com.framework.util.LogUtil;

import java.util.ArrayList;

public class RelayWorkingModeSettingActivity extends NetBaseActivity {

	/**
	 * Row indexes that follow the order of R.array.relay_working_mode_setting. onListItemClick
	 * switches on them and ignores any other index.
	 */
	private static final int SET_RELAY1_WORKING_MODE = 0;
	private static final int SET_RELAY2_WORKING_MODE = 1;
	private static final int CHECK_RELAY_STATUS = 2;

	private ListView lv_list = null;
	private TextView tv_last_content;
	private ArrayList<ShowContentBean> mShowContentBean;
	private RelayWorkingModeSettingAdapter mRelayWorkingModeSettingAdapter;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_system_setting);

		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		lv_list = (ListView) findViewById(R.id.lv_list);
		mTitleBar.setTitle(R.string.relay_working_mode_setting);

		// Created before loadData runs, since loadData passes the rows to it.
		mRelayWorkingModeSettingAdapter = new RelayWorkingModeSettingAdapter(mActivity);
		lv_list.setAdapter(mRelayWorkingModeSettingAdapter);

		loadData();
	}

	public void onListItemClick(int position) {
		LogUtil.println("RelayApp position: " + position);
		switch (position) {
			case SET_RELAY1_WORKING_MODE:
				onSetRelay1WorkingMode();
				break;
			case SET_RELAY2_WORKING_MODE:
				onSetRelay2WorkingMode();
				break;
			case CHECK_RELAY_STATUS:
				onCheckRelayStatus();
				break;
		}
	}

	private void onSetRelay1WorkingMode() {
		View layout = getLayoutInflater().inflate(R.layout.dlg_relay_working_mode, null);
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroupWorkingMode);
		// The stored value is the view id of the radio button chosen last time, not a mode number,
		// and the group is checked by that id.
		radioGroup.check(getIntValue("com.android.gsmgate.workingmode11", R.id.radioBtn_mode0));//默认选中第一个
		new AlertDialog.Builder(mActivity)//
				.setTitle("Set RELAY1 Working Mode")
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The checked id is stored before the SMS is built, so the next dialog
						// opens with the same choice.
						setIntValue("com.android.gsmgate.workingmode11", radioGroup.getCheckedRadioButtonId());
						String sms;
						// Only radioBtn_mode1 maps to MODE1. Any other id, including -1 when
						// nothing is checked, sends MODE0. With password P and mode 1 chosen, the
						// SMS is #PWDP#RELAY1=MODE1.
						if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtn_mode1) {
							sms = "#PWD" + getPassword() + "#RELAY1=MODE1";
						} else {
							sms = "#PWD" + getPassword() + "#RELAY1=MODE0";
						}
						sendSms(sms);
						closeTheDialog(dialog);
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Same flow as onSetRelay1WorkingMode, with its own storage key and the RELAY2 command.
	 */
	private void onSetRelay2WorkingMode() {
		View layout = getLayoutInflater().inflate(R.layout.dlg_relay_working_mode, null);
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroupWorkingMode);
		radioGroup.check(getIntValue("com.android.gsmgate.workingmode22", R.id.radioBtn_mode0));//默认选中第一个
		new AlertDialog.Builder(mActivity)//
				.setTitle("Set RELAY2 Working Mode")
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						setIntValue("com.android.gsmgate.workingmode22", radioGroup.getCheckedRadioButtonId());
						String sms;
						if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtn_mode1) {
							sms = "#PWD" + getPassword() + "#RELAY2=MODE1";
						} else {
							sms = "#PWD" + getPassword() + "#RELAY2=MODE0";
						}
						sendSms(sms);
						closeTheDialog(dialog);
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * OK sends the RELAY? query with the password and stores nothing. Cancel closes the dialog
	 * through closeTheDialog.
	 */
	private void onCheckRelayStatus() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Check RELAY Status Now?");
		builder.setTitle("Check RELAY Status");
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String sms = "#PWD" + getPassword() + "#RELAY?";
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

	/**
	 * Builds one row per menu entry, with the hint at the same index. Unlike the OUT screen, these
	 * strings are used as they are, not as format strings. The hint array must be at least as long
	 * as the menu array.
	 */
	private void loadData() {
		mShowContentBean = new ArrayList<>();
		String[] out_content = getResources().getStringArray(R.array.relay_working_mode_setting);
		String[] out_content_hint = getResources().getStringArray(R.array.relay_working_mode_setting_hint);
		for (int index = 0; index < out_content.length; index++) {
			ShowContentBean lShowContentBean = new ShowContentBean();
			lShowContentBean.setMenu(out_content[index]);
			lShowContentBean.setHint(out_content_hint[index]);
			mShowContentBean.add(lShowContentBean);
		}
		mRelayWorkingModeSettingAdapter.setData(mShowContentBean);
	}

	@Override
	public void notifySMSPacketArrived(String mContent) {
		// The base class handles the packet first, and then the last-SMS view is refreshed to show
		// it.
		super.notifySMSPacketArrived(mContent);
		showSMSContent(tv_last_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the last-SMS view whenever the screen comes back to the front.
		showSMSContent(tv_last_content);
	}
}
