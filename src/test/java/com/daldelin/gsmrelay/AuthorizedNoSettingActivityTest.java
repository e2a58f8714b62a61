/*
 * Covers the authorized-number screen reached from the menu. Its three rows set, inquire and
 * remove a number by serial, and each row sends a WHL command with the serial padded to three
 * digits. The second test checks the refusals: a missing number, a missing serial, or a serial
 * outside 1 to 200 keeps the dialog open with its message and sends no SMS.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AuthorizedNoSettingActivityTest extends RelayTestBase {

    private AuthorizedNoSettingActivity openAuthorized() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        tapRow(menu, 1);
        return next(menu, AuthorizedNoSettingActivity.class);
    }

    /**
     * Reads a field of the latest alert dialog, such as the set dialog when it is opened again.
     */
    private String text(int id) {
        return ((EditText) alert().findViewById(id)).getText().toString();
    }

    @Test
    public void setInquireAndRemoveByThreeDigitSerial() {
        AuthorizedNoSettingActivity screen = openAuthorized();
        assertEquals(3, rowCount(screen));

        tapRow(screen, 0);
        type(alert().findViewById(R.id.edt_enter_authorized_no), "5550000");
        type(alert().findViewById(R.id.enter_serial_no), "7");
        send();
        // Serial 7 goes out padded as 007, and reopening the row presets both stored values in the
        // same padded form.
        assertEquals("#PWD123456#WHL007=5550000", lastSms());
        tapRow(screen, 0);
        assertEquals("5550000", text(R.id.edt_enter_authorized_no));
        assertEquals("007", text(R.id.enter_serial_no));

        tapRow(screen, 1);
        type(alert().findViewById(R.id.enter_serial_no), "45");
        send();
        // Inquire puts ? where the number would go: serial 45 becomes WHL045?.
        assertEquals("#PWD123456#WHL045?", lastSms());

        tapRow(screen, 2);
        type(alert().findViewById(R.id.enter_serial_no), "0150");
        send();
        // Remove sends seven zeros as the number; the input 0150 comes out as 150, so leading
        // zeros are dropped before padding.
        assertEquals("#PWD123456#WHL150=0000000", lastSms());
    }

    @Test
    public void aSerialOutside1To200OrAMissingFieldIsRefused() {
        AuthorizedNoSettingActivity screen = openAuthorized();
        tapRow(screen, 0);
        AlertDialog set = alert();
        refused(set, R.id.edt_enter_authorized_no, "", screen.getString(R.string.please_enter_the_authorized_no));
        refused(set, R.id.edt_enter_authorized_no, "5550000", screen.getString(R.string.please_enter_seial_no));
        // 201 is one above the top of the allowed range.
        refused(set, R.id.enter_serial_no, "201", screen.getString(R.string.serial_no_big));
        // After the refusal, the serial field is expected to be empty.
        assertEquals("", text(R.id.enter_serial_no));

        tapRow(screen, 1);
        // 0 is one below the bottom of the range.
        refused(alert(), R.id.enter_serial_no, "0", screen.getString(R.string.serial_no_low));
        tapRow(screen, 2);
        refused(alert(), R.id.enter_serial_no, "", screen.getString(R.string.please_enter_seial_no));
        assertNull(lastSms());
    }
}
