/*
 * Lets the user edit and send the five custom SMS command texts for one relay output. The output
 * number arrives as the "position" intent extra. installViews reads that number and builds the
 * menu rows with loadData. It hands them to OutCustomizedSMSCommandAdapter, whose row clicks come
 * back through onListItemClick. Each click opens a dialog prefilled with the text last saved under
 * a per-output key, and Send saves the new text under that key and sends an SMS carrying the
 * password, the output number and the text. The last received SMS is shown in tv_last_content on
 * resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.ShowContentBean;

import irene.com.framework.util.LogUtil;

import java.util.ArrayList;

public class OutCustomizedSMSCommandActivity extends NetBaseActivity {

	/**
	 * Row indexes of the list built by loadData. They must follow the order of entries in
	 * R.array.out_content, because onListItemClick switches on the clicked row index.
	 */
	private static final int SET_ON_TEXT = 0;
	private static final int SET_ON_REPLY_TEXT = 1;
	private static final int SET_OFF_TEXT = 2;
	private static final int SET_OFF_REPLY_TEXT = 3;
	private static final int SET_RLYTEXT = 4;

	private ListView lv_list = null;
	private TextView tv_last_content;
	private ArrayList<ShowContentBean> mShowContentBean;
	private OutCustomizedSMSCommandAdapter mOutCustomizedSMSCommandAdapter;
	/**
	 * Output number taken from the intent, 0 if absent. It goes into the title, the menu texts,
	 * the storage keys and every SMS, and it is never the clicked row index.
	 */
	private int position;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_system_setting);

		position = getIntent().getIntExtra("position", 0);
		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		lv_list = (ListView) findViewById(R.id.lv_list);
		// For example, position 2 gives the title OUT2 SMS Command Text Setting.
		mTitleBar.setTitle(String.format("OUT%d SMS Command Text Setting", position));

		// The adapter must exist before loadData runs, since loadData passes the rows to it.
		mOutCustomizedSMSCommandAdapter = new OutCustomizedSMSCommandAdapter(mActivity);
		lv_list.setAdapter(mOutCustomizedSMSCommandAdapter);

		loadData();
	}

	/**
	 * The parameter shadows the field. Here position is the clicked row index, which the handlers
	 * use only to pick the dialog title. For keys and SMS text they read the field, which holds
	 * the output number. A row index outside 0 to 4 does nothing.
	 */
	public void onListItemClick(int position) {
		LogUtil.println("RelayApp position: " + position);
		switch (position) {
			case SET_ON_TEXT:
				onTextClick(position);
				break;
			case SET_ON_REPLY_TEXT:
				onReplyTextClick(position);
				break;
			case SET_OFF_TEXT:
				offTextClick(position);
				break;
			case SET_OFF_REPLY_TEXT:
				offReplyTextClick(position);
				break;
			case SET_RLYTEXT:
				setRlyTextClick(position);
				break;
		}
	}

	private void onTextClick(final int tempPosition) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_set_text_content, null);
		final EditText edtText = (EditText) layout.findViewById(R.id.et_time);

		LogUtil.println("RelayApp content: " + String.format("SET_ON_TEXT%d", position));
		// Prefills from the text last saved for this output and command, for example key
		// SET_ON_TEXT2 for output 2. An empty result leaves the field blank, and setting the
		// selection to the length puts the cursor after the text.
		String showContent = getStringValue(String.format("SET_ON_TEXT%d", position), "");
		if (showContent.length() > 0) {
			edtText.setText(showContent);
			edtText.setSelection(showContent.length());
		}
		// The title is the clicked row's menu text, so loadData must already have filled
		// mShowContentBean.
		new AlertDialog.Builder(mActivity)//
				.setTitle(mShowContentBean.get(tempPosition).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String time = edtText.getText().toString().trim();

						// Blank input keeps the dialog open through keepTheDialog with a prompt,
						// and nothing is saved or sent.
						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							// With password P, output 2 and text Gate open, the result is
							// #PWDP#OUT2-ON-TEXT:Gate open.
							String smsContent = "#PWD%s#OUT%d-ON-TEXT:%s";
							smsContent = String.format(smsContent, getPassword(), position, time);
							// Saving under the per-output key is what makes the next dialog for
							// this output and command open prefilled with this text.
							setStringValue(String.format("SET_ON_TEXT%d", position), time);
							sendSms(smsContent);
							closeTheDialog(dialog);
						}
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Same flow as onTextClick, but it reads and writes the SET_ON_REPLY_TEXT key for this output
	 * and sends the OUTn-ON-REPLY-TEXT command.
	 */
	private void onReplyTextClick(final int tempPosition) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_set_text_content, null);
		final EditText edtText = (EditText) layout.findViewById(R.id.et_time);

		String showContent = getStringValue(String.format("SET_ON_REPLY_TEXT%d", position), "");
		if (showContent.length() > 0) {
			edtText.setText(showContent);
			edtText.setSelection(showContent.length());
		}
		new AlertDialog.Builder(mActivity)//
				.setTitle(mShowContentBean.get(tempPosition).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String time = edtText.getText().toString().trim();

						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							String smsContent = "#PWD%s#OUT%d-ON-REPLY-TEXT:%s";
							smsContent = String.format(smsContent, getPassword(), position, time);
							setStringValue(String.format("SET_ON_REPLY_TEXT%d", position), time);
							sendSms(smsContent);
							closeTheDialog(dialog);
						}
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Same flow as onTextClick, but it uses the SET_OFF_TEXT key and sends the OUTn-OFF-TEXT
	 * command.
	 */
	private void offTextClick(final int tempPosition) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_set_text_content, null);
		final EditText edtText = (EditText) layout.findViewById(R.id.et_time);

		String showContent = getStringValue(String.format("SET_OFF_TEXT%d", position), "");
		if (showContent.length() > 0) {
			edtText.setText(showContent);
			edtText.setSelection(showContent.length());
		}
		new AlertDialog.Builder(mActivity)//
				.setTitle(mShowContentBean.get(tempPosition).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String time = edtText.getText().toString().trim();

						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							String smsContent = "#PWD%s#OUT%d-OFF-TEXT:%s";
							smsContent = String.format(smsContent, getPassword(), position, time);
							setStringValue(String.format("SET_OFF_TEXT%d", position), time);
							sendSms(smsContent);
							closeTheDialog(dialog);
						}
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Same flow as onTextClick, but it uses the SET_OFF_REPLY_TEXT key and sends the
	 * OUTn-OFF-REPLY-TEXT command.
	 */
	private void offReplyTextClick(final int tempPosition) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_set_text_content, null);
		final EditText edtText = (EditText) layout.findViewById(R.id.et_time);

		String showContent = getStringValue(String.format("SET_OFF_REPLY_TEXT%d", position), "");
		if (showContent.length() > 0) {
			edtText.setText(showContent);
			edtText.setSelection(showContent.length());
		}
		new AlertDialog.Builder(mActivity)//
				.setTitle(mShowContentBean.get(tempPosition).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String time = edtText.getText().toString().trim();

						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							String smsContent = "#PWD%s#OUT%d-OFF-REPLY-TEXT:%s";
							smsContent = String.format(smsContent, getPassword(), position, time);
							setStringValue(String.format("SET_OFF_REPLY_TEXT%d", position), time);
							sendSms(smsContent);
							closeTheDialog(dialog);
						}
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Same flow as onTextClick, but the command names the output as RLYn rather than OUTn. With
	 * password P, output 1 and text Door, the SMS is #PWDP#RLY1-TEXT:Door.
	 */
	private void setRlyTextClick(final int tempPosition) {
		View layout = getLayoutInflater().inflate(R.layout.dlg_set_text_content, null);
		final EditText edtText = (EditText) layout.findViewById(R.id.et_time);

		String showContent = getStringValue(String.format("SET_RLYTEXT%d", position), "");
		if (showContent.length() > 0) {
			edtText.setText(showContent);
			edtText.setSelection(showContent.length());
		}
		new AlertDialog.Builder(mActivity)//
				.setTitle(mShowContentBean.get(tempPosition).getMenu())
				.setView(layout)
				.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						String time = edtText.getText().toString().trim();

						if (time.length() == 0) {
							keepTheDialog(dialog, "Enter Text");
						} else {
							String smsContent = "#PWD%s#RLY%d-TEXT:%s";
							smsContent = String.format(smsContent, getPassword(), position, time);
							setStringValue(String.format("SET_RLYTEXT%d", position), time);
							sendSms(smsContent);
							closeTheDialog(dialog);
						}
					}
				})//
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						closeTheDialog(dialog);
					}
				})
				.show();
	}

	/**
	 * Builds one row per entry of R.array.out_content. Each menu entry and each hint entry is used
	 * as a format string, with the output number as its argument. The hint array must be at least
	 * as long as the menu array, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void loadData() {
		mShowContentBean = new ArrayList<>();
		String[] out_content = getResources().getStringArray(R.array.out_content);
		String[] out_content_hint = getResources().getStringArray(R.array.out_content_hint);
		for (int index = 0; index < out_content.length; index++) {
			ShowContentBean lShowContentBean = new ShowContentBean();
			lShowContentBean.setMenu(String.format(out_content[index], position));
			lShowContentBean.setHint(String.format(out_content_hint[index], position));
			mShowContentBean.add(lShowContentBean);
		}
		mOutCustomizedSMSCommandAdapter.setData(mShowContentBean);
	}

	@Override
	public void notifySMSPacketArrived(String mContent) {
		// The base class handles the incoming packet first, and then the last-SMS view is
		// refreshed so it shows the new content.
		super.notifySMSPacketArrived(mContent);
		showSMSContent(tv_last_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the last-SMS view each time the screen comes back to the front.
		showSMSContent(tv_last_content);
	}
}
