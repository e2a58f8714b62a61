/*
 * Sets the three alarms of a three-output box by SMS. installViews builds the rows from the
 * alarm_setting string arrays and hands them to AlarmSettingAdapter, whose row clicks come back to
 * onListItemClick. Row n-1 opens the dialog for ALARMn: an on/off choice, a time and a text, each
 * preset from what was saved for this device. Send saves the three values and sends
 * "#PWD<password>#ALARMn=ON,<time>,<text>" (OFF when off is checked). The last received SMS is
 * shown in tv_last_content on resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.ShowContentBean;
import com.daldelin.gsmrelay.util.Config;

import java.util.ArrayList;

public class AlarmSettingActivity extends NetBaseActivity {

	/**
	 * Storage keys by row: row n-1 belongs to ALARMn.
	 */
	private static final String[] STATUS_KEYS = { Config.ALARM1_STATUS, Config.ALARM2_STATUS, Config.ALARM3_STATUS };
	private static final String[] TIME_KEYS = { Config.ALARM1_TIME, Config.ALARM2_TIME, Config.ALARM3_TIME };
	private static final String[] VALUE_KEYS = { Config.ALARM1_VALUE, Config.ALARM2_VALUE, Config.ALARM3_VALUE };

	private ListView lv_list = null;
	private TextView tv_last_content;
	private ArrayList<ShowContentBean> mShowContentBean;
	private AlarmSettingAdapter mAlarmSettingAdapter;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_system_setting);
		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		lv_list = (ListView) findViewById(R.id.lv_list);
		mTitleBar.setTitle(R.string.alarm_setting);
		mAlarmSettingAdapter = new AlarmSettingAdapter(mActivity);
		lv_list.setAdapter(mAlarmSettingAdapter);
		loadData();
	}

	public void onListItemClick(final int position) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_alarm_setting, null);
		final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radioGroupWorkingMode);
		final EditText edtTime = (EditText) layout.findViewById(R.id.et_time);
		final EditText edtValue = (EditText) layout.findViewById(R.id.et_value);
		radioGroup.check(getIntValue(STATUS_KEYS[position], R.id.rb_off));
		edtTime.setText(getStringValue(TIME_KEYS[position], ""));
		edtValue.setText(getStringValue(VALUE_KEYS[position], ""));
		new AlertDialog.Builder(mActivity)
				.setTitle(mShowContentBean.get(position).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String time = edtTime.getText().toString().trim();
						String value = edtValue.getText().toString().trim();
						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Time");
						} else if (value.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							setIntValue(STATUS_KEYS[position], radioGroup.getCheckedRadioButtonId());
							setStringValue(TIME_KEYS[position], time);
							setStringValue(VALUE_KEYS[position], value);
							String status = radioGroup.getCheckedRadioButtonId() == R.id.rb_on ? "ON" : "OFF";
							// For example, ALARM2 on at 0830 with text Door gives
							// "#PWD123456#ALARM2=ON,0830,Door".
							sendSms("#PWD" + getPassword() + "#ALARM" + (position + 1) + "=" + status + "," + time + "," + value);
							closeTheDialog(dialog);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	private void loadData() {
		mShowContentBean = new ArrayList<>();
		String[] menus = getResources().getStringArray(R.array.alarm_setting);
		String[] hints = getResources().getStringArray(R.array.alarm_setting_hint);
		for (int index = 0; index < menus.length; index++) {
			ShowContentBean lShowContentBean = new ShowContentBean();
			lShowContentBean.setMenu(menus[index]);
			lShowContentBean.setHint(hints[index]);
			mShowContentBean.add(lShowContentBean);
		}
		mAlarmSettingAdapter.setData(mShowContentBean);
	}

	@Override
	public void notifySMSPacketArrived(String mContent) {
		super.notifySMSPacketArrived(mContent);
		showSMSContent(tv_last_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showSMSContent(tv_last_content);
	}
}
