/*
 * Drives the alarm screen from the settings menu: it checks that the screen has three rows and
 * sends ALARM2 and ALARM3 commands through the row dialog. It checks that an empty time or text
 * keeps the dialog open with a message and sends nothing. It checks that the SMS is built from
 * status, time and text, and that reopening a row presets the values just sent.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AlarmSettingActivityTest extends RelayTestBase {

    @Test
    public void eachAlarmSendsItsStatusTimeAndTextAndReopensWithThem() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_1);
        tapRow(menu, 4);
        AlarmSettingActivity alarms = next(menu, AlarmSettingActivity.class);
        assertEquals(3, rowCount(alarms));

        tapRow(alarms, 1);
        AlertDialog dialog = alert();
        RadioGroup status = dialog.findViewById(R.id.radioGroupWorkingMode);
        // A row that was never saved opens with off checked, the default used in onListItemClick.
        assertEquals(R.id.rb_off, status.getCheckedRadioButtonId());
        status.check(R.id.rb_on);
        type(dialog.findViewById(R.id.et_time), "0830");
        // A missing text is refused before any SMS goes out, as the null lastSms below shows.
        refused(dialog, R.id.et_value, "", "Enter Text");
        assertNull(lastSms());
        type(dialog.findViewById(R.id.et_value), "Door");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals("#PWD123456#ALARM2=ON,0830,Door", lastSms());

        // Reopening the same row shows that the status, time and text were stored under that row's
        // keys.
        tapRow(alarms, 1);
        AlertDialog again = alert();
        assertEquals(R.id.rb_on, ((RadioGroup) again.findViewById(R.id.radioGroupWorkingMode)).getCheckedRadioButtonId());
        assertEquals("0830", ((EditText) again.findViewById(R.id.et_time)).getText().toString());
        assertEquals("Door", ((EditText) again.findViewById(R.id.et_value)).getText().toString());

        // Row 2 was never saved, so off stays checked and the command below reads OFF.
        tapRow(alarms, 2);
        AlertDialog third = alert();
        type(third.findViewById(R.id.et_value), "Window");
        refused(third, R.id.et_time, "", "Enter Time");
        type(third.findViewById(R.id.et_time), "2200");
        press(third, AlertDialog.BUTTON_POSITIVE);
        assertEquals("#PWD123456#ALARM3=OFF,2200,Window", lastSms());
    }
}
