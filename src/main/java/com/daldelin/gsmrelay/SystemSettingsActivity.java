/*
 * Lists the system settings for a GSM relay unit and turns each tapped entry into either an SMS
 * command or a separate settings screen. installViews fills the list from paired title and hint
 * resource arrays, using the three-relay arrays when the stored "relay_no" is 3. onItemClick reads
 * that count again and passes the position to set3Relay or setOtherRelay. Each dialog loads its
 * last choice from the int or string store inherited from NetBaseActivity, saves the new choice
 * when Send is pressed, and sends a "#PWD" + password + "#..." text through sendSms. Incoming SMS
 * and onResume refresh tv_last_content.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also acts as the list's click listener, so every tap on a row comes back through onItemClick
 * with the row position.
 */
public class SystemSettingsActivity extends NetBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView = null;
	private TextView tv_last_content;
	/**
	 * Backing rows for simpleAdapter; each map holds a title under "txtName" and a hint under
	 * "txtInfo". The adapter keeps a reference to this list, so rows are added in place and then
	 * announced with notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	private SimpleAdapter simpleAdapter;
	/**
	 * Column keys, matched index by index to mViewIds: "txtName" fills R.id.tv_menu and "txtInfo"
	 * fills R.id.tv_hint in each row.
	 */
	private final String[] mColumns = { "txtName", "txtInfo" };
	private final int[] mViewIds = { R.id.tv_menu, R.id.tv_hint };

	/**
	 * Row titles for units whose relay count is not 3. Their order sets the positions that
	 * setOtherRelay switches on, so any reordering must be made in both places.
	 */
	private final int[] mSystemSettingStringIds = {
			R.string.select_control_mode, R.string.set_working_mode,
			R.string.enable_report_or_not, R.string.enable_reply_or_not,
			R.string.set_the_got_time, R.string.set_relay_close_time,
			R.string.status_check, R.string.customized_sms_command,
			R.string.set_got_time, R.string.set_out_name };

	/**
	 * Row titles for three-relay units: two extra rows at the top shift the shared entries down,
	 * and set3Relay's cases follow this order, positions 0 to 10.
	 */
	private final int[] mSystemSettingStringIds_3 = {
            R.string.choose_relay_for_phone_call_working,
			R.string.relay_working_mode_setting,
			R.string.select_control_mode, R.string.enable_report_or_not,
			R.string.enable_reply_or_not, R.string.set_the_got_time,
			R.string.set_relay_close_time, R.string.status_check,
			R.string.customized_sms_command, R.string.set_got_time,
			R.string.set_out_name };

	/**
	 * Hints paired index by index with mSystemSettingStringIds; addListItem reads both arrays with
	 * the same index, so the two must stay the same length.
	 */
	private final int[] mSystemSettingStringHintIds = {
			R.string.select_control_mode_hint, R.string.set_working_mode_hint,
			R.string.enable_report_or_not_hint,
			R.string.enable_reply_or_not_hint, R.string.set_the_got_time_hint,
			R.string.set_relay_close_time_hint, R.string.status_check_hint,
			R.string.customized_sms_command_hint, R.string.set_got_time_hint,
			R.string.set_out_name_hint };

	/**
	 * Hints paired index by index with mSystemSettingStringIds_3; it must match that array's
	 * length and order.
	 */
	private final int[] mSystemSettingStringHintIds_3 = {
            R.string.choose_relay_for_phone_call_working_hint,
            R.string.relay_working_mode_setting_hint,
			R.string.select_control_mode_hint,
			R.string.enable_report_or_not_hint,
			R.string.enable_reply_or_not_hint,
			R.string.set_the_got_time_hint,
			R.string.set_relay_close_time_hint, R.string.status_check_hint,
			R.string.customized_sms_command_hint,
			R.string.set_got_time_hint, R.string.set_out_name_hint };

	/**
	 * Builds the screen after the base class setup. The adapter is attached to an empty list
	 * first, and addListItem fills it afterwards.
	 */
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_customized_sms_command);
		mTitleBar.setTitle(R.string.system_settings);
		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		listView = (ListView) findViewById(R.id.lv_list);
		// A fresh list on each call, so running installViews again does not duplicate rows.
		listItem = new ArrayList<HashMap<String, Object>>();
		simpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.item_system_setting, mColumns, mViewIds);
		listView.setOnItemClickListener(this);
		listView.setAdapter(simpleAdapter);
		addListItem();
	}

	/**
	 * Picks the title and hint arrays by relay count and adds one row per title. For example, a
	 * count of 3 gives 11 rows, and any other count gives 10. The loop is bounded by
	 * resourceId.length, so a hint array shorter than its title array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addListItem() {
		Resources res = getResources();
		int[] resourceId = mSystemSettingStringIds;
		int[] resourceHintId = mSystemSettingStringHintIds;
		// Precondition: "relay_no" must hold an integer string. With the "" default,
		// Integer.parseInt throws NumberFormatException.
		String realNo = getOnlyStringValue("relay_no", "");
		if (Integer.parseInt(realNo) == 3) {
			resourceId = mSystemSettingStringIds_3;
			resourceHintId = mSystemSettingStringHintIds_3;
		}
		for (int i = 0; i < resourceId.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(mColumns[0], res.getString(resourceId[i]));
			map.put(mColumns[1], res.getString(resourceHintId[i]));
			listItem.add(map);
		}
		simpleAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the relay count again on every tap instead of caching it, so the dispatch always uses
	 * the same table addListItem chose from the current stored value. The tapped position is arg2.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String realNo = getOnlyStringValue("relay_no", "");
		if (Integer.parseInt(realNo) == 3) {
			set3Relay(arg2);
		} else {
			setOtherRelay(arg2);
		}

	}

	/**
	 * Maps row positions of the three-relay list to actions in the order of
	 * mSystemSettingStringIds_3. Positions outside 0 to 10 do nothing.
	 */
	private void set3Relay(int position) {
		switch (position) {
        case 0:
            onChooseRelayForPhoneCallWorking();
            break;
		case 1:
			setRelayWorkingMode();
			break;
		case 2:
			onSelectControlModeClick();
			break;
		case 3:
			onEnableReportOrNotClick();
			break;
		case 4:
			onEnableReplyOrNotClick();
			break;
		case 5:
			setTheGotTime();
			break;
		case 6:
			setGotTimer();
			break;
		case 7:
			onSystemInitialStatusClick();
			break;
		case 8:
			onCustomizedSMSCommandClick();
			break;
		case 9:
			onSetGotTimeClick();
			break;
		case 10:
			startSetOutNameActivity();
			break;
		}
	}

	private void setGotTimer() {
		startActivity(SetGotTimerActivity.class);
	}

	private void setRelayWorkingMode() {
		startActivity(RelayWorkingModeSettingActivity.class);
	}

	/**
	 * Maps row positions of the list for other relay counts, in the order of
	 * mSystemSettingStringIds. Positions outside 0 to 9 do nothing.
	 */
	private void setOtherRelay(int position) {
		switch (position) {
		case 0:
			onSelectControlModeClick();
			break;
		case 1:
			setWorkingMode();
			break;
		case 2:
			onEnableReportOrNotClick();
			break;
		case 3:
			onEnableReplyOrNotClick();
			break;
		case 4:
			setTheGotTime();
			break;
		case 5:
			setRelayCloseTime();
			break;
		case 6:
			onSystemInitialStatusClick();
			break;
		case 7:
			onCustomizedSMSCommandClick();
			break;
		case 8:
			onSetGotTimeClick();
			break;
		case 9:
			startSetOutNameActivity();
			break;
		}
	}

	/**
	 * Shows an on/off dialog preset from the stored "SELECT_CONTROL_MODE" choice. Send saves the
	 * checked button id and sends "#PWD<password>#ACM=ON" when rb_on is checked, otherwise
	 * "#ACM=OFF". Cancel only closes the dialog.
	 */
	private void onSelectControlModeClick() {
		View layout = getLayoutInflater().inflate(
				R.layout.dlg_radiogroup_on_off, null);
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroupWorkingMode);
		// The stored value is the radio button's view id itself, and getRadioButton falls back to
		// R.id.rb_off when nothing is stored.
		radioGroup.check(getRadioButton("SELECT_CONTROL_MODE"));
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.select_control_mode)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setRadioButton("SELECT_CONTROL_MODE",
										radioGroup);
								String sms;
								// Every state other than rb_on, including nothing checked (-1),
								// produces the OFF command.
								if (radioGroup.getCheckedRadioButtonId() == R.id.rb_on)
									sms = "#PWD" + getPassword() + "#ACM=ON";
								else
									sms = "#PWD" + getPassword() + "#ACM=OFF";
								sendSms(sms);
								closeTheDialog(dialog);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * Same on/off dialog pattern, using the "ENABLE_REPORT_OR_NOT" key and a "#REPORT=ON" or
	 * "#REPORT=OFF" suffix.
	 */
	private void onEnableReportOrNotClick() {
		View layout = getLayoutInflater().inflate(
				R.layout.dlg_radiogroup_on_off, null);
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroupWorkingMode);
		radioGroup.check(getRadioButton("ENABLE_REPORT_OR_NOT"));

		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.enable_report_or_not)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setRadioButton("ENABLE_REPORT_OR_NOT",
										radioGroup);
								String sms;
								if (radioGroup.getCheckedRadioButtonId() == R.id.rb_on)
									sms = "#PWD" + getPassword() + "#REPORT=ON";
								else
									sms = "#PWD" + getPassword()
											+ "#REPORT=OFF";
								sendSms(sms);
								closeTheDialog(dialog);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * Same on/off dialog pattern, using the "ENABLE_REPLY_OR_NOT" key and a "#REPLY=ON" or
	 * "#REPLY=OFF" suffix.
	 */
	private void onEnableReplyOrNotClick() {
		View layout = getLayoutInflater().inflate(
				R.layout.dlg_radiogroup_on_off, null);
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroupWorkingMode);
		radioGroup.check(getRadioButton("ENABLE_REPLY_OR_NOT"));

		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.enable_reply_or_not)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								setRadioButton("ENABLE_REPLY_OR_NOT",
										radioGroup);
								String sms;
								if (radioGroup.getCheckedRadioButtonId() == R.id.rb_on)
									sms = "#PWD" + getPassword() + "#REPLY=ON";
								else
									sms = "#PWD" + getPassword() + "#REPLY=OFF";
								sendSms(sms);
								closeTheDialog(dialog);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * Opens the SMS to jog timer screen.
	 */
	private void onSetGotTimeClick() {
		startActivity(SetSMSToJogTimerActivity.class);
	}

	private void onCustomizedSMSCommandClick() {
		startActivity(CustomizedSMSCommandActivity.class);
	}

	private void startSetOutNameActivity() {
		Intent intent = new Intent(this, SetOutNameActivity.class);
		startActivity(intent);
	}

	/**
	 * Working-mode dialog preset from the stored checked id, with radioBtn_mode0 as the default.
	 * Send stores the new id and sends "#MODE1" only when radioBtn_mode1 is checked, otherwise
	 * "#MODE0".
	 */
	private void setWorkingMode() {
		View layout = getLayoutInflater().inflate(R.layout.dlg_working_mode,
				null);
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroupWorkingMode);
		radioGroup.check(getWorkMode());

		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.set_working_mode)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The checked id is saved before the SMS is sent, so the dialog
								// reopens with this choice even though no reply has been
								// confirmed.
								setWorkMode(radioGroup);
								String sms;
								if (radioGroup.getCheckedRadioButtonId() == R.id.radioBtn_mode1)
									sms = "#PWD" + getPassword() + "#MODE1";
								else
									sms = "#PWD" + getPassword() + "#MODE0";
								sendSms(sms);
								closeTheDialog(dialog);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * Saves the raw checked view id under the working-mode key, which getWorkMode later passes
	 * back to RadioGroup.check.
	 */
	private void setWorkMode(RadioGroup radioGroup) {
		setIntValue("com.android.gsmgate.workingmode",
				radioGroup.getCheckedRadioButtonId());
	}

	private int getWorkMode() {
		return getIntValue("com.android.gsmgate.workingmode",
				R.id.radioBtn_mode0);
	}

	/**
	 * Shared store for the three on/off dialogs; the key decides which setting the checked id
	 * belongs to.
	 */
	private void setRadioButton(String key, RadioGroup radioGroup) {
		setIntValue(key, radioGroup.getCheckedRadioButtonId());
	}

	private int getRadioButton(String key) {
		return getIntValue(key, R.id.rb_off);
	}

	/**
	 * Asks for confirmation, then sends "#PWD<password>#CSQ?". Only the Cancel button calls
	 * closeTheDialog.
	 */
	private void checkGSMSignal() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.is_check_gsm_signal);
		builder.setTitle(R.string.check_gsm_signal);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String sms = "#PWD" + getPassword() + "#CSQ?";
						sendSms(sms);
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				});

		builder.create().show();
	}

	/**
	 * set the got Time
	 */
	private void setTheGotTime() {
		// Time-unit dialog. It presets the unit last saved by setGotTimeBaseTimer, with
		// milliseconds as the default, and Send sends "#TIMER-DELAY-AT-" followed by the unit
		// name.
		View layout = getLayoutInflater().inflate(
				R.layout.set_got_time_base_timer, null);
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroupSetGotTime);
		radioGroup.check(getGotTimeBaseTimer());
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.set_the_got_time)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The unit word comes from the checked button. For example,
								// checking radioBtn_sec gives
								// "#PWD<password>#TIMER-DELAY-AT-SECOND".
								String sms = "#PWD" + getPassword()
										+ "#TIMER-DELAY-AT-"
										+ getRadioButtonString(radioGroup
												.getCheckedRadioButtonId());
								// The stored unit also decides which input hint getStringId gives
								// the relay close time dialog.
								setGotTimeBaseTimer(radioGroup);
								// send sms
								sendSms(sms);
								closeTheDialog(dialog);
							}

						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * get the radio button string
	 * 
	 * @param checkId the checked radio button id
	 * @return the time unit name sent in the command
	 */
	private String getRadioButtonString(int checkId) {
		// Any id that is neither radioBtn_mil nor radioBtn_sec, including -1 for nothing checked,
		// maps to "MINUTE".
		return (checkId == R.id.radioBtn_mil) ? "MILLISECOND"
				: (checkId == R.id.radioBtn_sec) ? "SECOND" : "MINUTE";
	}

	private void setGotTimeBaseTimer(RadioGroup radioGroup) {
		setIntValue("com.android.gsmate.set.got.base.timer",
				radioGroup.getCheckedRadioButtonId());
	}

	/**
	 * Returns the saved checked id of the unit group, or R.id.radioBtn_mil when none has been
	 * saved.
	 */
	private int getGotTimeBaseTimer() {
		return getIntValue(
				"com.android.gsmate.set.got.base.timer",
				R.id.radioBtn_mil);
	}

	/**
	 * setRelayCloseTime
	 */
	private void setRelayCloseTime() {
		// Dialog for the relay close time as a whole number. It is prefilled with the last
		// accepted value, or, if none, shows a hint worded for the stored time unit.
		View layout = getLayoutInflater()
				.inflate(R.layout.dlg_authorized_no, null);
		final EditText edtText = (EditText) layout
				.findViewById(R.id.enter_serial_no);
		TextView txtView = (TextView) layout.findViewById(R.id.txtView_time);
		txtView.setText(R.string.relay_close_time);
		// set the edit Text
		if (getRelayCloseTime().length() == 0) {
			edtText.setHint(getStringId());
		} else {
			edtText.setText(getRelayCloseTime());
			edtText.setSelection(getRelayCloseTime().length());
		}

		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.set_relay_close_time)
				.setView(layout)
				.setPositiveButton(R.string.send,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String time = edtText.getText().toString()
										.trim();
								// Checks run in order: empty input, then a value below 1, then a
								// value of 65530 or more. For example, "0" is too small, "65530"
								// is too big, and "120" sends "#PWD<password>#GOT120" and is
								// saved.
								if (edtText.getText().length() == 0) {
									keepTheDialog(dialog,
											R.string.please_input_relay_close_time);
								} else if (Integer.parseInt(time) < 1) {
									keepTheDialog(dialog,
											R.string.number_too_small);
									edtText.setText("");
									edtText.setHint(getStringId());
									setRelayCloseTime("");
								} else if (Integer.parseInt(time) >= 65530) {
									keepTheDialog(dialog,
											R.string.number_too_big);
									edtText.setText("");
									edtText.setHint(getStringId());
									setRelayCloseTime("");
								} else {
									// Only values from 1 to 65529 reach this point. The trimmed
									// text goes into the command unchanged, with no unit added.
									String sms = "#PWD" + getPassword() + "#GOT"
											+ time;
									setRelayCloseTime(time);
									sendSms(sms);
									closeTheDialog(dialog);
								}
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * An empty string means no time is saved, and setRelayCloseTime(View) checks for that by
	 * length.
	 */
	private void setRelayCloseTime(String time) {
		setStringValue("com.android.gsmate.set.relay.close.time", time);
	}

	private String getRelayCloseTime() {
		return getStringValue(
				"com.android.gsmate.set.relay.close.time", "");
	}

	/**
	 * Picks the input hint matching the stored time unit.
	 * 
	 * @return the hint string resource id
	 */
	private int getStringId() {
		// Reads the stored unit each time it is called: milliseconds and minutes get their own
		// hints, and anything else, including seconds, gets the seconds hint.
		return (getGotTimeBaseTimer() == R.id.radioBtn_mil) ? R.string.pleaseinput_setgottime_mil
				: (getGotTimeBaseTimer() == R.id.radioBtn_min) ? R.string.pleaseinput_setgottime_min
						: R.string.pleaseinput_setgottime_sec;
	}

	/**
	 * initial status
	 */
	private void onSystemInitialStatusClick() {
		// Dialog for the startup state of all relays as one digit per relay. It is prefilled with
		// the last saved value and sends "#OUT=" followed by the digits.
		final View layout = mActivity.getLayoutInflater().inflate(
				R.layout.dlg_system_initial_status, null);
		final EditText edtText = (EditText) layout
				.findViewById(R.id.edt_out_name);
		edtText.setText(getStringValue("INITIAL_STATUS_VALUE", ""));
		edtText.setSelection(edtText.getText().length());
		String realNo = getOnlyStringValue("relay_no", "");
		// The same NumberFormatException precondition on "relay_no" applies here.
		final int no = Integer.parseInt(realNo);
		// The length filter caps input at one character per relay, and the Save check below
		// rejects shorter input, so only exactly no characters are accepted. For example, with 3
		// relays, "101" sends "#PWD<password>#OUT=101".
		edtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(no) });

		// Hints are set only for 2, 3, 7 and 16 relays; other counts keep the layout's own hint.
		if (no == 2) {
			edtText.setHint("Input Value: 00 to 11");
		} else if (no == 3) {
			edtText.setHint("Input Value: 000 to 111");
		} else if (no == 7) {
			edtText.setHint("Input Value: 0000000 to 1111111");
		} else if (no == 16) {
			edtText.setHint("Input Value: 0000000000000000 to 1111111111111111");
		}

		new AlertDialog.Builder(mActivity)
				.setTitle("Set ALL Relay Status to 0:ON, 1:OFF")
				.setView(layout)
				.setCancelable(false)
				.setPositiveButton(R.string.save,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// empty, or fewer digits than relays
								if (edtText.getText().length() == 0) {
									keepTheDialog(dialog,
											"Enter the Value for SMS to Jog Button");
								} else if (no > edtText.getText().length()) {
									keepTheDialog(dialog, edtText.getHint()
											.toString());
								} else {
									// save the edit text
									setStringValue("INITIAL_STATUS_VALUE",
											edtText.getText().toString().trim());
									String sms = "#PWD"
											+ getPassword()
											+ "#OUT="
											+ edtText.getText().toString()
													.trim();
									sendSms(sms);
									closeTheDialog(dialog);
								}
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

	/**
	 * notifySMSPacketArrived
	 * 
	 * @param mContent the received SMS content
	 */
	public void notifySMSPacketArrived(String mContent) {
		// Lets the base class handle the packet first, then shows the latest content in
		// tv_last_content.
		super.notifySMSPacketArrived(mContent);
		showSMSContent(tv_last_content);
	}

	/**
	 * onResume
	 */
	@Override
	protected void onResume() {
		// Refreshes the last-SMS text on return, so content that arrived while another screen was
		// open is shown.
		super.onResume();
		showSMSContent(tv_last_content);

	}

    /**
     * onChooseRelayForPhoneCallWorking
     */
    private void onChooseRelayForPhoneCallWorking() {
        // Three-relay only (position 0). It shows three on/off groups preset from the
        // ALARM1..3_OPEN_STATUS keys, each defaulting to its off button.
        View layout = getLayoutInflater().inflate(
                R.layout.dlg_choose_relay_for_phone_call_working, null);
        final RadioGroup rg_alarm1 = (RadioGroup) layout
                .findViewById(R.id.rg_alarm1);
		rg_alarm1.check(getIntValue("ALARM1_OPEN_STATUS", R.id.rb1_off));
        final RadioGroup rg_alarm2 = (RadioGroup) layout
                .findViewById(R.id.rg_alarm2);
		rg_alarm2.check(getIntValue("ALARM2_OPEN_STATUS", R.id.rb2_off));
        final RadioGroup rg_alarm3 = (RadioGroup) layout
                .findViewById(R.id.rg_alarm3);
		rg_alarm3.check(getIntValue("ALARM3_OPEN_STATUS", R.id.rb3_off));
		new AlertDialog.Builder(mActivity)
				.setTitle("Choose Relay for phone call working")
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Adds one digit per group in order, alarm1 first: 1 for on, 0
								// otherwise. For example, only alarm1 on gives "#CHOOSE=100". Each
								// group's choice is saved as it is read.
								String sms = "#PWD" + getPassword() + "#CHOOSE=";
								if (rg_alarm1.getCheckedRadioButtonId() == R.id.rb1_on) {
									setIntValue("ALARM1_OPEN_STATUS", R.id.rb1_on);
									sms += "1";
								} else {
									setIntValue("ALARM1_OPEN_STATUS", R.id.rb1_off);
									sms += "0";
								}

								if (rg_alarm2.getCheckedRadioButtonId() == R.id.rb2_on) {
									setIntValue("ALARM2_OPEN_STATUS", R.id.rb2_on);
									sms += "1";
								} else {
									setIntValue("ALARM2_OPEN_STATUS", R.id.rb2_off);
									sms += "0";
								}

								if (rg_alarm3.getCheckedRadioButtonId() == R.id.rb3_on) {
									setIntValue("ALARM3_OPEN_STATUS", R.id.rb3_on);
									sms += "1";
								} else {
									setIntValue("ALARM3_OPEN_STATUS", R.id.rb3_off);
									sms += "0";
								}
								// Sent only after all three digits are added, so the command
								// always carries exactly three digits.
								sendSms(sms);
								closeTheDialog(dialog);
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								closeTheDialog(dialog);
							}
						}).show();
	}

}
