/*
 * Drives the settings menu of a freshly added box through its real screens, checking how many rows
 * each box type gets, which screen or dialog each row opens and what SMS text each dialog sends.
 * Every test reaches the menu through openMenu, so the SMS goes to NUMBER and starts with the
 * password 123456 until a test changes it. SmsInbox answers queries for the authority sms with one
 * message, and receive updates that message and notifies the inbox so the menu shows it as the
 * last message.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuSettingActivityTest extends RelayTestBase {

    /**
     * Reads the tv_menu label of a row built anew by the list's adapter.
     */
    private String rowText(MenuSettingActivity menu, int position) {
        return ((TextView) rowView(menu, position).findViewById(R.id.tv_menu)).getText().toString();
    }

    @Test
    public void rowsFollowTheBoxTypeAndOpenTheirScreens() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        // ll_4_2 picks the seven-output box, which gets nine menu rows; the three-output box in
        // the next test gets ten.
        assertEquals(9, rowCount(menu));
        tapRow(menu, 0);
        next(menu, SystemSettingsActivity.class);
        tapRow(menu, 1);
        next(menu, AuthorizedNoSettingActivity.class);
        // The reading rows work in Wi-Fi mode only.
        tapRow(menu, 6);
        tapRow(menu, 8);
        // next has already taken the intent of row 1, so null here means neither the tap on row 6
        // nor the tap on row 8 started a screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(lastSms());
    }

    @Test
    public void aThreeOutputBoxHasTheAlarmRow() {
        MenuSettingActivity menu3 = openMenu(R.id.ll_4_1);
        assertEquals(10, rowCount(menu3));
        // The extra alarm row sits at index 4 and pushes the password rows down by one, so row 5
        // opens the change-password dialog that is row 4 on the seven-output box.
        assertEquals(menu3.getString(R.string.alarm_setting), rowText(menu3, 4));
        tapRow(menu3, 4);
        next(menu3, AlarmSettingActivity.class);
        tapRow(menu3, 5);
        assertNotNull(alert().findViewById(R.id.old_pwd_edit));
    }

    @Test
    public void queryANumberAndCheckTheSystemSettings() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        tapRow(menu, 2);
        AlertDialog query = alert();
        // An empty number is refused, and the dialog stays open.
        refused(query, R.id.et_time, "", "Enter Number");
        // The surrounding spaces are dropped but the leading zero is kept, as the SMS below shows.
        type(query.findViewById(R.id.et_time), " 0123 ");
        press(query, AlertDialog.BUTTON_POSITIVE);
        assertFalse(query.isShowing());
        assertEquals("#PWD123456#QUERY=0123", lastSms());

        // Row 3 takes no input; its dialog only needs Send.
        tapRow(menu, 3);
        send();
        assertEquals("#PWD123456#STATUS?", lastSms());
    }

    @Test
    public void setNewPasswordChecksEachFieldThenSendsAndKeepsTheNewOne() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        tapRow(menu, 4);
        AlertDialog dialog = alert();
        // Each attempt holds the old password, the new one, the confirmation and the expected
        // toast. The rows are ordered so that each one passes the checks before it, which gives
        // the order in which the dialog checks its fields. The last row is refused because the new
        // password equals the current one.
        String[][] refused = {
                {"", "", "", menu.getString(R.string.please_enter_password)},
                {"123456", "", "", menu.getString(R.string.please_enter_new_password)},
                {"123456", "654321", "", menu.getString(R.string.please_confirm_new_password)},
                {"123456", "6543", "6543", "Enter 6 digits"},
                {"111111", "654321", "654321", menu.getString(R.string.please_enter_correct_password)},
                {"123456", "654321", "654322", menu.getString(R.string.new_passwords_not_match)},
                {"123456", "123456", "123456", menu.getString(R.string.new_passwords_match)},
        };
        for (String[] attempt : refused) {
            type(dialog.findViewById(R.id.old_pwd_edit), attempt[0]);
            type(dialog.findViewById(R.id.new_pwd_edit), attempt[1]);
            type(dialog.findViewById(R.id.re_pwd_edit), attempt[2]);
            press(dialog, AlertDialog.BUTTON_POSITIVE);
            assertTrue(dialog.isShowing());
            assertEquals(attempt[3], toast());
        }
        // None of the refused attempts sent an SMS.
        assertNull(lastSms());

        // The old-password field still holds 123456 from the last attempt, so only the new and
        // confirm fields are typed again.
        type(dialog.findViewById(R.id.re_pwd_edit), "654321");
        type(dialog.findViewById(R.id.new_pwd_edit), "654321");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The new password appears twice, each time after CAP, and the message still starts with
        // the old password.
        assertEquals("#PWD123456#CAP654321#CAP654321", lastSms());
        assertEquals("654321", menu.getPassword());
    }

    @Test
    public void resetPasswordNeedsSixDigitsAndSendsNothing() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        tapRow(menu, 5);
        AlertDialog dialog = alert();
        // An empty field and a five-digit field are each refused with their own toast.
        refused(dialog, R.id.edt_access_control, "", menu.getString(R.string.reset_password_hint));
        refused(dialog, R.id.edt_access_control, "12345", "Enter 6 digits");

        type(dialog.findViewById(R.id.edt_access_control), "777777");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The reset only changes the password the app keeps; it sends no SMS.
        assertEquals("777777", menu.getPassword());
        assertNull(lastSms());
    }

    /** Android's SMS inbox, served with the one message the test puts in it. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static so that receive can set the message that the provider instance created by
         * Robolectric returns.
         */
        static String address;
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each query returns this single row whatever the uri, selection or sort order. The
            // date column holds the current time in milliseconds as a string, and the menu shows
            // it in the form that the regex in the last test checks.
            MatrixCursor cursor = new MatrixCursor(new String[] {"address", "body", "date"});
            cursor.addRow(new Object[] {address, body, String.valueOf(System.currentTimeMillis())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void receive(MenuSettingActivity menu, String from, String body) {
        SmsInbox.address = from;
        SmsInbox.body = body;
        // Notifies the inbox URI, and idle then runs the main looper so that the menu's reaction
        // is done before the caller asserts.
        menu.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        idle();
    }

    @Test
    public void anSmsFromTheBoxShowsAsTheLastMessage() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        openMain(R.id.ll_4_2);
        // The menu is built directly, not through ib_setting, so that the controller stays at hand
        // for the pause and resume below; openMain has already added the box.
        ActivityController<MenuSettingActivity> screen = Robolectric.buildActivity(MenuSettingActivity.class).setup();
        MenuSettingActivity menu = screen.get();
        TextView last = menu.findViewById(R.id.tv_last_content);
        assertEquals(View.GONE, last.getVisibility());

        // A sender with a +1 prefix before the box number still counts as the box.
        receive(menu, "+1" + NUMBER, "OUT1=ON OK");
        assertEquals(View.VISIBLE, last.getVisibility());
        assertTrue(last.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d OUT1=ON OK"));

        // A message from another number leaves the last message unchanged.
        receive(menu, "5550000", "other box");
        assertTrue(last.getText().toString().endsWith("OUT1=ON OK"));

        // A pause and resume with no stop between them leave the inbox watched once.
        Uri sms = Uri.parse("content://sms");
        int watchers = shadowOf(menu.getContentResolver()).getContentObservers(sms).size();
        screen.pause().resume();
        assertEquals(watchers, shadowOf(menu.getContentResolver()).getContentObservers(sms).size());

        tapRow(menu, 0);
        // The settings screen opened from the menu shows the same last message.
        SystemSettingsActivity settings = next(menu, SystemSettingsActivity.class);
        assertTrue(((TextView) settings.findViewById(R.id.tv_last_content)).getText().toString().endsWith("OUT1=ON OK"));
    }
}
