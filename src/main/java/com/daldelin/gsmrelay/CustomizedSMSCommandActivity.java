/*
 * Lists one row per relay output, and each row opens the custom SMS command setting for that
 * output. installViews sets the title and attaches the adapter before loadData runs. loadData
 * reads the relay count saved under "relay_no", parses it and builds one labelled row per output.
 * The last received SMS text is refreshed on resume and whenever a packet arrives.
 */
package com.daldelin.gsmrelay;

import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class CustomizedSMSCommandActivity extends NetBaseActivity {

	private ListView lv_list = null;
	private TextView tv_last_content;
	private CustomizedSMSCommandAdapter mCustomizedSMSCommandAdapter;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_customized_sms_command);
		tv_last_content = (TextView) findViewById(R.id.tv_last_content);//最后一次发送的信息内容
		lv_list = (ListView) findViewById(R.id.lv_list);
		mTitleBar.setTitle(R.string.customized_sms_command);
		mCustomizedSMSCommandAdapter = new CustomizedSMSCommandAdapter(mActivity);
		lv_list.setAdapter(mCustomizedSMSCommandAdapter);
		loadData();
	}
	private void loadData() {
		String content = "OUT%d Custom SMS Command Text Setting";
		ShowContentBean mShowContentBean;
		ArrayList<ShowContentBean> showContentBeans = new ArrayList<ShowContentBean>();

		String realNo = getOnlyStringValue("relay_no", "");
		int no = Integer.parseInt(realNo);
		// When "relay_no" holds "4", this yields rows "OUT1 Custom SMS Command Text Setting"
		// through "OUT4 …". Only the menu text is set; no hint is set.
		for (int i = 0; i < no; i++) {
			mShowContentBean =new ShowContentBean();
			mShowContentBean.setMenu(String.format(content, i+1));
			showContentBeans.add(mShowContentBean);
		}
		mCustomizedSMSCommandAdapter.setData(showContentBeans);
	}
	@Override
	public void notifySMSPacketArrived(String fullPacket) {
		super.notifySMSPacketArrived(fullPacket);
		showSMSContent(tv_last_content);
	}
	@Override
	protected void onResume() {
		super.onResume();
		showSMSContent(tv_last_content);
	}
}
