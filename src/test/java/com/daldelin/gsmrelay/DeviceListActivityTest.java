/*
 * Tests the device list: adding, refusing, editing, deleting and selecting relay boxes, and
 * choosing a box type in the add dialog. The type view picked on add decides the main screen's
 * title, for example GSM-TOG for ll_4_1, GSM-RELAY for ll_4_2 and GSM-AIR for tv_4_4. A list
 * screen opened again is used to check what was stored. The edit test works on the box named Gate
 * that opening the menu leaves at row 0.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DeviceListActivityTest extends RelayTestBase {

    /**
     * Reads the text of a view inside the row shown at the given position.
     */
    private String rowText(DeviceListActivity list, int position, int id) {
        return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void addShowsTheDeviceAndKeepsItAfterRestart() {
        DeviceListActivity list = openDeviceList();
        Dialog dialog = addDevice(list, "Gate", NUMBER, R.id.ll_4_2);

        assertFalse(dialog.isShowing());
        assertEquals(1, rowCount(list));
        assertEquals("Gate", rowText(list, 0, R.id.tv_name));
        assertEquals(NUMBER, rowText(list, 0, R.id.tv_no));
        // A second list screen also shows one row, so the device was stored and not only held by
        // the first screen.
        assertEquals(1, rowCount(openDeviceList()));
    }

    @Test
    public void addIsRefusedWithAMessageWhileTypeNameOrNumberIsMissingOrTheNumberExists() {
        DeviceListActivity list = openDeviceList();
        // NUMBER is added first so that the last attempt below reaches the duplicate-number check.
        addDevice(list, "Gate", NUMBER, R.id.tv_4_1);

        // Passing 0 picks no type; each refusal leaves the dialog showing and reports the reason
        // in a toast.
        Dialog noType = addDevice(list, "Door", "111", 0);
        assertTrue(noType.isShowing());
        assertEquals("Select Device Type", toast());
        noType.dismiss();

        Dialog noName = addDevice(list, "", "111", R.id.tv_4_1);
        assertTrue(noName.isShowing());
        assertEquals("Input Name", toast());
        noName.dismiss();

        Dialog noNumber = addDevice(list, "Door", "", R.id.tv_4_1);
        assertTrue(noNumber.isShowing());
        assertEquals("Input tel.No", toast());
        noNumber.dismiss();

        // The number already in the list is refused even under a different name, and the row count
        // stays at 1.
        Dialog twice = addDevice(list, "Door", NUMBER, R.id.tv_4_1);
        assertTrue(twice.isShowing());
        assertEquals("tel.No Exits", toast());
        assertEquals(1, rowCount(list));
    }

    @Test
    public void typeSegmentIsATogglePickingAtMostOne() {
        DeviceListActivity list = openDeviceList();
        list.findViewById(R.id.ll_add_new_device).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.et_name), "Gate");
        type(dialog.findViewById(R.id.et_number), NUMBER);
        // A second tap on the same type view unselects it, so sure is refused for lack of a type.
        dialog.findViewById(R.id.tv_4_4).performClick();
        dialog.findViewById(R.id.tv_4_4).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("Select Device Type", toast());

        // Picking a second type replaces the first, and GSM-TOG on the main screen confirms that
        // ll_4_1 is the one kept.
        dialog.findViewById(R.id.tv_4_1).performClick();
        dialog.findViewById(R.id.ll_4_1).performClick();
        dialog.findViewById(R.id.tv_sure).performClick();
        tapRow(list, 0);
        MainActivity main = next(list, MainActivity.class);
        assertEquals("GSM-TOG", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
    }

    @Test
    public void editPreselectsTheTypeAndKeepsThePassword() {
        MenuSettingActivity menu = openMenu(R.id.ll_4_2);
        // A new password for the box, so that edit has one to keep.
        tapRow(menu, 5);
        type(alert().findViewById(R.id.edt_access_control), "654321");
        send();

        DeviceListActivity list = openDeviceList();
        // Edit reuses the add dialog with the title changed and the fields preset from the stored
        // device.
        rowView(list, 0).findViewById(R.id.tv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Edit a New Device", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Gate", ((EditText) dialog.findViewById(R.id.et_name)).getText().toString());
        type(dialog.findViewById(R.id.et_name), "Back gate");
        type(dialog.findViewById(R.id.et_number), "5559999");
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals("Back gate", rowText(list, 0, R.id.tv_name));
        tapRow(list, 0);
        MainActivity main = next(list, MainActivity.class);
        // The type stays the preselected GSM-RELAY, the password 654321 survives the edit, and the
        // new number becomes the access number.
        assertEquals("GSM-RELAY", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("654321", main.getPassword());
        assertEquals("Access No: 5559999", ((TextView) main.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void deleteAsksFirstAndClearsTheCurrentDevice() {
        DeviceListActivity list = openDeviceList();
        addDevice(list, "Gate", NUMBER, R.id.tv_4_1);
        addDevice(list, "Door", "111", R.id.tv_4_1);
        // Selecting Gate first makes it the current device, so deleting it must also clear the
        // current phone number.
        tapRow(list, 0);

        rowView(list, 0).findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = alert();
        // The row stays until the confirm dialog's positive button is pressed.
        assertEquals(2, rowCount(list));
        press(confirm, AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, rowCount(list));
        assertEquals("Door", rowText(list, 0, R.id.tv_name));
        // With the current device gone, the stored phone number reads as an empty string.
        assertEquals("", list.getPhoneNo());
    }

    @Test
    public void selectMakesTheDeviceCurrentAndOpensTheMainScreen() {
        // Ends on the main screen for a GSM-AIR box named Gate; its number is NUMBER and its
        // password 123456.
        MainActivity main = openMain(R.id.tv_4_4);

        assertEquals(NUMBER, main.getPhoneNo());
        assertEquals("123456", main.getPassword());
        assertEquals("Name: Gate", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("GSM-AIR", ((TextView) main.findViewById(R.id.tv_main_title)).getText().toString());
    }
}
