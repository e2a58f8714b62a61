/*
 * Central table of string constants used as storage keys, identifiers and format patterns; it
 * holds no state or logic. Plain keys are used as they are, the %d patterns must be filled through
 * String.format, and the arrays are lookups for numbered outputs and settings. Array entries carry
 * their own numbering in the text, so index and suffix do not always line up; see each array.
 */
package com.daldelin.gsmrelay.util;

public class Config {
	public static final String SHAREDPREFERENCE_NAME = "MY_UKEY";
	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String CSQA_VALUE = "CSQA_VALUE";
	public static final String SELECT_CONTROL_MODE = "SELECT_CONTROL_MODE";
	public static final String IS_SMS = "IS_SMS";
	public static final String UKEY_DATA = "UKEY_DATA";
	public static final String PASSWD = "passwd";
	public static final String SMS = "sms";
	public static final String SMS_TO_OPEN = "sms_to_open";

	public static final String INITIAL_STATUS_VALUE = "INITIAL_STATUS_VALUE";

	public static final String ENABLE_REPLY_OR_NOT = "ENABLE_REPLY_OR_NOT";
	public static final String ENABLE_REPORT_OR_NOT = "ENABLE_REPORT_OR_NOT";

	/**
	 * Each alarm number 1 to 3 has its own status, open-status, time and value key; the
	 * ALARMn_VALUE keys use lowercase text, so they never collide with the uppercase keys.
	 */
	public static final String ALARM1_STATUS = "ALARM1_STATUS";
	public static final String ALARM2_STATUS = "ALARM2_STATUS";
	public static final String ALARM3_STATUS = "ALARM3_STATUS";

	public static final String ALARM1_OPEN_STATUS = "ALARM1_OPEN_STATUS";
	public static final String ALARM2_OPEN_STATUS = "ALARM2_OPEN_STATUS";
	public static final String ALARM3_OPEN_STATUS = "ALARM3_OPEN_STATUS";

	public static final String ALARM1_TIME = "ALARM1_TIME";
	public static final String ALARM2_TIME = "ALARM2_TIME";
	public static final String ALARM3_TIME = "ALARM3_TIME";

	public static final String ALARM1_VALUE = "alarm1_value";
	public static final String ALARM2_VALUE = "alarm2_value";
	public static final String ALARM3_VALUE = "alarm3_value";

	public static final String SET_GOT_BASE_TIMER = "com.android.gsmate.set.got.base.timer";
	/**
	 * Sixteen entries whose text ends in 1 to 16, so output n lives at index n-1: smstimer5 is at
	 * index 4, and indexing with 16 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] SET_SMS_JOG_TIMER = {
		    "com.android.gsmate.set.out.smstimer1",
			"com.android.gsmate.set.out.smstimer2",
			"com.android.gsmate.set.out.smstimer3",
			"com.android.gsmate.set.out.smstimer4",
			"com.android.gsmate.set.out.smstimer5",
			"com.android.gsmate.set.out.smstimer6",
			"com.android.gsmate.set.out.smstimer7",
			"com.android.gsmate.set.out.smstimer8",
			"com.android.gsmate.set.out.smstimer9",
			"com.android.gsmate.set.out.smstimer10",
			"com.android.gsmate.set.out.smstimer11",
			"com.android.gsmate.set.out.smstimer12",
			"com.android.gsmate.set.out.smstimer13",
			"com.android.gsmate.set.out.smstimer14",
			"com.android.gsmate.set.out.smstimer15",
			"com.android.gsmate.set.out.smstimer16",
			};

	public static final String SET_GOT_TIME = "SET_GOT_TIME";
	public static final String SET_GOT1_TIME = "SET_GOT1_TIME";
	public static final String SET_GOT2_TIME = "SET_GOT2_TIME";
	public static final String SET_GOT3_TIME = "SET_GOT3_TIME";
	/**
	 * Format pattern, not a finished key: String.format(SET_ON_TEXT, 2) gives SET_ON_TEXT2, while
	 * using the raw constant leaves a literal %d in the key.
	 */
	public static final String SET_ON_TEXT = "SET_ON_TEXT%d";
	public static final String SET_OFF_TEXT = "SET_OFF_TEXT%d";
	/**
	 * The text of both relay keys begins with the WORKING_MODE value followed by 11 or 22.
	 */
	public static final String RELAY1_WORKING_MODE = "com.android.gsmgate.workingmode11";
	public static final String RELAY2_WORKING_MODE = "com.android.gsmgate.workingmode22";

	/**
	 * Filled like SET_ON_TEXT with one integer, e.g. String.format(SET_RLYTEXT, 3) gives
	 * SET_RLYTEXT3.
	 */
	public static final String SET_ON_REPLY_TEXT = "SET_ON_REPLY_TEXT%d";
	public static final String SET_OFF_REPLY_TEXT = "SET_OFF_REPLY_TEXT%d";
	public static final String SET_RLYTEXT = "SET_RLYTEXT%d";

	public static final String SET_AUTHORIZED_NO = "com.android.gsmate.set.authorized.no";
	public static final String SET_SERIAL_NO = "com.android.gsmate.set.serial.no";
	public static final String SET_RELAY_CLOSE_TIME = "com.android.gsmate.set.relay.close.time";

	public static final String RELAY_NO = "relay_no";
	public static final String WORKING_MODE = "com.android.gsmgate.workingmode";

	/**
	 * Seven entries suffixed 0 to 6, so here the index equals the suffix, unlike the 1-based name
	 * and timer arrays.
	 */
	public static final String[] SET_RELAY_INITIAL_STATUS_SETTING = {
			"com.android.gsmate.set.relay.initial.status.setting0",
			"com.android.gsmate.set.relay.initial.status.setting1",
			"com.android.gsmate.set.relay.initial.status.setting2",
			"com.android.gsmate.set.relay.initial.status.setting3",
			"com.android.gsmate.set.relay.initial.status.setting4",
			"com.android.gsmate.set.relay.initial.status.setting5",
			"com.android.gsmate.set.relay.initial.status.setting6",
	};

	/**
	 * Same 1-based layout as SET_SMS_JOG_TIMER: name1 is index 0 and name16 is index 15.
	 */
	public static final String[] SET_OUT_NAME = {
			"com.android.gsmate.set.out.name1",
			"com.android.gsmate.set.out.name2",
			"com.android.gsmate.set.out.name3",
			"com.android.gsmate.set.out.name4",
			"com.android.gsmate.set.out.name5",
			"com.android.gsmate.set.out.name6",
			"com.android.gsmate.set.out.name7",
			"com.android.gsmate.set.out.name8",
			"com.android.gsmate.set.out.name9",
			"com.android.gsmate.set.out.name10",
			"com.android.gsmate.set.out.name11",
			"com.android.gsmate.set.out.name12",
			"com.android.gsmate.set.out.name13",
			"com.android.gsmate.set.out.name14",
			"com.android.gsmate.set.out.name15",
			"com.android.gsmate.set.out.name16", };
}
