/*
 * Supplies the rows of the OUT SMS command list. Each row shows a bean's menu and hint text, and a
 * click on the row's main view calls onListItemClick on the owning activity with the row index. A
 * row is inflated once and then reused, with its ViewHolder kept in the view's tag.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class OutCustomizedSMSCommandAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<ShowContentBean> mShowContentBeans;

	public OutCustomizedSMSCommandAdapter(Activity mActivity) {
		this.mActivity = mActivity;
		// Starts empty so getCount returns 0 before setData is called. setData then replaces this
		// reference with the caller's list instead of copying it.
		mShowContentBeans = new ArrayList<>();
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = init(convertView);
		setContent(view, position);
		return view;
	}

	/**
	 * The listener is set again on every bind so that a recycled row reports its current position.
	 * The cast requires the adapter's activity to be an OutCustomizedSMSCommandActivity, or a
	 * click throws ClassCastException.
	 */
	private void setContent(View convertView, final int position) {
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		mViewHolder.tv_menu.setText(mShowContentBeans.get(position).getMenu());
		mViewHolder.tv_hint.setText(mShowContentBeans.get(position).getHint());
		mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OutCustomizedSMSCommandActivity) mActivity).onListItemClick(position);
			}
		});
	}

	/**
	 * Inflates a view and attaches a ViewHolder only when there is no view to recycle. A recycled
	 * view already carries its holder in the tag, which setContent relies on.
	 */
	private View init(View convertView) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_out_customized_sms_command, null);
			ViewHolder mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		return convertView;
	}

	private class ViewHolder {
		public View ll_main;
		public TextView tv_menu;
		public TextView tv_hint;

		public ViewHolder(View view) {
			ll_main = view.findViewById(R.id.ll_main);
			tv_menu = (TextView) view.findViewById(R.id.tv_menu);
			tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		}
	}
}
