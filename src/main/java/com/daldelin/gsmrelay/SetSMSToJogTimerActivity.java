/*
 * Lists one "Work Timer" row per relay output and lets the user store a value for each output's
 * SMS-to-jog timer. installViews builds the rows from the relay_no count and sets a click handler.
 * The handler opens an edit dialog prefilled from the Config.SET_SMS_JOG_TIMER entry for that row.
 * Saving stores the trimmed text for that output; the list rows never change, and no SMS is built
 * here. The last received SMS is redrawn on resume and on each arriving packet.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class SetSMSToJogTimerActivity extends NetBaseActivity {

    final String[] mColumnOutNames = {"txtViewName", "txtViewNameHint"};
    final int[] mViewIdOutNames = {R.id.tv_menu, R.id.tv_hint};
    /**
     * SimpleAdapter backing lv_list, built over listItemOutName.
     */
    private SimpleAdapter mSetSMSToJogTimerAdapter;
    private ArrayList<HashMap<String, Object>> listItemOutName;
    private ListView lv_list;
    private TextView tv_last_content;

    @Override
    public void installViews() {
    	super.installViews();
        // Initialize the layout view
        setContentView(R.layout.activity_customized_sms_command);
        mTitleBar.setTitle(R.string.set_got_time);
        
        tv_last_content = (TextView) this.findViewById(R.id.tv_last_content);
        lv_list = (ListView) this.findViewById(R.id.lv_list);// The listview
        
        listItemOutName = new ArrayList<>();
        mSetSMSToJogTimerAdapter = new SimpleAdapter(this, listItemOutName,
                R.layout.item_set_out_name, mColumnOutNames, mViewIdOutNames);
        lv_list.setAdapter(mSetSMSToJogTimerAdapter);

        // relay_no sets how many rows are built; with "2", there are rows for OUT1 and OUT2.
        String realNo = getOnlyStringValue("relay_no", "");
        int no = Integer.parseInt(realNo);
        // Every row gets the same hint; only the OUT number in the title changes.
        for (int i = 0; i < no; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mColumnOutNames[0], String.format("Work Timer for OUT%d", i + 1));
            map.put(mColumnOutNames[1], "Enter the Value for SMS to Jog Button");
            listItemOutName.add(map);
        }
        
        // Rows were added after the adapter was attached, so the list must be told to redraw.
        mSetSMSToJogTimerAdapter.notifyDataSetChanged();

        // The event that click the listview:
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // arg2 is the tapped position and also the index into Config.SET_SMS_JOG_TIMER, which
            // needs an entry for each row.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // The dialog layout is inflated without a parent because the dialog supplies its
                // own container through setView.
                LayoutInflater inflater = mActivity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.dlg_set_sms_to_jog_timer,
                        null);
                final EditText edtText = (EditText) layout.findViewById(R.id.edt_out_name);
                edtText.setHint("Enter the Value for SMS to Jog Button");
                // Prefills the stored value, or leaves the field empty if nothing has been saved
                // yet.
                edtText.setText(getSMSJogTimer(arg2));
                edtText.setSelection(edtText.getText().length());
                String title = String.format("Work Timer for OUT%d", arg2 + 1);
                // Not cancelable, so the dialog ends only through Save or Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setView(layout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only an empty field is refused; any other text, numeric or not,
                                // is stored after trimming.
                                if (edtText.getText().length() == 0) {
                                    keepTheDialog(dialog, "Enter the Value for SMS to Jog Button");
                                } else {
                                    // The row text does not show this value, so the list needs no
                                    // refresh after saving.
                                    setSMSJogTimer(arg2, edtText.getText().toString().trim());
                                    Toast.makeText(mActivity, "Set SMS to Jog Timer Successfully", Toast.LENGTH_LONG).show();
                                    closeTheDialog(dialog);
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeTheDialog(dialog);
                                    }
                                });
                builder.show();
            }
        });
    }

    /**
     * Returns the default "" when nothing is stored for pos.
     */
    private String getSMSJogTimer(int pos) {
        return getStringValue(Config.SET_SMS_JOG_TIMER[pos], "");
    }

    private void setSMSJogTimer(int pos, String name) {
        setStringValue(Config.SET_SMS_JOG_TIMER[pos], name);
    }

    /**
     * Lets the base class handle the packet, then redraws the last-message text.
     */
    @Override
    public void notifySMSPacketArrived(String mContent) {
        super.notifySMSPacketArrived(mContent);
        showSMSContent(tv_last_content);
    }

    /**
     * Redraws the last-message text each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSMSContent(tv_last_content);
    }
}
