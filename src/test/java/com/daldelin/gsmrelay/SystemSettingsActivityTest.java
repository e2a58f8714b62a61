/*
 * Walks the system settings screen of the seven-output box (ll_4_2) and the three-output box
 * (ll_4_1), tapping each row, filling in or choosing in its dialog and checking the SMS text that
 * is sent. sendChoice and sendText wrap the tap, fill, Send and read steps. checked reads the
 * radio choice of the latest dialog, so a reopened dialog can be checked for the last value sent.
 * Refused input goes through refused, where the dialog stays open with a toast. Some rows lead to
 * sub-screens, and their row counts follow the box's number of outputs.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SystemSettingsActivityTest extends RelayTestBase {

    /** Taps the row, checks a radio button of its dialog and presses Send: the SMS sent. */
    private String sendChoice(android.app.Activity screen, int row, int group, int button) {
        // The row must open a dialog, because alert takes the latest dialog shown.
        tapRow(screen, row);
        ((RadioGroup) alert().findViewById(group)).check(button);
        send();
        // Null if nothing was sent; lastSms also asserts that the SMS went to NUMBER.
        return lastSms();
    }

    private String sendText(android.app.Activity screen, int row, int field, String text) {
        tapRow(screen, row);
        type(alert().findViewById(field), text);
        send();
        return lastSms();
    }

    /**
     * Reads from the latest dialog, so call it after tapRow has reopened the row.
     */
    private int checked(int group) {
        return ((RadioGroup) alert().findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void onOffModeAndUnitRowsSendTheirChoiceAndReopenWithIt() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        assertEquals(10, rowCount(settings));
        // The ACM, mode, report and reply rows all use this group id; the mode row's buttons are
        // radioBtn_mode0 and radioBtn_mode1.
        int onOff = R.id.radioGroupWorkingMode;

        assertEquals("#PWD123456#ACM=ON", sendChoice(settings, 0, onOff, R.id.rb_on));
        // Reopening row 0 shows ON checked, so the dialog starts from the last choice sent.
        tapRow(settings, 0);
        assertEquals(R.id.rb_on, checked(onOff));
        assertEquals("#PWD123456#MODE1", sendChoice(settings, 1, onOff, R.id.radioBtn_mode1));
        assertEquals("#PWD123456#REPORT=OFF", sendChoice(settings, 2, onOff, R.id.rb_off));
        assertEquals("#PWD123456#REPLY=ON", sendChoice(settings, 3, onOff, R.id.rb_on));
        // Row 2 keeps its own OFF choice, apart from the ON of rows 0 and 3.
        tapRow(settings, 2);
        assertEquals(R.id.rb_off, checked(onOff));
        assertEquals("#PWD123456#TIMER-DELAY-AT-SECOND", sendChoice(settings, 4, R.id.radioGroupSetGotTime, R.id.radioBtn_sec));
        // Two sends from the same row give SECOND and then MINUTE.
        assertEquals("#PWD123456#TIMER-DELAY-AT-MINUTE", sendChoice(settings, 4, R.id.radioGroupSetGotTime, R.id.radioBtn_min));
    }

    @Test
    public void relayCloseTimeIsFrom1To65529() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        tapRow(settings, 5);
        AlertDialog dialog = alert();
        EditText time = dialog.findViewById(R.id.enter_serial_no);
        assertEquals(settings.getString(R.string.pleaseinput_setgottime_mil), time.getHint().toString());
        refused(dialog, R.id.enter_serial_no, "", settings.getString(R.string.please_input_relay_close_time));
        // The range is 1 to 65529: 0 is too small and 65530 is too big.
        refused(dialog, R.id.enter_serial_no, "0", settings.getString(R.string.number_too_small));
        refused(dialog, R.id.enter_serial_no, "65530", settings.getString(R.string.number_too_big));
        // Eleven digits are beyond the range of an int, and the dialog still answers with too big.
        refused(dialog, R.id.enter_serial_no, "99999999999", settings.getString(R.string.number_too_big));
        type(time, "120");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The time follows GOT with no separator.
        assertEquals("#PWD123456#GOT120", lastSms());
        tapRow(settings, 5);
        // Reopening the row fills in the last value sent.
        assertEquals("120", ((EditText) alert().findViewById(R.id.enter_serial_no)).getText().toString());
    }

    @Test
    public void initialStatusNeedsOneDigitPerOutput() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        tapRow(settings, 6);
        AlertDialog dialog = alert();
        EditText status = dialog.findViewById(R.id.edt_out_name);
        // Three digits for a box of seven outputs are refused; the toast gives the allowed range.
        refused(dialog, R.id.edt_out_name, "101", "Input Value: 0000000 to 1111111");

        type(status, "10101011");
        // The field keeps only seven of the eight typed characters, one per output.
        assertEquals("1010101", status.getText().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("#PWD123456#OUT=1010101", lastSms());
    }

    @Test
    public void customizedTextsAreSentPerOutputAndCommand() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        tapRow(settings, 7);
        CustomizedSMSCommandActivity outputs = next(settings, CustomizedSMSCommandActivity.class);
        // One row per output of the seven-output box; row 1 below is output 2.
        assertEquals(7, rowCount(outputs));
        tapRow(outputs, 1);
        OutCustomizedSMSCommandActivity texts = next(outputs, OutCustomizedSMSCommandActivity.class);
        // Five texts per output: ON, ON reply, OFF, OFF reply and RLY.
        assertEquals(5, rowCount(texts));

        tapRow(texts, 0);
        // Empty text is refused before any row is sent.
        refused(alert(), R.id.et_time, "", "Enter Text");
        String[] expected = {"#PWD123456#OUT2-ON-TEXT:Gate open", "#PWD123456#OUT2-ON-REPLY-TEXT:Gate open",
                "#PWD123456#OUT2-OFF-TEXT:Gate open", "#PWD123456#OUT2-OFF-REPLY-TEXT:Gate open",
                "#PWD123456#RLY2-TEXT:Gate open"};
        for (int row = 0; row < expected.length; row++) {
            assertEquals(expected[row], sendText(texts, row, R.id.et_time, "Gate open"));
        }
        // Reopening row 3 shows the text sent last.
        tapRow(texts, 3);
        assertEquals("Gate open", ((EditText) alert().findViewById(R.id.et_time)).getText().toString());
    }

    /** Real text measuring: the name's drawn width decides. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void outputNamesMustBeGivenAndFitTheScreen() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        tapRow(settings, 9);
        SetOutNameActivity names = next(settings, SetOutNameActivity.class);
        assertEquals(7, rowCount(names));
        tapRow(names, 0);
        AlertDialog dialog = alert();
        refused(dialog, R.id.edt_out_name, "", names.getString(R.string.enter_out_name));
        // Non-empty but too wide: the toast is width_is_long.
        refused(dialog, R.id.edt_out_name, "A very long output name", names.getString(R.string.width_is_long));
    }

    @Test
    public void threeOutputRowsChooseCallRelaysAndTheirModes() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_1);
        // The three-output box has eleven rows, against ten for the seven-output box.
        assertEquals(11, rowCount(settings));

        tapRow(settings, 0);
        ((RadioGroup) alert().findViewById(R.id.rg_alarm1)).check(R.id.rb1_on);
        ((RadioGroup) alert().findViewById(R.id.rg_alarm3)).check(R.id.rb3_on);
        send();
        // One digit per output: outputs 1 and 3 were set on, output 2 was left alone and counts as
        // 0, which gives 101.
        assertEquals("#PWD123456#CHOOSE=101", lastSms());
        tapRow(settings, 0);
        assertEquals(R.id.rb3_on, checked(R.id.rg_alarm3));

        tapRow(settings, 1);
        RelayWorkingModeSettingActivity modes = next(settings, RelayWorkingModeSettingActivity.class);
        // Row n sends RELAY(n+1) followed by the chosen mode, as in rows 0 and 1.
        assertEquals("#PWD123456#RELAY1=MODE1", sendChoice(modes, 0, R.id.radioGroupWorkingMode, R.id.radioBtn_mode1));
        assertEquals("#PWD123456#RELAY2=MODE0", sendChoice(modes, 1, R.id.radioGroupWorkingMode, R.id.radioBtn_mode0));
        // Row 2 of the modes screen queries all relays with RELAY?.
        tapRow(modes, 2);
        send();
        assertEquals("#PWD123456#RELAY?", lastSms());
    }

    @Test
    public void threeOutputRowsReachTheSharedSettingsInTheirOwnOrder() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_1);
        int onOff = R.id.radioGroupWorkingMode;
        // On this box the shared rows come two places later: ACM is row 2, report row 3, reply row
        // 4 and the time unit row 5, which offers milliseconds too.
        assertEquals("#PWD123456#ACM=OFF", sendChoice(settings, 2, onOff, R.id.rb_off));
        assertEquals("#PWD123456#REPORT=ON", sendChoice(settings, 3, onOff, R.id.rb_on));
        assertEquals("#PWD123456#REPLY=OFF", sendChoice(settings, 4, onOff, R.id.rb_off));
        assertEquals("#PWD123456#TIMER-DELAY-AT-MILLISECOND", sendChoice(settings, 5, R.id.radioGroupSetGotTime, R.id.radioBtn_mil));
        // The initial status takes three digits here, one per output.
        assertEquals("#PWD123456#OUT=101", sendText(settings, 7, R.id.edt_out_name, "101"));
        tapRow(settings, 8);
        // Each sub-screen has three rows, one per output.
        assertEquals(3, rowCount(next(settings, CustomizedSMSCommandActivity.class)));
        tapRow(settings, 9);
        assertEquals(3, rowCount(next(settings, SetSMSToJogTimerActivity.class)));
        tapRow(settings, 10);
        assertEquals(3, rowCount(next(settings, SetOutNameActivity.class)));
    }

    @Test
    public void threeOutputGotTimersAreFrom1To5999() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_1);
        tapRow(settings, 6);
        SetGotTimerActivity timers = next(settings, SetGotTimerActivity.class);
        // Three timer rows, one per output, and a fourth that queries them.
        assertEquals(4, rowCount(timers));

        tapRow(timers, 1);
        AlertDialog dialog = alert();
        // 6000 is refused with its own toast and 0 is too small, so the range is 1 to 5999.
        refused(dialog, R.id.et_time, "6000", "More Than 6000");
        refused(dialog, R.id.et_time, "0", timers.getString(R.string.number_too_small));
        type(dialog.findViewById(R.id.et_time), "30");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // Row 1 sets timer 2: GOT2=30.
        assertEquals("#PWD123456#GOT2=30", lastSms());

        // Both ends of the range, 5999 and 1, are accepted.
        assertEquals("#PWD123456#GOT1=5999", sendText(timers, 0, R.id.et_time, "5999"));
        assertEquals("#PWD123456#GOT3=1", sendText(timers, 2, R.id.et_time, "1"));
        tapRow(timers, 3);
        send();
        assertEquals("#PWD123456#GOT?", lastSms());
    }
}
