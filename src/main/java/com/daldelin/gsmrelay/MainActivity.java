/*
 * Drives the main control screen: it shows one of four channel selectors (2, 3, 7 or 16 cells),
 * chosen by the stored relay_no value, lets the user pick at most one channel, and builds text
 * commands that switch or jog that channel or dial the stored access number. Every selector shares
 * one selection index, outPosition, and one flag array, isSelected. Each cell listener flips its
 * own flag, resets all cells through the matching setAllToInitStatus method, then repaints itself
 * and refreshes the output label. The command methods read outPosition, then either pass the text
 * straight to sendSms in Wi-Fi mode or show a confirmation dialog first in SMS mode. The mode flag
 * lives on GSMRelayApplication, and toggling it here also opens or closes the TCP client.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.network.SocketThreadManager;
import com.daldelin.gsmrelay.network.TCPClient;
import com.daldelin.gsmrelay.util.Config;

import irene.com.framework.util.LogUtil;

/**
 * Registered as the click listener only for the toolbar and command buttons; channel cells get
 * their own anonymous listeners.
 */
public class MainActivity extends NetBaseActivity implements OnClickListener {

	/**
	 * Same string as Intent.ACTION_CALL, so the intent places the call at once instead of opening
	 * the dialer; Android throws SecurityException for it without the CALL_PHONE permission.
	 */
	private final static String CALL_ACTION = "android.intent.action.CALL";
	private TextView tv_main_title, tv_2_1, tv_2_2, tv_3_1, tv_3_2, tv_3_3, tv_16_1, tv_16_2, tv_16_3, tv_16_4,
			tv_16_5, tv_16_6, tv_16_7, tv_16_8, tv_16_9, tv_16_10, tv_16_11, tv_16_12, tv_16_13, tv_16_14, tv_16_15,
			tv_16_16, tv_name, tv_number, tv_output, tv_mon, tv_tues, tv_wed, tv_thur, tv_fri, tv_sat, tv_sun;
	/**
	 * Dividers between neighbouring cells; a selected cell paints the one or two dividers that
	 * touch it, and every reset paints them all back to color_ccc.
	 */
	private View view_2_1, view_3_1, view_3_2, view_16_1, view_16_2, view_16_3, view_16_4, view_16_5, view_16_6,
			view_16_7, view_16_8, view_16_9, view_16_10, view_16_11, view_16_12, view_16_13, view_16_14, view_1, view_2,
			view_3, view_4, view_5, view_6;
	private ImageButton ib_setting, ib_wifi_or_sms;
	private ImageView iv_sms_to_on, iv_sms_to_close, iv_sms_to_jog, iv_dial_to_open;
	/**
	 * Containers of the middle cells; these, not their TextViews, receive the clicks and the
	 * selected background colour, while end cells are plain TextViews with drawable backgrounds.
	 */
	private LinearLayout ll_main_2, ll_main_3, ll_main_7, ll_main_16, ll_3_1, ll_16_1, ll_16_2, ll_16_3, ll_16_4,
			ll_16_5, ll_16_6, ll_16_7, ll_16_8, ll_16_9, ll_16_10, ll_16_11, ll_16_12, ll_tues, ll_wed, ll_thur, ll_fri,
			ll_sat;
	/**
	 * color_normal_bg and color_ccc both come from R.color.color_ccc, and color_select_bg and
	 * textColorSelect both from R.color.color_1abc9c, so each pair holds the same value.
	 */
	private int color_normal_bg, color_select_bg, textColorSelect, textColorNormal, color_ccc;

	/**
	 * Each setOutPut method assigns a new array here; after installViews it has length 16 and is
	 * the one array all four selectors use, because the listeners read the field at click time. At
	 * most one entry is true, and it is the entry at outPosition.
	 */
	boolean isSelected[];
	/**
	 * Zero-based index of the selected channel, or -1 when none is selected; commands send
	 * outPosition + 1, so index 0 becomes channel 1.
	 */
	private int outPosition = -1;

