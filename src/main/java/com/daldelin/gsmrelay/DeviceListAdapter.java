/*
 * Feeds the device list to a ListView, one row per UserBean showing its name, its number and an
 * image chosen by relay count. Row taps call back into DeviceListActivity to select, delete or
 * edit that row's device, so the adapter only works inside that activity. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.UserBean;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<UserBean> mUserBeans;

    public DeviceListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mUserBeans = new ArrayList<UserBean>();
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later changes to that list show
     * after the next notifyDataSetChanged.
     */
    public void setData(ArrayList<UserBean> mUserBeans) {
        this.mUserBeans = mUserBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUserBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mUserBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = init(convertView);
        setContent(view, position);
        return view;
    }

    /**
     * Listeners are replaced on every bind because a recycled view may have belonged to another
     * row. Each listener captures the current position.
     */
    private void setContent(View convertView, final int position) {
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.tv_name.setText(mUserBeans.get(position).getName());
        mViewHolder.tv_no.setText(mUserBeans.get(position).getNumber());

        // The cast requires mActivity to be a DeviceListActivity; with any other activity a tap
        // throws ClassCastException.
        mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceListActivity) mActivity).setSelection(position);
            }
        });

        mViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceListActivity) mActivity).deleteData(position);
            }
        });

        // Edit passes the relay count as a string, so 7 becomes "7". showAddNumberDialogue parses
        // it back to pre-select a segment.
        mViewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DeviceListActivity) mActivity).showAddNumberDialogue(mUserBeans.get(position).getName(), mUserBeans.get(position).getNumber(), mUserBeans.get(position).getOutNo() + "", position, "Edit a New Device");
            }
        });

        // Counts other than 2, 3, 7 or 16 fall back to the two-relay image.
        int imageSourceId = R.drawable.device_2;

        int outId = mUserBeans.get(position).getOutNo();
        if (outId == 2) {
            imageSourceId = R.drawable.device_2;
        } else if (outId == 3) {
            imageSourceId = R.drawable.device_3;
        } else if (outId == 7) {
            imageSourceId = R.drawable.device_7;
        } else if (outId == 16) {
            imageSourceId = R.drawable.device_16;
        }
        mViewHolder.iv_src.setImageResource(imageSourceId);
    }

    /**
     * Inflates a row and attaches its ViewHolder only when no recycled view is given. setContent
     * relies on that tag being present.
     */
    private View init(View convertView) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_my_ukey, null);
            ViewHolder mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name;
        public TextView tv_no;
        public ImageView iv_src;
        public View ll_main;
        public TextView tv_delete, tv_edit;

        public ViewHolder(View view) {
            iv_src = (ImageView) view.findViewById(R.id.iv_src);
            ll_main = view.findViewById(R.id.ll_main);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            tv_delete = view.findViewById(R.id.tv_delete);
            tv_edit = view.findViewById(R.id.tv_edit);
        }
    }
}
