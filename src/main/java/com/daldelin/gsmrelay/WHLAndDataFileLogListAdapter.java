/*
 * Binds log file names to list rows. Tapping a row opens the file in a reader, and tapping its
 * delete label removes the file from the folder. Rows reuse recycled views through a ViewHolder
 * kept in the view's tag. After a delete, the owning activity rereads the folder and calls
 * setData, which replaces the list and refreshes the view.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class WHLAndDataFileLogListAdapter extends BaseAdapter{

	private ArrayList<String> mFileNames;
	
	private Activity mActivity;

	public WHLAndDataFileLogListAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		this.mFileNames = new ArrayList<String>();
	}
	
	/**
	 * The list is kept by reference and replaces the previous one wholesale; notifyDataSetChanged
	 * makes the ListView re-query getCount and getView.
	 */
	public void setData(ArrayList<String> mFileNames) {
		this.mFileNames = mFileNames;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFileNames.size();
	}

	@Override
	public Object getItem(int mI) {
		return mFileNames.get(mI);
	}

	@Override
	public long getItemId(int mI) {
		return mI;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = init(convertView);
		setContent(convertView, position);
		return convertView;
	}
	
	private void setContent(View convertView, final int position) {
		ViewHolder mViewHolder = (ViewHolder)convertView.getTag();
		// Listeners are reattached on every bind so a recycled row always acts on its current
		// position, and the name is looked up again at click time.
		mViewHolder.tv_menu.setText(mFileNames.get(position));

		mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bare file name is passed under the "name" extra, not a full path.
				Intent mIntent = new Intent(mActivity, ReadFileContentActivity.class);
				mIntent.putExtra("name", mFileNames.get(position));
				mActivity.startActivity(mIntent);
			}
		});
		
		mViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除日志文件
				File folder = new File(GSMRelayApplication.getInstance().getFileFoldName()+"/"+mFileNames.get(position));
				
				folder.delete();
				
				((WHLAndDataFileLogListActivity)mActivity).loadData();//直接更新界面
			}
		});
	}
	
	private View init(View view) {
		if (view == null) {
			view = mActivity.getLayoutInflater().inflate(R.layout.item_whl_and_data_file_log, null);
			
			ViewHolder mViewHolder = new ViewHolder(view);
			
			view.setTag(mViewHolder);
		}
		
		return view;
	}
	
	private class ViewHolder {
		public View ll_main;
		
		public TextView tv_menu;
		
		public TextView tv_delete;
		
		public ViewHolder(View view) {
			ll_main = view.findViewById(R.id.ll_main);
			tv_menu = (TextView)view.findViewById(R.id.tv_menu);
			tv_delete = (TextView)view.findViewById(R.id.tv_delete);
		}
	}
}