	/**
	 * Inflates the layout, wires the toolbar and command buttons, caches colours, then builds all
	 * four selectors; getShowTitle later decides which one is visible.
	 */
	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_main);
		tv_main_title = (TextView) findViewById(R.id.tv_main_title);
		ib_setting = (ImageButton) findViewById(R.id.ib_setting);
		ib_setting.setOnClickListener(this);
		ib_wifi_or_sms = (ImageButton) findViewById(R.id.ib_wifi_or_sms);
		ib_wifi_or_sms.setOnClickListener(this);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_output = (TextView) findViewById(R.id.tv_output);
		iv_dial_to_open = (ImageView) findViewById(R.id.iv_dial_to_open);
		iv_dial_to_open.setOnClickListener(this);
		iv_sms_to_jog = (ImageView) findViewById(R.id.iv_sms_to_jog);
		iv_sms_to_jog.setOnClickListener(this);
		iv_sms_to_on = (ImageView) findViewById(R.id.iv_sms_to_on);
		iv_sms_to_on.setOnClickListener(this);
		iv_sms_to_close = (ImageView) findViewById(R.id.iv_sms_to_close);
		iv_sms_to_close.setOnClickListener(this);
		ll_main_2 = (LinearLayout) findViewById(R.id.ll_main_2);
		ll_main_3 = (LinearLayout) findViewById(R.id.ll_main_3);
		ll_main_7 = (LinearLayout) findViewById(R.id.ll_main_7);
		ll_main_16 = (LinearLayout) findViewById(R.id.ll_main_16);
		// Cached once here; the cell listeners and every setAllToInitStatus method read these
		// fields.
		color_normal_bg = getResources().getColor(R.color.color_ccc);
		color_select_bg = getResources().getColor(R.color.color_1abc9c);
		textColorNormal = getResources().getColor(R.color.color_666);
		textColorSelect = getResources().getColor(R.color.color_1abc9c);
		color_ccc = getResources().getColor(R.color.color_ccc);

		// Order matters: each call assigns a new isSelected, so setOutPut16 must stay last. If a
		// smaller array won, clicking a higher cell such as index 15 would throw
		// ArrayIndexOutOfBoundsException.
		setOutPut2();
		setOutPut3();
		setOutPut7();
		setOutPut16();
	}

	/**
	 * Output selectors of GSM-RELAY.
	 */
	private void setOutPut7() {
		// Seven cells, indices 0 to 6; setOutPut16 later replaces this array.
		isSelected = new boolean[7];
		isSelected[0] = false;
		isSelected[1] = false;
		isSelected[2] = false;
		isSelected[3] = false;
		isSelected[4] = false;
		isSelected[5] = false;
		isSelected[6] = false;

		tv_mon = (TextView) findViewById(R.id.tv_mon);
		tv_tues = (TextView) findViewById(R.id.tv_tues);
		tv_wed = (TextView) findViewById(R.id.tv_wed);
		tv_thur = (TextView) findViewById(R.id.tv_thur);
		tv_fri = (TextView) findViewById(R.id.tv_fri);
		tv_sat = (TextView) findViewById(R.id.tv_sat);
		tv_sun = (TextView) findViewById(R.id.tv_sun);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_4 = findViewById(R.id.view_4);
		view_5 = findViewById(R.id.view_5);
		view_6 = findViewById(R.id.view_6);
		ll_tues = (LinearLayout) findViewById(R.id.ll_tues);
		ll_wed = (LinearLayout) findViewById(R.id.ll_wed);
		ll_thur = (LinearLayout) findViewById(R.id.ll_thur);
		ll_fri = (LinearLayout) findViewById(R.id.ll_fri);
		ll_sat = (LinearLayout) findViewById(R.id.ll_sat);

		// Each cell handler keeps one order: flip its own flag, let setAllToInitStatus7 clear
		// every other flag and repaint all cells as normal, then either repaint this cell as
		// selected or set outPosition to -1. Example: with index 2 selected, a click here sets
		// isSelected[0] true, clears isSelected[2] and sets outPosition to 0; a second click sets
		// outPosition back to -1.
		tv_mon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[0] = !isSelected[0];
				// Must follow the flip: the reset skips this index, so the new value survives
				// while every other cell is deselected.
				setAllToInitStatus7(0);
				if (isSelected[0]) {
					outPosition = 0;
					tv_mon.setTextColor(textColorSelect);
					// End cells change their drawable rather than a background colour, and they
					// touch only one divider, view_1.
					tv_mon.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
					view_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[1]) {
						view_1.setBackgroundColor(color_ccc);
					}

				}
				// Runs in both branches, so after a deselect the label reads only "OUTPUT: ".
				setOutName();
			}
		});

		// Middle cell: the container takes the selected colour, and both neighbouring dividers,
		// view_1 and view_2, are highlighted.
		ll_tues.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[1] = !isSelected[1];
				setAllToInitStatus7(1);
				if (isSelected[1]) {
					outPosition = 1;
					ll_tues.setBackgroundColor(color_select_bg);
					tv_tues.setTextColor(textColorSelect);
					view_2.setBackgroundColor(textColorSelect);
					view_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[2]) {
						view_2.setBackgroundColor(color_ccc);
					}
					if (!isSelected[0]) {
						view_1.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// Index 2 highlights dividers view_2 and view_3.
		ll_wed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[2] = !isSelected[2];
				setAllToInitStatus7(2);
				if (isSelected[2]) {
					outPosition = 2;
					ll_wed.setBackgroundColor(color_select_bg);
					tv_wed.setTextColor(textColorSelect);
					view_3.setBackgroundColor(textColorSelect);
					view_2.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[3]) {
						view_3.setBackgroundColor(color_ccc);
					}
					if (!isSelected[1]) {
						view_2.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// Index 3 highlights dividers view_3 and view_4.
		ll_thur.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[3] = !isSelected[3];
				setAllToInitStatus7(3);
				if (isSelected[3]) {
					outPosition = 3;
					ll_thur.setBackgroundColor(color_select_bg);
					tv_thur.setTextColor(textColorSelect);
					view_3.setBackgroundColor(textColorSelect);
					view_4.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[4]) {
						view_4.setBackgroundColor(color_ccc);
					}
					if (!isSelected[2]) {
						view_3.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// Index 4 highlights dividers view_4 and view_5.
		ll_fri.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[4] = !isSelected[4];
				setAllToInitStatus7(4);
				if (isSelected[4]) {
					outPosition = 4;
					ll_fri.setBackgroundColor(color_select_bg);
					tv_fri.setTextColor(textColorSelect);
					view_4.setBackgroundColor(textColorSelect);
					view_5.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[5]) {
						view_5.setBackgroundColor(color_ccc);
					}
					if (!isSelected[3]) {
						view_4.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// Index 5 highlights dividers view_5 and view_6.
		ll_sat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[5] = !isSelected[5];
				setAllToInitStatus7(5);
				if (isSelected[5]) {
					outPosition = 5;
					ll_sat.setBackgroundColor(color_select_bg);
					tv_sat.setTextColor(textColorSelect);
					view_5.setBackgroundColor(textColorSelect);
					view_6.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[6]) {
						view_6.setBackgroundColor(color_ccc);
					}
					if (!isSelected[4]) {
						view_5.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// Last cell, index 6, mirrors the first one, with the right-end drawable and only view_6.
		tv_sun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[6] = !isSelected[6];
				setAllToInitStatus7(6);
				if (isSelected[6]) {
					outPosition = 6;
					tv_sun.setTextColor(textColorSelect);
					tv_sun.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
					view_6.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[5]) {
						view_6.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});
	}

	/**
	 * Deselects every index except position and repaints all seven cells and six dividers in their
	 * normal look; the caller then repaints the chosen cell. The loop runs over isSelected.length,
	 * which is 16 after installViews, so indices 7 to 15 are cleared too.
	 */
	private void setAllToInitStatus7(int position) {
		for (int index = 0; index < isSelected.length; index++) {
			if (index != position) {
				isSelected[index] = false;
			}
		}
		// End cells are reset through their drawables, middle cells through their container
		// background.
		tv_mon.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
		tv_mon.setTextColor(textColorNormal);

		ll_tues.setBackgroundColor(color_normal_bg);
		tv_tues.setTextColor(textColorNormal);

		ll_wed.setBackgroundColor(color_normal_bg);
		tv_wed.setTextColor(textColorNormal);

		ll_thur.setBackgroundColor(color_normal_bg);
		tv_thur.setTextColor(textColorNormal);

		ll_fri.setBackgroundColor(color_normal_bg);
		tv_fri.setTextColor(textColorNormal);

		ll_sat.setBackgroundColor(color_normal_bg);
		tv_sat.setTextColor(textColorNormal);

		tv_sun.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
		tv_sun.setTextColor(textColorNormal);

		view_1.setBackgroundColor(color_ccc);
		view_2.setBackgroundColor(color_ccc);
		view_3.setBackgroundColor(color_ccc);
		view_4.setBackgroundColor(color_ccc);
		view_5.setBackgroundColor(color_ccc);
		view_6.setBackgroundColor(color_ccc);
	}

	/**
	 * Routes clicks by view id; any other id reaches default and does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_setting:
			onSettingClick();
			break;
		case R.id.ib_wifi_or_sms:
			onWifiSMSClick();
			break;
		case R.id.iv_dial_to_open:
			onPhoneClick();
			break;
		case R.id.iv_sms_to_jog:
			onSMSToJog();
			break;
		case R.id.iv_sms_to_on:
			onSMSToOn();
			break;
		case R.id.iv_sms_to_close:
			onSMSToClose();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the settings screen; onResume re-reads the stored values when this screen returns to
	 * the front.
	 */
	private void onSettingClick() {
		startActivity(MenuSettingActivity.class);
	}

	/**
	 * Toggles the shared transport flag on GSMRelayApplication, opens or tears down the TCP
	 * connection to match, and swaps the toolbar icon to show the new mode.
	 */
	private void onWifiSMSClick() {
		GSMRelayApplication.getInstance().isWifi = !GSMRelayApplication.getInstance().isWifi;
		if (!GSMRelayApplication.getInstance().isWifi) {
			System.out.println("JohnSample isSMS:");
			// Leaving Wi-Fi mode closes the socket before releasing the thread manager, the same
			// order onKeyDown uses.
			TCPClient.instance().closeTCPSocket();
			SocketThreadManager.getInstance().releaseInstance();
			ib_wifi_or_sms.setImageResource(R.drawable.ic_sms_white_24dp);
		} else {
			System.out.println("JohnSample iSWIFI:");
			// Entering Wi-Fi mode calls TCPClient.init(); commands built after this go straight to
			// sendSms without a confirmation dialog.
			TCPClient.init();
			ib_wifi_or_sms.setImageResource(R.drawable.ic_wifi_white_24dp);
		}
	}

	/**
	 * Reads the stored jog timer text for a zero-based channel under the key
	 * Config.SET_SMS_JOG_TIMER[position], with "" as the default.
	 */
	private String getSMSJogTimer(int position) {
		return getStringValue(Config.SET_SMS_JOG_TIMER[position], "");
	}

	/**
	 * Builds the jog command for the selected channel from its stored timer value; a missing
	 * selection or an empty timer stops with a toast and sends nothing.
	 */
	private void onSMSToJog() {
		// outPosition is -1 until a cell is selected, and again after a deselect.
		if (outPosition < 0) {
			Toast.makeText(mActivity, R.string.please_select_one_channel, Toast.LENGTH_SHORT).show();
		} else {
			String showContent = getSMSJogTimer(outPosition);
			if (showContent.length() == 0) {
				Toast.makeText(mActivity, "Please Enter the Value for SMS to Jog Button firstly", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Example: password "1234", outPosition 2 and timer "5" give "#PWD1234#RLY3=5".
				String sms = String.format("#PWD%s#RLY%d=%s", getPassword(), (outPosition + 1),
						showContent );
				LogUtil.println("sms: " + sms);
				// Wi-Fi mode sends at once; SMS mode first shows the text in a confirmation
				// dialog.
				if (GSMRelayApplication.getInstance().isWifi) {
					sendSms(sms);
				} else {
					onSendSMSHint(sms,"SMS To Jog");
				}
			}
		}
	}

	/**
	 * Asks for confirmation, then dials the stored access number with a direct call intent.
	 */
	private void onPhoneClick() {
		// Read once when the dialog is built; the OK handler uses this final local even if the
		// stored value changes while the dialog is open.
		final String phone = getOnlyStringValue("phone", "");
		AlertDialog.Builder builder = new Builder(this);
		builder.setMessage(R.string.call_key);
		builder.setTitle(R.string.call_key_title);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty number shows a toast instead of starting a call.
				if (phone.length() != 0) {
					Intent intent = new Intent(CALL_ACTION, Uri.parse("tel:" + phone));
					startActivity(intent);
				} else {
					Toast.makeText(MainActivity.this, R.string.not_set_access_control_no, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Cancel has an empty handler; the dialog still closes, since AlertDialog buttons dismiss
		// it by default.
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Builds the OFF command for the selected channel; example: password "1234" and outPosition 0
	 * give "#PWD1234#OUT1=OFF".
	 */
	private void onSMSToClose() {
		if (outPosition < 0) {
			Toast.makeText(mActivity, R.string.please_select_one_channel, Toast.LENGTH_SHORT).show();
		} else {
			String sms = String.format("#PWD%s#OUT%d=OFF", getPassword(), (outPosition + 1));
			if (GSMRelayApplication.getInstance().isWifi) {
				sendSms(sms);
			} else {
				onSendSMSHint(sms,"SMS To Off");
			}
		}
	}

	/**
	 * Works like onSMSToClose but ends in "=ON"; outPosition 15, the last cell of the 16-cell
	 * selector, gives "#PWD1234#OUT16=ON".
	 */
	private void onSMSToOn() {
		if (outPosition < 0) {
			Toast.makeText(mActivity, R.string.please_select_one_channel, Toast.LENGTH_SHORT).show();
		} else {
			String sms = String.format("#PWD%s#OUT%d=ON", getPassword(), (outPosition + 1));
			if (GSMRelayApplication.getInstance().isWifi) {
				sendSms(sms);
			} else {
				onSendSMSHint(sms,"SMS To On");
			}
		}
	}

	/**
	 * Refreshes the header, the output label and the visible selector each time the screen returns
	 * to the front, so values stored on another screen appear without recreating the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Name and access number default to empty text when nothing is stored.
		tv_name.setText("Name: " + getOnlyStringValue("name", ""));
		tv_number.setText("Access No: " + getOnlyStringValue("phone", ""));
		setOutName();
		// getShowTitle also switches which selector panel is visible, so the panel follows
		// relay_no on every resume, not only at startup.
		tv_main_title.setText(getShowTitle());
	}

	/**
	 * Hides all four selector panels, shows the one matching the stored relay_no count and returns
	 * its title. Example: "7" shows ll_main_7 and returns "GSM-RELAY"; any other number leaves
	 * every panel hidden and returns an empty title.
	 */
	private String getShowTitle() {
		String title = "";
		ll_main_2.setVisibility(View.GONE);
		ll_main_3.setVisibility(View.GONE);
		ll_main_7.setVisibility(View.GONE);
		ll_main_16.setVisibility(View.GONE);
		String realNo = getOnlyStringValue("relay_no", "");
		// relay_no must hold a decimal integer; a missing or non-numeric value makes parseInt
		// throw NumberFormatException.
		int no = Integer.parseInt(realNo);
		if (no == 2) {
			ll_main_2.setVisibility(View.VISIBLE);
			title = "GSM-CTL";
		} else if (no == 3) {
			ll_main_3.setVisibility(View.VISIBLE);
			title = "GSM-TOG";
		} else if (no == 7) {
			ll_main_7.setVisibility(View.VISIBLE);
			title = "GSM-RELAY";
		} else if (no == 16) {
			ll_main_16.setVisibility(View.VISIBLE);
			title = "GSM-AIR";
		}
		return title;
	}

	/**
	 * Writes "OUTPUT: " plus the name of the selected channel, or only the prefix when outPosition
	 * is -1.
	 */
	private void setOutName() {
		String showContent = "OUTPUT: ";
		if (outPosition > -1) {
			showContent += getOutName(outPosition);
		}
		tv_output.setText(showContent);
	}

	/**
	 * Looks up the user-set name for a zero-based channel and falls back to a one-based default;
	 * position 4 with nothing stored gives "OUT5".
	 */
	private String getOutName(int position) {
		return getStringValue(Config.SET_OUT_NAME[position], "OUT" + String.valueOf(position + 1));
	}

	/**
	 * Two-cell selector: both cells are ends and share the single divider view_2_1.
	 */
	private void setOutPut2() {
		// The later setOutPut calls replace this array, so the listeners below index the 16-entry
		// one.
		isSelected = new boolean[2];
		isSelected[0] = false;
		isSelected[1] = false;
		tv_2_1 = (TextView) findViewById(R.id.tv_2_1);
		tv_2_2 = (TextView) findViewById(R.id.tv_2_2);
		view_2_1 = findViewById(R.id.view_2_1);
		tv_2_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[0] = !isSelected[0];
				setAllToInitStatus2(0);
				if (isSelected[0]) {
					outPosition = 0;
					tv_2_1.setTextColor(textColorSelect);
					tv_2_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
					view_2_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[1]) {
						view_2_1.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});
		tv_2_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[1] = !isSelected[1];
				setAllToInitStatus2(1);
				if (isSelected[1]) {
					outPosition = 1;
					tv_2_2.setTextColor(textColorSelect);
					tv_2_2.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
					view_2_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[0]) {
						view_2_1.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

	}

	/**
	 * Clears every flag except position and repaints both cells and the divider as normal.
	 */
	private void setAllToInitStatus2(int position) {
		for (int index = 0; index < isSelected.length; index++) {
			if (index != position) {
				isSelected[index] = false;
			}
		}
		tv_2_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
		tv_2_1.setTextColor(textColorNormal);
		view_2_1.setBackgroundColor(color_ccc);
		tv_2_2.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
		tv_2_2.setTextColor(textColorNormal);
	}

	/**
	 * Three-cell selector: end cells tv_3_1 and tv_3_3, a middle container ll_3_1 holding tv_3_2,
	 * and dividers view_3_1 and view_3_2.
	 */
	private void setOutPut3() {
		isSelected = new boolean[3];
		isSelected[0] = false;
		isSelected[1] = false;
		isSelected[2] = false;
		tv_3_1 = (TextView) findViewById(R.id.tv_3_1);
		tv_3_2 = (TextView) findViewById(R.id.tv_3_2);
		tv_3_3 = (TextView) findViewById(R.id.tv_3_3);
		view_3_1 = findViewById(R.id.view_3_1);
		view_3_2 = findViewById(R.id.view_3_2);
		ll_3_1 = (LinearLayout) findViewById(R.id.ll_3_1);
		tv_3_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[0] = !isSelected[0];
				setAllToInitStatus3(0);
				if (isSelected[0]) {
					outPosition = 0;
					tv_3_1.setTextColor(textColorSelect);
					tv_3_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
					view_3_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[1]) {
						view_3_1.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		// The middle cell highlights both dividers, as in the seven-cell selector.
		ll_3_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[1] = !isSelected[1];
				setAllToInitStatus3(1);
				if (isSelected[1]) {
					outPosition = 1;
					ll_3_1.setBackgroundColor(color_select_bg);
					tv_3_2.setTextColor(textColorSelect);
					view_3_1.setBackgroundColor(textColorSelect);
					view_3_2.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[2]) {
						view_3_2.setBackgroundColor(color_ccc);
					}
					if (!isSelected[0]) {
						view_3_1.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

		tv_3_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[2] = !isSelected[2];
				setAllToInitStatus3(2);
				if (isSelected[2]) {
					outPosition = 2;
					tv_3_3.setTextColor(textColorSelect);
					tv_3_3.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
					view_3_2.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
					if (!isSelected[1]) {
						view_3_2.setBackgroundColor(color_ccc);
					}
				}
				setOutName();
			}
		});

	}

	/**
	 * Resets all three cells and both dividers; only indices other than position are cleared.
	 */
	private void setAllToInitStatus3(int position) {
		for (int index = 0; index < isSelected.length; index++) {
			if (index != position) {
				isSelected[index] = false;
			}
		}
		tv_3_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
		tv_3_1.setTextColor(textColorNormal);
		view_3_1.setBackgroundColor(color_ccc);
		view_3_2.setBackgroundColor(color_ccc);
		tv_3_3.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
		tv_3_3.setTextColor(textColorNormal);
		ll_3_1.setBackgroundColor(color_normal_bg);
		tv_3_2.setTextColor(textColorNormal);
	}

	/**
	 * Sixteen-cell selector handled as two groups of eight. tv_16_1 and tv_16_8 are the ends of
	 * the first group and tv_16_9 and tv_16_16 of the second, and the middle cells are the
	 * containers ll_16_1 to ll_16_12. Dividers view_16_1 to view_16_7 belong to the first group
	 * and view_16_8 to view_16_14 to the second.
	 */
	private void setOutPut16() {
		// This is the last assignment in installViews, so every selector uses this 16-entry array.
		isSelected = new boolean[16];
		isSelected[0] = false;
		isSelected[1] = false;
		isSelected[2] = false;
		isSelected[3] = false;
		isSelected[4] = false;
		isSelected[5] = false;
		isSelected[6] = false;
		isSelected[7] = false;
		isSelected[8] = false;
		isSelected[9] = false;
		isSelected[10] = false;
		isSelected[11] = false;
		isSelected[12] = false;
		isSelected[13] = false;
		isSelected[14] = false;
		isSelected[15] = false;

		tv_16_1 = (TextView) findViewById(R.id.tv_16_1);
		tv_16_2 = (TextView) findViewById(R.id.tv_16_2);
		tv_16_3 = (TextView) findViewById(R.id.tv_16_3);
		tv_16_4 = (TextView) findViewById(R.id.tv_16_4);
		tv_16_5 = (TextView) findViewById(R.id.tv_16_5);
		tv_16_6 = (TextView) findViewById(R.id.tv_16_6);
		tv_16_7 = (TextView) findViewById(R.id.tv_16_7);
		tv_16_8 = (TextView) findViewById(R.id.tv_16_8);
		tv_16_9 = (TextView) findViewById(R.id.tv_16_9);
		tv_16_10 = (TextView) findViewById(R.id.tv_16_10);
		tv_16_11 = (TextView) findViewById(R.id.tv_16_11);
		tv_16_12 = (TextView) findViewById(R.id.tv_16_12);
		tv_16_13 = (TextView) findViewById(R.id.tv_16_13);
		tv_16_14 = (TextView) findViewById(R.id.tv_16_14);
		tv_16_15 = (TextView) findViewById(R.id.tv_16_15);
		tv_16_16 = (TextView) findViewById(R.id.tv_16_16);

		view_16_1 = findViewById(R.id.view_16_1);
		view_16_2 = findViewById(R.id.view_16_2);
		view_16_3 = findViewById(R.id.view_16_3);
		view_16_4 = findViewById(R.id.view_16_4);
		view_16_5 = findViewById(R.id.view_16_5);
		view_16_6 = findViewById(R.id.view_16_6);
		view_16_7 = findViewById(R.id.view_16_7);
		view_16_8 = findViewById(R.id.view_16_8);
		view_16_9 = findViewById(R.id.view_16_9);
		view_16_10 = findViewById(R.id.view_16_10);
		view_16_11 = findViewById(R.id.view_16_11);
		view_16_12 = findViewById(R.id.view_16_12);
		view_16_13 = findViewById(R.id.view_16_13);
		view_16_14 = findViewById(R.id.view_16_14);

		ll_16_1 = (LinearLayout) findViewById(R.id.ll_16_1);
		ll_16_2 = (LinearLayout) findViewById(R.id.ll_16_2);
		ll_16_3 = (LinearLayout) findViewById(R.id.ll_16_3);
		ll_16_4 = (LinearLayout) findViewById(R.id.ll_16_4);
		ll_16_5 = (LinearLayout) findViewById(R.id.ll_16_5);
		ll_16_6 = (LinearLayout) findViewById(R.id.ll_16_6);
		ll_16_7 = (LinearLayout) findViewById(R.id.ll_16_7);
		ll_16_8 = (LinearLayout) findViewById(R.id.ll_16_8);
		ll_16_9 = (LinearLayout) findViewById(R.id.ll_16_9);
		ll_16_10 = (LinearLayout) findViewById(R.id.ll_16_10);
		ll_16_11 = (LinearLayout) findViewById(R.id.ll_16_11);
		ll_16_12 = (LinearLayout) findViewById(R.id.ll_16_12);

		// In this selector a deselect only sets outPosition to -1; the reset has already repainted
		// every divider.
		tv_16_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[0] = !isSelected[0];
				setAllToInitStatus16(0);
				if (isSelected[0]) {
					outPosition = 0;
					tv_16_1.setTextColor(textColorSelect);
					tv_16_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
					view_16_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		// In the first group, middle index i uses container ll_16_i and text tv_16_(i+1); index 1
		// highlights view_16_1 and view_16_2.
		ll_16_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[1] = !isSelected[1];
				setAllToInitStatus16(1);
				if (isSelected[1]) {
					outPosition = 1;
					ll_16_1.setBackgroundColor(color_select_bg);
					tv_16_2.setTextColor(textColorSelect);
					view_16_2.setBackgroundColor(textColorSelect);
					view_16_1.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[2] = !isSelected[2];
				setAllToInitStatus16(2);
				if (isSelected[2]) {
					outPosition = 2;
					ll_16_2.setBackgroundColor(color_select_bg);
					tv_16_3.setTextColor(textColorSelect);
					view_16_3.setBackgroundColor(textColorSelect);
					view_16_2.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[3] = !isSelected[3];
				setAllToInitStatus16(3);
				if (isSelected[3]) {
					outPosition = 3;
					ll_16_3.setBackgroundColor(color_select_bg);
					tv_16_4.setTextColor(textColorSelect);
					view_16_4.setBackgroundColor(textColorSelect);
					view_16_3.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[4] = !isSelected[4];
				setAllToInitStatus16(4);
				if (isSelected[4]) {
					outPosition = 4;
					ll_16_4.setBackgroundColor(color_select_bg);
					tv_16_5.setTextColor(textColorSelect);
					view_16_5.setBackgroundColor(textColorSelect);
					view_16_4.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[5] = !isSelected[5];
				setAllToInitStatus16(5);
				if (isSelected[5]) {
					outPosition = 5;
					ll_16_5.setBackgroundColor(color_select_bg);
					tv_16_6.setTextColor(textColorSelect);
					view_16_6.setBackgroundColor(textColorSelect);
					view_16_5.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[6] = !isSelected[6];
				setAllToInitStatus16(6);
				if (isSelected[6]) {
					outPosition = 6;
					ll_16_6.setBackgroundColor(color_select_bg);
					tv_16_7.setTextColor(textColorSelect);
					view_16_7.setBackgroundColor(textColorSelect);
					view_16_6.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		// Index 7 closes the first group: right-end drawable and only divider view_16_7.
		tv_16_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[7] = !isSelected[7];
				setAllToInitStatus16(7);
				if (isSelected[7]) {
					outPosition = 7;
					tv_16_8.setTextColor(textColorSelect);
					tv_16_8.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
					view_16_7.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		// Index 8 opens the second group, so it touches only view_16_8 and nothing in the first
		// group.
		tv_16_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[8] = !isSelected[8];
				setAllToInitStatus16(8);
				if (isSelected[8]) {
					outPosition = 8;
					tv_16_9.setTextColor(textColorSelect);
					tv_16_9.setBackgroundResource(R.drawable.shape_around_bg_left_color_1abc9c);
					view_16_8.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		// From here the containers run two behind the index: index 9 uses ll_16_7 and tv_16_10,
		// with dividers view_16_8 and view_16_9.
		ll_16_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[9] = !isSelected[9];
				setAllToInitStatus16(9);
				if (isSelected[9]) {
					outPosition = 9;
					ll_16_7.setBackgroundColor(color_select_bg);
					tv_16_10.setTextColor(textColorSelect);
					view_16_8.setBackgroundColor(textColorSelect);
					view_16_9.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[10] = !isSelected[10];
				setAllToInitStatus16(10);
				if (isSelected[10]) {
					outPosition = 10;
					ll_16_8.setBackgroundColor(color_select_bg);
					tv_16_11.setTextColor(textColorSelect);
					view_16_9.setBackgroundColor(textColorSelect);
					view_16_10.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[11] = !isSelected[11];
				setAllToInitStatus16(11);
				if (isSelected[11]) {
					outPosition = 11;
					ll_16_9.setBackgroundColor(color_select_bg);
					tv_16_12.setTextColor(textColorSelect);
					view_16_10.setBackgroundColor(textColorSelect);
					view_16_11.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[12] = !isSelected[12];
				setAllToInitStatus16(12);
				if (isSelected[12]) {
					outPosition = 12;
					ll_16_10.setBackgroundColor(color_select_bg);
					tv_16_13.setTextColor(textColorSelect);
					view_16_11.setBackgroundColor(textColorSelect);
					view_16_12.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[13] = !isSelected[13];
				setAllToInitStatus16(13);
				if (isSelected[13]) {
					outPosition = 13;
					ll_16_11.setBackgroundColor(color_select_bg);
					tv_16_14.setTextColor(textColorSelect);
					view_16_12.setBackgroundColor(textColorSelect);
					view_16_13.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		ll_16_12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isSelected[14] = !isSelected[14];
				setAllToInitStatus16(14);
				if (isSelected[14]) {
					outPosition = 14;
					ll_16_12.setBackgroundColor(color_select_bg);
					tv_16_15.setTextColor(textColorSelect);
					view_16_13.setBackgroundColor(textColorSelect);
					view_16_14.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});

		// Index 15 closes the second group with the right-end drawable and only view_16_14.
		tv_16_16.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelected[15] = !isSelected[15];
				setAllToInitStatus16(15);
				if (isSelected[15]) {
					outPosition = 15;
					tv_16_16.setBackgroundResource(R.drawable.shape_around_bg_right_color_1abc9c);
					tv_16_16.setTextColor(textColorSelect);
					view_16_14.setBackgroundColor(textColorSelect);
				} else {
					outPosition = -1;
				}
				setOutName();
			}
		});
	}

	/**
	 * Clears all flags but position and repaints all 16 texts, the four end drawables, 12
	 * containers and 14 dividers as normal; the caller repaints the chosen cell afterwards.
	 */
	private void setAllToInitStatus16(int position) {
		for (int index = 0; index < isSelected.length; index++) {
			if (index != position) {
				isSelected[index] = false;
			}
		}
		tv_16_1.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
		tv_16_1.setTextColor(textColorNormal);
		tv_16_2.setTextColor(textColorNormal);
		tv_16_3.setTextColor(textColorNormal);
		tv_16_4.setTextColor(textColorNormal);
		tv_16_5.setTextColor(textColorNormal);
		tv_16_6.setTextColor(textColorNormal);
		tv_16_7.setTextColor(textColorNormal);
		tv_16_8.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
		tv_16_8.setTextColor(textColorNormal);
		tv_16_9.setBackgroundResource(R.drawable.shape_around_bg_left_color_ccc);
		tv_16_9.setTextColor(textColorNormal);
		tv_16_10.setTextColor(textColorNormal);
		tv_16_11.setTextColor(textColorNormal);
		tv_16_12.setTextColor(textColorNormal);
		tv_16_13.setTextColor(textColorNormal);
		tv_16_14.setTextColor(textColorNormal);
		tv_16_15.setTextColor(textColorNormal);
		tv_16_16.setBackgroundResource(R.drawable.shape_around_bg_right_color_ccc);
		tv_16_16.setTextColor(textColorNormal);

		ll_16_1.setBackgroundColor(color_normal_bg);
		ll_16_2.setBackgroundColor(color_normal_bg);
		ll_16_3.setBackgroundColor(color_normal_bg);
		ll_16_4.setBackgroundColor(color_normal_bg);
		ll_16_5.setBackgroundColor(color_normal_bg);
		ll_16_6.setBackgroundColor(color_normal_bg);
		ll_16_7.setBackgroundColor(color_normal_bg);
		ll_16_8.setBackgroundColor(color_normal_bg);
		ll_16_9.setBackgroundColor(color_normal_bg);
		ll_16_10.setBackgroundColor(color_normal_bg);
		ll_16_11.setBackgroundColor(color_normal_bg);
		ll_16_12.setBackgroundColor(color_normal_bg);

		view_16_1.setBackgroundColor(color_ccc);
		view_16_2.setBackgroundColor(color_ccc);
		view_16_3.setBackgroundColor(color_ccc);
		view_16_4.setBackgroundColor(color_ccc);
		view_16_5.setBackgroundColor(color_ccc);
		view_16_6.setBackgroundColor(color_ccc);
		view_16_7.setBackgroundColor(color_ccc);
		view_16_8.setBackgroundColor(color_ccc);
		view_16_9.setBackgroundColor(color_ccc);
		view_16_10.setBackgroundColor(color_ccc);
		view_16_11.setBackgroundColor(color_ccc);
		view_16_12.setBackgroundColor(color_ccc);
		view_16_13.setBackgroundColor(color_ccc);
		view_16_14.setBackgroundColor(color_ccc);
	}

	/**
	 * Back closes the activity; in Wi-Fi mode it first clears the mode flag and shuts the TCP
	 * client down, so leaving this screen also ends Wi-Fi mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GSMRelayApplication.getInstance().isWifi) {
				GSMRelayApplication.getInstance().isWifi = false;
				TCPClient.instance().closeTCPSocket();
				SocketThreadManager.getInstance().releaseInstance();
			}
			mActivity.finish();
			// Returning true consumes Back, so the base class never handles it; other keys go to
			// super.
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	/**
	 * Shows the command text under the given title and sends it only when OK is pressed; sms is
	 * final so the OK handler can use it.
	 */
	private void onSendSMSHint(final String sms,String title) {
		AlertDialog.Builder builder = new Builder(mActivity);
		builder.setMessage(sms);
		builder.setTitle(title);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendSms(sms);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Cancel sends nothing and closes the dialog through closeTheDialog.
                closeTheDialog(dialog);
			}
		});
		builder.create().show();
	}
}
