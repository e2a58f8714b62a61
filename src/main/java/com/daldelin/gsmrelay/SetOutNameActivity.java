/*
 * Lists one row per relay output and lets the user rename each output, without building any SMS.
 * installViews reads the output count from relay_no, fills a SimpleAdapter with one map per output
 * and sets a row click handler. The handler opens a dialog for that output and checks the drawn
 * width of the entered name. It then saves the name through setOutName and rewrites that row's map
 * so the list shows the new name. The last received SMS is redrawn on resume and whenever a packet
 * arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SetOutNameActivity extends NetBaseActivity {

    /**
     * Map keys paired by index with the view ids below: txtViewName fills tv_menu and
     * txtViewNameHint fills tv_hint.
     */
    final String[] mColumnOutNames = {"txtViewName", "txtViewNameHint"};
    final int[] mViewIdOutNames = {R.id.tv_menu, R.id.tv_hint};
    private SimpleAdapter simpleAdapterOutName;
    private ArrayList<HashMap<String, Object>> listItemOutName;
    private ListView lv_list;
    private TextView tv_last_content;

    @Override
    public void installViews() {
        super.installViews();
        // Initialize the layout view
        setContentView(R.layout.activity_customized_sms_command);
        mTitleBar.setTitle(R.string.set_out_name);
        tv_last_content = (TextView) findViewById(R.id.tv_last_content);
        lv_list = (ListView) findViewById(R.id.lv_list);// The listview
        // The adapter keeps this list reference, so rows added or changed here appear after
        // notifyDataSetChanged.
        listItemOutName = new ArrayList<>();
        simpleAdapterOutName = new SimpleAdapter(this, listItemOutName,
                R.layout.item_set_out_name, mColumnOutNames, mViewIdOutNames);
        lv_list.setAdapter(simpleAdapterOutName);

        // The row count comes from the stored relay_no text; with "4", the list shows OUT1 to
        // OUT4.
        String realNo = getOnlyStringValue("relay_no", "");
        int no = Integer.parseInt(realNo);
        for (int i = 0; i < no; i++) {
            HashMap<String, Object> map = new HashMap<>();
            // The first column shows the current name; for example, output 2 reads "OUT2
            // Name：OUT2" while it still has its default.
            map.put(mColumnOutNames[0],
                    String.format("OUT%d Name：%s", i + 1, getOutName(i)));
            map.put(mColumnOutNames[1],
                    String.format("Enter the name for OUT%d", i + 1));
            listItemOutName.add(map);
        }

        simpleAdapterOutName.notifyDataSetChanged();

        // arg2 is the tapped row position, which is also the output index used with
        // Config.SET_OUT_NAME.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.set_out_name_edit,
                        (ViewGroup) findViewById(R.id.set_out_name_edit));
                final EditText edtText = (EditText) layout.findViewById(R.id.edt_out_name);
                String edtTextHint = String.format("OUT%d Name：", arg2 + 1);
                edtText.setHint(edtTextHint);
                // Prefills the current name, which is the default "OUTn" until a name is saved.
                edtText.setText(getOutName(arg2));
                edtText.setSelection(edtText.getText().length());
                String title = String.format("Enter the name for OUT%d", arg2 + 1);
                // Not cancelable, so only the Save and Cancel buttons end the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(SetOutNameActivity.this)
                        .setTitle(title)
                        .setView(layout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty field calls keepTheDialog with a prompt instead of
                                // saving.
                                if (edtText.getText().length() == 0) {
                                    keepTheDialog(dialog, R.string.enter_out_name);
                                } else {
                                    // The name's width is measured in pixels with a new Paint at
                                    // its default text settings. A width of 72 or more is refused,
                                    // so the limit depends on which characters are used, not on
                                    // how many.
                                    Paint paint = new Paint();
                                    float strWidth = paint.measureText(edtText.getText().toString().trim());
                                    if (strWidth >= 72) {
                                        keepTheDialog(dialog, R.string.width_is_long);
                                    } else {
                                        // Saves the trimmed text, the same text that was measured
                                        // above.
                                        setOutName(arg2, edtText.getText().toString().trim());
                                        // Updates the existing map in place rather than rebuilding
                                        // the list; the hint column stays as it was.
                                        HashMap<String, Object> map = listItemOutName.get(arg2);
                                        map.put(mColumnOutNames[0],
                                                String.format("OUT%d Name：%s", arg2 + 1, getOutName(arg2)));
                                        simpleAdapterOutName.notifyDataSetChanged();
                                        String hint = getStringFromId(R.string.set_out_name_successful);
                                        Toast.makeText(SetOutNameActivity.this, hint, Toast.LENGTH_LONG).show();
                                        closeTheDialog(dialog);
                                    }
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

    private String getStringFromId(int res) {
        Resources mResources = getResources();
        return mResources.getString(res);
    }

    /**
     * Config.SET_OUT_NAME needs an entry for every position below relay_no. The default is built
     * from the position, so pos 0 gives "OUT1".
     */
    private String getOutName(int pos) {
        return getStringValue(Config.SET_OUT_NAME[pos], "OUT" + String.valueOf(pos + 1));
    }

    private void setOutName(int pos, String name) {
        setStringValue(Config.SET_OUT_NAME[pos], name);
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
     * Redraws the last-message text whenever the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSMSContent(tv_last_content);
    }
}
