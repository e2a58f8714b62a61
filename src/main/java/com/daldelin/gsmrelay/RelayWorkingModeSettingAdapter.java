/*
 * Supplies the rows of a settings list: each ShowContentBean becomes one row showing its menu and
 * hint text, and tapping a row passes its position back to the hosting
 * RelayWorkingModeSettingActivity. Rows are inflated once and then reused, with a ViewHolder kept
 * in the row's tag so later binds skip the view lookups.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class RelayWorkingModeSettingAdapter extends BaseAdapter {

    private Activity mActivity = null;
    /**
     * Starts empty, so getCount returns 0 until setData supplies a list.
     */
    private ArrayList<ShowContentBean> mShowContentBeans;

    public RelayWorkingModeSettingAdapter(Activity activity) {
        this.mActivity = activity;
        mShowContentBeans = new ArrayList<ShowContentBean>();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up only after another
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<ShowContentBean> mShowContentBeans) {
        this.mShowContentBeans = mShowContentBeans;
        this.notifyDataSetChanged();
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
        // The id is just the position, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = init(convertView);
        setContent(view, position);
        return view;
    }

    // innerclass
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

    /**
     * Relies on init having stored a ViewHolder in the tag. The listener is set again on every
     * bind so that a reused row reports its current position rather than the one it was first
     * built for.
     */
    private void setContent(View convertView, final int position) {
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.tv_menu.setText(mShowContentBeans.get(position).getMenu());
        mViewHolder.tv_hint.setText(mShowContentBeans.get(position).getHint());
        // Because of this cast, the adapter must be created with a
        // RelayWorkingModeSettingActivity; with any other Activity a tap throws
        // ClassCastException.
        mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RelayWorkingModeSettingActivity) mActivity).onListItemClick(position);

            }
        });

    }


    /**
     * Inflates only when the list has no view to reuse; the null parent means the row is not
     * attached to anything here.
     */
    private View init(View convertView) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_out_customized_sms_command, null);
            ViewHolder mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        return convertView;
    }

}
