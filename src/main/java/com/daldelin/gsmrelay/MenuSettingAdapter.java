/*
 * Feeds menu labels to the ListView, one row per string, and sends each row tap back to
 * MenuSettingActivity.setPositionClick with that row's index. Rows are recycled through a
 * ViewHolder kept in the view's tag. Each bind resets the text, click listener, hint visibility
 * and background, so a reused row keeps nothing from its previous label.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuSettingAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<String> mMenus;

    public MenuSettingAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mMenus = new ArrayList<>();
    }

    public void setData(ArrayList<String> mMenus) {
        // Keeps the caller's list itself rather than a copy, then asks the ListView to redraw.
        this.mMenus = mMenus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public Object getItem(int i) {
        return mMenus.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = init(convertView);
        setContent(view, position);
        return view;
    }

    private void setContent(View convertView, final int position) {
        String menu = mMenus.get(position);
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.tv_menu.setText(menu);
        // The listener is replaced on every bind so the captured position matches this row. The
        // cast requires the host activity to be MenuSettingActivity.
        mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MenuSettingActivity) mActivity).setPositionClick(position);
            }
        });

        // Rows are matched by their visible text, so the hint shows only on the data log row.
        if (menu.equals(mActivity.getResources().getString(R.string.data_log_reading))) {
            mViewHolder.tv_hint.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tv_hint.setVisibility(View.GONE);
        }
        // In SMS mode the three reading rows, which the SMS switches leave unhandled, get a flat
        // color. Every other row, and every row in Wi-Fi mode, gets the normal button drawable.
        if (!GSMRelayApplication.getInstance().isWifi) {
            if (menu.equals(mActivity.getResources().getString(R.string.data_log_reading))
                    || menu.equals(mActivity.getResources().getString(R.string.whl_numbers_reading))
                    || menu.equals(mActivity.getResources().getString(R.string.whl_and_data_file_log_list))) {
                mViewHolder.ll_main.setBackgroundColor(mActivity.getResources().getColor(R.color.color_cdd7e2));
            } else {
                mViewHolder.ll_main.setBackgroundResource(R.drawable.dra_comm_btn);
            }
        } else {
            mViewHolder.ll_main.setBackgroundResource(R.drawable.dra_comm_btn);
        }
    }

    private View init(View convertView) {
        // A new row is inflated only when there is no recycled view, and its holder caches the
        // three child lookups for later binds.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.item_menu_setting, null);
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
            this.ll_main = view.findViewById(R.id.ll_main);
            this.tv_menu = (TextView) view.findViewById(R.id.tv_menu);
            this.tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        }
    }
}
