/*
 * Shows each ShowContentBean's menu text as a row for one relay output. Rows are recycled through
 * a ViewHolder kept as the view's tag. setContent fills in the text and makes a click on the row's
 * main view start OutCustomizedSMSCommandActivity for that output.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class CustomizedSMSCommandAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ShowContentBean> mShowContentBeans;

	public CustomizedSMSCommandAdapter(Activity activity) {
		this.mActivity = activity;
		mShowContentBeans = new ArrayList<ShowContentBean>();
	}
	/**
	 * Keeps the caller's list rather than a copy, and redraws the rows at once.
	 */
	public void setData(ArrayList<ShowContentBean> mShowContentBeans) {
		this.mShowContentBeans = mShowContentBeans;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mShowContentBeans.size();
	}

	@Override
	public Object getItem(int i) {
		return mShowContentBeans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		View view2 = init(view);
		setContent(view2, position);
		return view2;
	}
	private void setContent(View view, final int position) {
		ViewHolder mViewHolder = (ViewHolder) view.getTag();
		mViewHolder.tv_menu.setText(mShowContentBeans.get(position).getMenu());
		// The listener is attached again on every bind so that a recycled row opens the output it
		// now shows.
		mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mActivity, OutCustomizedSMSCommandActivity.class);
				// Passes a 1-based number so that it matches the OUTn label: the first row, at
				// position 0, passes 1.
				mIntent.putExtra("position", position+1);
				mActivity.startActivity(mIntent);
			}
		});
	}
	/**
	 * Only newly inflated rows get a ViewHolder; recycled rows already carry the tag that
	 * setContent reads.
	 */
	private View init(View view) {
		if(view==null){
			view = mActivity.getLayoutInflater().inflate(R.layout.item_customized_sms_command, null);
			ViewHolder mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		}
		return view;
	}

	private class ViewHolder {
		public View ll_main;
		public TextView tv_menu;

		public ViewHolder(View v) {
			ll_main = v.findViewById(R.id.ll_main);
			tv_menu = (TextView) v.findViewById(R.id.tv_menu);
		}
	}
}
