/*
 * Lists the file names in the application's log folder and keeps the last stored SMS text on
 * screen. installViews inflates the layout, wires the adapter and loads the list once. The adapter
 * calls loadData again after deleting a file, so the list is always rebuilt from what is on disk.
 */
package com.daldelin.gsmrelay;

import android.widget.ListView;
import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件日志列表 界面
 */
public class WHLAndDataFileLogListActivity extends NetBaseActivity {

	private ListView lv_list = null;
	
	private WHLAndDataFileLogListAdapter mWHLAndDataFileLogListAdapter;

	private TextView tv_last_content;

	private String[] dataList;

	@Override
	public void installViews() {
		super.installViews();

		setContentView(R.layout.activity_customized_sms_command);

		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		lv_list = (ListView) findViewById(R.id.lv_list);
		
		mTitleBar.setTitle(R.string.whl_and_data_file_log_list);
		mWHLAndDataFileLogListAdapter = new WHLAndDataFileLogListAdapter(mActivity);
		lv_list.setAdapter(mWHLAndDataFileLogListAdapter);
		
		loadData();
	}

	/**
	 * 加载文件夹下的日志文件列表
	 */
	public void loadData() {

		// 返回文件下的全部文件的名字
		final File f = new File(GSMRelayApplication.getInstance()
				.getFileFoldName());
		// File.list returns null when the path is not a readable directory; the branch below turns
		// that into an empty list instead of a crash.
		dataList = f.list();

		ArrayList<String> fileNames = new ArrayList<String>();

		if (dataList == null) {
			mWHLAndDataFileLogListAdapter.setData(fileNames);
		} else {
			for (int index = 0; index < dataList.length; index++) {
				fileNames.add(dataList[index]);
			}
			mWHLAndDataFileLogListAdapter.setData(fileNames);
		}
	}

	@Override
	public void notifySMSPacketArrived(String mContent) {
		super.notifySMSPacketArrived(mContent);
		// Rereads the stored "sms" preference rather than showing mContent directly, so the label
		// matches what the base class saved.
		showSMSContent(tv_last_content);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showSMSContent(tv_last_content);
	}

}
