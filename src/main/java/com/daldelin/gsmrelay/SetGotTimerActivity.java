/*
 * Shows a four-row menu of three GOT timers plus a timer query, turns the user's choice into
 * password-prefixed SMS commands and sends them. installViews builds the list, and loadData fills
 * the adapter from string arrays. When a row is tapped, the adapter calls onListItemClick with its
 * position, which opens the matching dialog. Each set dialog checks the number, remembers it under
 * SET_GOTn_TIME so the next dialog shows it, then sends the command. The last received SMS is
 * shown in tv_last_content on resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.ShowContentBean;

import irene.com.framework.util.LogUtil;

import java.util.ArrayList;

public class SetGotTimerActivity extends NetBaseActivity {
    private ListView lv_list = null;//列表视图
    private SetGotTimerAdapter mSetGotTimerAdapter;
    /**
     * Row data built by loadData; after setData the adapter holds this same list.
     */
    private ArrayList<ShowContentBean> mShowContentBean;
    private TextView tv_last_content;

    /**
     * Row positions as reported by the adapter. They must follow the order of the set_got_timer
     * string array, or a tap opens the wrong dialog.
     */
    private static final int SET_GOT1_TIMER = 0;
    private static final int SET_GOT2_TIMER = 1;
    private static final int SET_GOT3_TIMER = 2;
    private static final int CHECK_GOT_TIMER = 3;

    @Override
    public void installViews() {
        super.installViews();
        // Initialize the layout view
        setContentView(R.layout.activity_system_setting);
        tv_last_content = (TextView) findViewById(R.id.tv_last_content);
        lv_list = (ListView) findViewById(R.id.lv_list);// The listview
        mTitleBar.setTitle(R.string.set_relay_close_time);
        mSetGotTimerAdapter = new SetGotTimerAdapter(mActivity);
        lv_list.setAdapter(mSetGotTimerAdapter);

        // Runs last because it needs mSetGotTimerAdapter to exist already.
        loadData();

    }

    public void onListItemClick(int position) {
        LogUtil.println("DaldeLin position: " + position);
        // Positions outside 0 to 3 fall to default and do nothing.
        switch (position) {
            case SET_GOT1_TIMER:
                onSetGOT1TimerClick();
                break;
            case SET_GOT2_TIMER:
                onSetGOT2TimerClick();
                break;
            case SET_GOT3_TIMER:
                onSetGOT3TimerClick();
                break;
            case CHECK_GOT_TIMER:
                onCheckGOTTimerClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the GOT1 dialog, prefilled with the last value that was sent, or empty the first time.
     * The GOT2 and GOT3 dialogs differ only in the number used in their text, storage key and
     * command.
     */
    private void onSetGOT1TimerClick() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dlg_set_time, null);
        final EditText edtText = (EditText) layout.findViewById(R.id.et_time);
        TextView tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
        tv_hint.setText("GOT1 Timer");
        String gotTime = getStringValue("SET_GOT1_TIME", "");
        edtText.setHint("Set GOT1 Timer");
        edtText.setText(gotTime);
        // Puts the cursor after the prefilled digits.
        edtText.setSelection(gotTime.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("Set GOT1 Timer")
                .setView(layout)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = edtText.getText().toString().trim();
                        // Each validation failure calls keepTheDialog with a message; only the
                        // accepted branch calls closeTheDialog.
                        if (edtText.getText().length() == 0) {
                            keepTheDialog(dialog, "Set GOT1 Timer");
                        } else {
                            // The accepted range is 1 to 5999 inclusive. An out-of-range value is
                            // cleared from the field so the user types a new one.
                            if (Integer.parseInt(time) < 1) {
                                keepTheDialog(dialog, R.string.number_too_small);
                                edtText.setText("");
                            } else if (Integer.parseInt(time) >= 6000) {
                                keepTheDialog(dialog, "More Than 6000");
                                edtText.setText("");
                            } else {
                                // For example, input 120 gives "#PWD" followed by the stored
                                // password and then "#GOT1=120".
                                String sms = "#PWD" + getPassword() + "#GOT1=" + time;
                                // Saved before sending, so the next dialog opens with this value.
                                setStringValue("SET_GOT1_TIME", time);
                                sendSms(sms);
                                closeTheDialog(dialog);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeTheDialog(dialog);
                    }
                });
        builder.show();
    }

    /**
     * Same flow as the GOT1 dialog, using key SET_GOT2_TIME and command "#GOT2=".
     */
    private void onSetGOT2TimerClick() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dlg_set_time, null);
        final EditText edtText = (EditText) layout.findViewById(R.id.et_time);
        TextView tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
        tv_hint.setText("GOT2 Timer");
        String gotTime = getStringValue("SET_GOT2_TIME", "");
        edtText.setHint("Set GOT2 Timer");
        edtText.setText(gotTime);
        edtText.setSelection(gotTime.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("Set GOT2 Timer")
                .setView(layout)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = edtText.getText().toString().trim();
                        if (edtText.getText().length() == 0) {
                            keepTheDialog(dialog, "Set GOT2 Timer");
                        } else {
                            if (Integer.parseInt(time) < 1) {
                                keepTheDialog(dialog, R.string.number_too_small);
                                edtText.setText("");
                            } else if (Integer.parseInt(time) >= 6000) {
                                keepTheDialog(dialog, "More Than 6000");
                                edtText.setText("");
                            } else {
                                String sms = "#PWD" + getPassword() + "#GOT2=" + time;
                                setStringValue("SET_GOT2_TIME", time);
                                sendSms(sms);
                                closeTheDialog(dialog);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeTheDialog(dialog);
                    }
                });
        builder.show();
    }

    /**
     * Same flow as the GOT1 dialog, using key SET_GOT3_TIME and command "#GOT3=".
     */
    private void onSetGOT3TimerClick() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dlg_set_time, null);
        final EditText edtText = (EditText) layout.findViewById(R.id.et_time);
        TextView tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
        tv_hint.setText("GOT3 Timer");
        String gotTime = getStringValue("SET_GOT3_TIME", "");
        edtText.setHint("Set GOT3 Timer");
        edtText.setText(gotTime);
        edtText.setSelection(gotTime.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("Set GOT3 Timer")
                .setView(layout)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = edtText.getText().toString().trim();
                        if (edtText.getText().length() == 0) {
                            keepTheDialog(dialog, "Set GOT3 Timer");
                        } else {
                            if (Integer.parseInt(time) < 1) {
                                keepTheDialog(dialog, R.string.number_too_small);
                                edtText.setText("");
                            } else if (Integer.parseInt(time) >= 6000) {
                                keepTheDialog(dialog, "More Than 6000");
                                edtText.setText("");
                            } else {
                                String sms = "#PWD" + getPassword() + "#GOT3=" + time;
                                setStringValue("SET_GOT3_TIME", time);
                                sendSms(sms);
                                closeTheDialog(dialog);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeTheDialog(dialog);
                    }
                });
        builder.show();

    }

    /**
     * Asks for confirmation before sending the query; nothing is entered or saved here.
     */
    private void onCheckGOTTimerClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Check GOT Timer Now?");
        builder.setTitle("Check GOT Timer");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the password and "#GOT?" are sent; the message carries no value.
                String sms = "#PWD" + getPassword() + "#GOT?";
                sendSms(sms);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                closeTheDialog(dialog);
            }
        });
        builder.create().show();
    }

    /**
     * Pairs the two string arrays by index, making one bean per entry of set_got_timer. The hint
     * array needs at least as many entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void loadData() {
        mShowContentBean = new ArrayList<>();
        String[] out_content = getResources().getStringArray(
                R.array.set_got_timer);
        String[] out_content_hint = getResources().getStringArray(
                R.array.set_got_timer_hint);
        for (int index = 0; index < out_content.length; index++) {
            ShowContentBean lShowContentBean = new ShowContentBean();
            lShowContentBean.setMenu(out_content[index]);
            lShowContentBean.setHint(out_content_hint[index]);
            mShowContentBean.add(lShowContentBean);
        }
        // Replaces the adapter's empty starting list and refreshes the view.
        mSetGotTimerAdapter.setData(mShowContentBean);
    }


    /**
     * Lets the base class handle the packet first, then redraws the last-message text.
     */
    @Override
    public void notifySMSPacketArrived(String mContent) {
        super.notifySMSPacketArrived(mContent);
        showSMSContent(tv_last_content);
    }

    /**
     * Refreshes the last-message text each time the screen returns to the foreground, since
     * messages may have arrived while it was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSMSContent(tv_last_content);
    }
}
