/*
 * Shared steps of the tests: they drive the app's real screens under Robolectric, from the
 * launcher's device list on, the way a user does.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ISmsImplBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class RelayTestBase {
    protected static final String NUMBER = "5551234";

    /** The phone's SMS service, which Robolectric leaves out; SmsManager records what is sent. */
    @Before
    public void phoneWithSms() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISmsImplBase() {
            @Override
            public int getPreferredSmsSubscription() {
                return 0;
            }

            @Override
            public boolean isImsSmsSupportedForSubscriber(int subId) {
                return false;
            }
        });
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected DeviceListActivity openDeviceList() {
        return Robolectric.buildActivity(DeviceListActivity.class).setup().get();
    }

    /**
     * Fills the add dialog and presses OK; typeView is the picker segment (tv_4_1 for 2 outputs,
     * ll_4_1 for 3, ll_4_2 for 7, tv_4_4 for 16), or 0 for none.
     */
    protected Dialog addDevice(DeviceListActivity list, String name, String number, int typeView) {
        list.findViewById(R.id.ll_add_new_device).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.et_name), name);
        type(dialog.findViewById(R.id.et_number), number);
        if (typeView != 0) {
            dialog.findViewById(typeView).performClick();
        }
        dialog.findViewById(R.id.tv_sure).performClick();
        idle();
        return dialog;
    }

    protected void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    /** Adds a box of the given type and selects it: the main screen opens. */
    protected MainActivity openMain(int typeView) {
        DeviceListActivity list = openDeviceList();
        addDevice(list, "Gate", NUMBER, typeView);
        tapRow(list, 0);
        return next(list, MainActivity.class);
    }

    protected MenuSettingActivity openMenu(int typeView) {
        MainActivity main = openMain(typeView);
        main.findViewById(R.id.ib_setting).performClick();
        return next(main, MenuSettingActivity.class);
    }

    protected SystemSettingsActivity openSettings(int typeView) {
        MenuSettingActivity menu = openMenu(typeView);
        tapRow(menu, 0);
        return next(menu, SystemSettingsActivity.class);
    }

    /** The view of a row of the screen's lv_list, as the list's adapter makes it. */
    protected View rowView(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the screen's lv_list, on its ll_main where the row has one. */
    protected void tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.lv_list);
        View row = rowView(activity, position);
        View main = row.findViewById(R.id.ll_main);
        if (main != null && main.hasOnClickListeners()) {
            main.performClick();
        } else {
            list.performItemClick(row, position, position);
        }
        idle();
    }

    protected int rowCount(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lv_list)).getAdapter().getCount();
    }

    /** The screen the given one started, created as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Presses Send (or OK, Save) on the latest dialog. */
    protected AlertDialog send() {
        AlertDialog dialog = alert();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    /** Types the text into the dialog's field and presses Send: the dialog stays open with the message. */
    protected void refused(AlertDialog dialog, int field, String text, String message) {
        type(dialog.findViewById(field), text);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(dialog.isShowing());
        assertEquals(message, toast());
    }

    /** The text of the last SMS, which must have gone to the current box. */
    protected String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms == null) {
            return null;
        }
        assertEquals(NUMBER, sms.getDestinationAddress());
        return sms.getText();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
