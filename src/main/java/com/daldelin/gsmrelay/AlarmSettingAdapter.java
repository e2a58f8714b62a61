/*
 * Feeds a ListView with ShowContentBean rows, each showing a menu text and a hint. getView reuses
 * a recycled row when one is passed in, and otherwise inflates item_out_customized_sms_command and
 * caches its views in a ViewHolder stored as the row's tag. setContent then fills the texts and
 * makes a click on the row's main view report the row's position back to the hosting activity.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class AlarmSettingAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ShowContentBean> mShowContentBeans;

	public AlarmSettingAdapter(Activity activity) {
		this.mActivity = activity;
		mShowContentBeans = new ArrayList<ShowContentBean>();
	}
	/**
	 * Keeps the caller's list itself rather than a copy, and redraws the rows at once.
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
	/**
	 * The listener is attached again on every bind so that a recycled row reports the position it
	 * now shows. The cast means this adapter only works when created with an AlarmSettingActivity.
	 */
	private void setContent(View view, final int position) {
		ViewHolder mViewHolder = (ViewHolder) view.getTag();
		mViewHolder.tv_menu.setText(mShowContentBeans.get(position).getMenu());
		mViewHolder.tv_hint.setText(mShowContentBeans.get(position).getHint());
		mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AlarmSettingActivity) mActivity).onListItemClick(position);
			}
		});
	}
	/**
	 * Only a freshly inflated row gets a ViewHolder tag; recycled rows already carry one, and
	 * setContent relies on it.
	 */
	private View init(View view) {
		if(view==null){
			view = mActivity.getLayoutInflater().inflate(
					R.layout.item_out_customized_sms_command, null);
			ViewHolder mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		}
		return view;
	}

	private class ViewHolder {
		public View ll_main;
		public TextView tv_menu;
		public TextView tv_hint;

		public ViewHolder(View v) {
			ll_main = v.findViewById(R.id.ll_main);
			tv_menu = (TextView) v.findViewById(R.id.tv_menu);
			tv_hint = (TextView) v.findViewById(R.id.tv_hint);
		}
	}
}
