/*
 * Shows a text file named by the "name" intent extra. The name becomes the title and is appended
 * after a slash to the application's folder path, and that file's content fills tv_last_content.
 */
package com.daldelin.gsmrelay;

import android.widget.TextView;

import com.daldelin.gsmrelay.base.NetBaseActivity;

import irene.com.framework.util.ReadFileUtil;

public class ReadFileContentActivity extends NetBaseActivity {

	private TextView tv_last_content;

	@Override
	public void installViews() {
		super.installViews();
		setContentView(R.layout.activity_read_file_content);

		String name = getIntent().getStringExtra("name");
		mTitleBar.setTitle(name);

		tv_last_content = (TextView) findViewById(R.id.tv_last_content);
		tv_last_content.setText(ReadFileUtil.getFileContent(GSMRelayApplication.getInstance().getFileFoldName() + "/" + name));
	}

}
