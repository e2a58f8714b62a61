/*
 * Presents three fixed actions for authorized phone numbers (set, query and remove) and turns each
 * one into an SMS built from the stored password and a three-digit serial. addListItem fills the
 * SimpleAdapter rows in the order that onItemClick maps to the three constants. Each action opens
 * an AlertDialog whose Send button checks that the serial is from 1 to 200, pads it to three
 * digits and calls sendSms. Setting a number can also store that number and its serial in the base
 * class's values, so the next set dialog opens prefilled.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorizedNoSettingActivity extends NetBaseActivity implements AdapterView.OnItemClickListener {
	
	private ListView lv_list = null;
	private SimpleAdapter simpleAdapter;
	private ArrayList<HashMap<String, Object>> listItem;
	/**
	 * SimpleAdapter copies the value stored under mColumns[k] into view mViewIds[k], so these two
	 * arrays must keep the same length and order.
	 */
	private final String[] mColumns = { "txtName", "txtInfo" };
	private final int[] mViewIds = new int[]{R.id.tv_menu, R.id.tv_hint};
	private TextView tv_last_content;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_authorized_no_setting);
		mTitleBar.setTitle(R.string.authorized_settings);
		tv_last_content = (TextView) findViewById(R.id.tv_last_content);//最后一次发送的信息内容
		lv_list = (ListView) findViewById(R.id.lv_list);
		listItem = new ArrayList<HashMap<String, Object>>();
		simpleAdapter = new SimpleAdapter(this, listItem, R.layout.item_system_setting, mColumns, mViewIds);
		//绑定点击事件
		lv_list.setOnItemClickListener(this);
		lv_list.setAdapter(simpleAdapter);
		// The rows are added after the adapter is attached; the notifyDataSetChanged call at the
		// end of addListItem makes them appear.
		addListItem();

	}
	/**
	 * These values must match the order in which addListItem appends the rows, because onItemClick
	 * switches on the clicked position.
	 */
	public static final int SET_AUTHORIZED_NO = 0;
	public static final int INQUIRY_AUTHORIZED_NO = 1;
	public static final int REMOVE_AUTHORIZED_NO = 2;
	
	private void addListItem() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Resources res = getResources();

		map.put(mColumns[0], res.getString(R.string.set_authorized));
		map.put(mColumns[1], res.getString(R.string.pwd_tel));
		listItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put(mColumns[0], res.getString(R.string.inquiry_authorized));
		map1.put(mColumns[1], res.getString(R.string.pwd_tel_serial_no));
		listItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put(mColumns[0], res.getString(R.string.remove_authorized_no));
		map2.put(mColumns[1], res.getString(R.string.pwd_tel_serial_));
		listItem.add(map2);

		simpleAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg2) {
		case SET_AUTHORIZED_NO:
			setAuthorizedNo();
			break;
		case INQUIRY_AUTHORIZED_NO:
			inquiryAuthorizedNo();
			break;
		case REMOVE_AUTHORIZED_NO:
			removeAuthorizedNo();
			break;
		}
	}
	/**
	 * Uses the same key that getAuthorizedNo reads, so the set dialog can prefill the last number
	 * that was stored.
	 */
	private void setAuthorizedNo(String str) {//set Authorized telephone number.
		setStringValue("com.android.gsmate.set.authorized.no", str);
	}
	private String getAuthorizedNo() {
		return getStringValue("com.android.gsmate.set.authorized.no", "");
	}
	private void setAuthorizedNo() {//set Authorized telephone number.

		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.set_authorized_no, (ViewGroup) findViewById(R.id.set_authorized));
		final EditText edtText = (EditText) layout.findViewById(R.id.edt_enter_authorized_no);
		final EditText edtText2 = (EditText) layout.findViewById(R.id.enter_serial_no);
		// Prefills the serial field already padded by getSerialNo. It stays empty when no serial
		// is stored, because getSerialNo turns the default 0 into an empty string.
		if (getSerialNo().length() != 0) {
			edtText2.setText(getSerialNo());
		}
		if (getAuthorizedNo().length() != 0) {
			edtText.setText(getAuthorizedNo());
			// Puts the cursor after the prefilled number.
			edtText.setSelection(getAuthorizedNo().length());
		}
		new AlertDialog.Builder(this).setTitle(R.string.set_authorized).setView(layout).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The checks run in order: empty number, empty serial, then serial range. Each
				// failure passes its message to keepTheDialog, and no SMS is sent.
				int mLength = edtText2.getText().toString().trim().length();
				if (edtText.getText().toString().trim().length() == 0) {
					keepTheDialog(dialog, R.string.please_enter_the_authorized_no);
				} else if (mLength == 0) {
					keepTheDialog(dialog, R.string.please_enter_seial_no);
				} else {
					// 判断serial no的大小
					int i = Integer.parseInt(edtText2.getText().toString().trim());
					// A serial outside 1 to 200 also clears the serial field.
					if (i < 1) {
						keepTheDialog(dialog, R.string.serial_no_low);
						edtText2.setText("");
					} else if (i > 200) {

						keepTheDialog(dialog, R.string.serial_no_big);
						edtText2.setText("");
					} else {
						String mSerial = null;
						String str = edtText2.getText().toString().trim();
						// Pads the serial to three digits based on its typed length: "7" becomes
						// "007" and "45" becomes "045". Longer text can only pass the range check
						// when it has leading zeros, so its last three characters are kept: "0012"
						// becomes "012".
						if (mLength == 1) {
							mSerial = "00" + str;
						} else if (mLength == 2) {
							mSerial = "0" + str;
						} else if (mLength > 3) {
							mSerial = str.substring(str.length() - 3, str.length());
						} else {
							mSerial = str;
						}
						// 保存电话号，序列号
						if (getPhoneNo().length() != 0) {
							
							// Stores the parsed int, not the padded text; getSerialNo pads it
							// again when it is read back. Both values are stored only when
							// getPhoneNo returns a non-empty string, but the SMS below is sent in
							// either case.
							setSerialNo(i);															//set Authorized serial number.
							setAuthorizedNo(edtText.getText().toString().trim());
						}
						// The message is "#PWD", the stored password, "#WHL", the three-digit
						// serial, "=" and the trimmed number. For serial 7 it contains "#WHL007=".
						String sms = "#PWD" + getPassword() + "#WHL" + mSerial + "=" + edtText.getText().toString().trim();
						sendSms(sms);
						closeTheDialog(dialog);
					}
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeTheDialog(dialog);
			}
		}).show();
	}
	private void setSerialNo(int i) {
		setIntValue("com.android.gsmate.set.serial.no", i);
	}
	/**
	 * Turns the stored int back into three digits: 7 gives "007", 45 gives "045" and 150 gives
	 * "150". 0, the default when nothing is stored, gives an empty string.
	 */
	private String getSerialNo() {
		int i = getIntValue("com.android.gsmate.set.serial.no", 0);
		String mSerial = "";
		if (i == 0) {
			mSerial = "";
		} else if (i < 10) {
			mSerial = "00" + i;
		} else if (i < 100) {
			mSerial = "0" + i;
		} else {
			mSerial = String.valueOf(i);
		}
		return mSerial;
	}
	/**
	 * Uses the same serial checks and padding as the set dialog, but has no number field. The
	 * message ends in "?" after the serial, and nothing is stored.
	 */
	private void inquiryAuthorizedNo() {//inquiry Authorized telephone number.
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.dlg_authorized_no, (ViewGroup) findViewById(R.id.authorized));
		final EditText edtText = (EditText) layout.findViewById(R.id.enter_serial_no);
		edtText.setHint(R.string.enter_serial_no);
		new AlertDialog.Builder(this).setTitle(R.string.inquiry_authorized).setView(layout).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				int mLength = edtText.getText().toString().trim().length();
				String str = edtText.getText().toString().trim();
				if (mLength == 0) {
					keepTheDialog(dialog, R.string.please_enter_seial_no);
				} else {
					// 判断serial no的大小
					int i = Integer.parseInt(str);
					if (i < 1) {
						keepTheDialog(dialog, R.string.serial_no_low);
						edtText.setText("");
					} else if (i > 200) {
						keepTheDialog(dialog, R.string.serial_no_big);
						edtText.setText("");
					} else {
						String mSerial = null;
						if (mLength == 1) {
							mSerial = "00" + str;
						} else if (mLength == 2) {
							mSerial = "0" + str;
						} else if (mLength > 3) {
							mSerial = str.substring(str.length() - 3, str.length());
						} else {
							mSerial = str;
						}

						String sms = "#PWD" + getPassword() + "#WHL" + mSerial + "?";
						sendSms(sms);
						closeTheDialog(dialog);
					}
				}

			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeTheDialog(dialog);
			}
		}).show();
	}

	/**
	 * Uses the same serial checks and padding as the query dialog. The message puts a fixed
	 * "=0000000" after the serial instead of a number, and stored values are left as they are.
	 */
	private void removeAuthorizedNo() {//remove Authorized telephone number.
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.dlg_authorized_no, (ViewGroup) findViewById(R.id.authorized));
		final EditText edtText = (EditText) layout.findViewById(R.id.enter_serial_no);
		edtText.setHint(R.string.enter_serial_no);
		new AlertDialog.Builder(this).setTitle(R.string.remove_authorized_no).setView(layout).setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				int mLength = edtText.getText().toString().trim().length();
				String str = edtText.getText().toString().trim();
				if (edtText.getText().toString().trim().length() == 0) {
					keepTheDialog(dialog, R.string.please_enter_seial_no);
				} else {
					// 判断serial no的大小
					int i = Integer.parseInt(str);
					if (i < 1) {
						keepTheDialog(dialog, R.string.serial_no_low);
						edtText.setText("");
					} else if (i > 200) {
						keepTheDialog(dialog, R.string.serial_no_big);
						edtText.setText("");
					} else {
						String mSerial = null;
						if (mLength == 1) {
							mSerial = "00" + str;
						} else if (mLength == 2) {
							mSerial = "0" + str;
						} else if (mLength > 3) {
							mSerial = str.substring(str.length() - 3, str.length());
						} else {
							mSerial = str;
						}
						String sms = "#PWD" + getPassword() + "#WHL" + mSerial + "=0000000";
						sendSms(sms);
						closeTheDialog(dialog);
					}
				}
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeTheDialog(dialog);
			}
		}).show();
	}	
	@Override
	public void notifySMSPacketArrived(String fullPacket) {
		super.notifySMSPacketArrived(fullPacket);
		showSMSContent(tv_last_content);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes whenever the screen returns to the front, as well as when a packet arrives
		// while it is shown.
		showSMSContent(tv_last_content);
	}
}
