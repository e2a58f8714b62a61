/*
 * Checks the main control screen. It covers the title and the output panel that each box type
 * shows, and the ON, OFF and JOG commands for the picked output. It also covers jog timers and
 * output names stored from the settings screens, dialling the access number, and leaving by the
 * settings button or the back key. Commands go out only after a confirm dialog and only with an
 * output picked, and cancelling sends nothing.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends RelayTestBase {

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsTitleAndItsOwnSelector() {
        // Parallel arrays indexed by type: the type view picked on add, the one panel that must be
        // visible, and the expected title.
        int[] typeViews = {R.id.tv_4_1, R.id.ll_4_1, R.id.ll_4_2, R.id.tv_4_4};
        int[] panels = {R.id.ll_main_2, R.id.ll_main_3, R.id.ll_main_7, R.id.ll_main_16};
        String[] titles = {"GSM-CTL", "GSM-TOG", "GSM-RELAY", "GSM-AIR"};
        for (int type = 0; type < 4; type++) {
            DeviceListActivity list = openDeviceList();
            // Each pass adds one more box with its own number, so the box just added sits at row
            // type.
            addDevice(list, "Box" + type, "55500" + type, typeViews[type]);
            tapRow(list, type);
            MainActivity main = next(list, MainActivity.class);
            assertEquals(titles[type], text(main, R.id.tv_main_title));
            for (int panel = 0; panel < 4; panel++) {
                assertEquals(panel == type ? View.VISIBLE : View.GONE, main.findViewById(panels[panel]).getVisibility());
            }
        }
    }

    @Test
    public void onOffAndJogAreSentAfterConfirmingForThePickedOutput() {
        MainActivity main = openMain(R.id.tv_4_4);
        // Picking tv_16_16 on a 16-output box puts OUT16 in the output line.
        main.findViewById(R.id.tv_16_16).performClick();
        assertEquals("OUTPUT: OUT16", text(main, R.id.tv_output));

        main.findViewById(R.id.iv_sms_to_on).performClick();
        // The confirm dialog is up but nothing has been sent yet.
        AlertDialog confirm = alert();
        assertNull(lastSms());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals("#PWD123456#OUT16=ON", lastSms());

        // Picking ll_16_7 is expected to select OUT10, as the OFF command below shows.
        main.findViewById(R.id.ll_16_7).performClick();
        main.findViewById(R.id.iv_sms_to_close).performClick();
        send();
        assertEquals("#PWD123456#OUT10=OFF", lastSms());

        main.findViewById(R.id.iv_sms_to_close).performClick();
        // Cancelling leaves the last SMS unchanged, so no new command went out.
        press(alert(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("#PWD123456#OUT10=OFF", lastSms());
    }

    @Test
    public void jogSendsTheStoredTimerOfTheOutput() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_2);
        tapRow(settings, 8);
        SetSMSToJogTimerActivity timers = next(settings, SetSMSToJogTimerActivity.class);
        // Row 2 of the timer list belongs to the third output, as RLY3 in the command below shows.
        tapRow(timers, 2);
        // The value is typed with surrounding spaces, yet the command carries 5, so the spaces are
        // gone by the time it is sent.
        type(alert().findViewById(R.id.edt_out_name), " 5 ");
        send();
        assertEquals("Set SMS to Jog Timer Successfully", toast());

        // A main screen built without the device list still sends with the stored password and
        // timer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wed).performClick();
        main.findViewById(R.id.iv_sms_to_jog).performClick();
        send();
        assertEquals("#PWD123456#RLY3=5", lastSms());
    }

    @Test
    public void commandsNeedAPickedOutputAndJogAStoredTimer() {
        MainActivity main = openMain(R.id.tv_4_1);
        main.findViewById(R.id.iv_sms_to_on).performClick();
        assertEquals(main.getString(R.string.please_select_one_channel), toast());

        main.findViewById(R.id.tv_2_2).performClick();
        // A second tap on the picked output unpicks it, leaving only the label in the output line.
        main.findViewById(R.id.tv_2_2).performClick();
        assertEquals("OUTPUT: ", text(main, R.id.tv_output));
        main.findViewById(R.id.iv_sms_to_close).performClick();
        assertEquals(main.getString(R.string.please_select_one_channel), toast());

        main.findViewById(R.id.tv_2_1).performClick();
        // JOG with an output picked but no timer stored for it is refused with a toast and sends
        // nothing.
        main.findViewById(R.id.iv_sms_to_jog).performClick();
        assertEquals("Please Enter the Value for SMS to Jog Button firstly", toast());
        assertNull(lastSms());
    }

    @Test
    public void outputsShowTheirStoredNames() {
        SystemSettingsActivity settings = openSettings(R.id.ll_4_1);
        tapRow(settings, 10);
        SetOutNameActivity names = next(settings, SetOutNameActivity.class);
        tapRow(names, 1);
        type(alert().findViewById(R.id.edt_out_name), "Pump");
        send();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name stored for row 1 of the name list appears when ll_3_1 is picked on the
        // three-output box.
        main.findViewById(R.id.ll_3_1).performClick();
        assertEquals("OUTPUT: Pump", text(main, R.id.tv_output));
    }

    @Test
    public void dialCallsTheAccessNumberAfterConfirming() {
        MainActivity main = openMain(R.id.tv_4_1);
        // Dial asks first; confirming starts an ACTION_CALL to tel: followed by the access number.
        main.findViewById(R.id.iv_dial_to_open).performClick();
        send();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NUMBER, call.getData().toString());
    }

    @Test
    public void settingsOpensTheMenuAndBackLeaves() {
        MainActivity main = openMain(R.id.tv_4_1);
        main.findViewById(R.id.ib_setting).performClick();
        next(main, MenuSettingActivity.class);

        // Back returns true from onKeyDown and finishes the main screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }
}
