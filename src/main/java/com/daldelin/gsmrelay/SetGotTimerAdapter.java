/*
 * Supplies the rows of the GOT timer menu: each ShowContentBean becomes a row with menu and hint
 * text, and tapping a row reports its position to SetGotTimerActivity.onListItemClick. Row views
 * are reused, and each one carries a ViewHolder in its tag so rebinding avoids repeated lookups.
 */
package com.daldelin.gsmrelay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldelin.gsmrelay.bean.ShowContentBean;

import java.util.ArrayList;

public class SetGotTimerAdapter extends BaseAdapter {

    private Activity mActivity = null;
    /**
     * Empty until setData is called, so the list shows no rows before loadData runs.
     */
    private ArrayList<ShowContentBean> mShowContentBeans;

    public SetGotTimerAdapter(Activity activity) {
        this.mActivity = activity;
        mShowContentBeans = new ArrayList<ShowContentBean>();
    }

    /**
     * Stores the given list reference rather than a copy, then asks the ListView to redraw.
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
        // The position doubles as the id, so it identifies a slot, not a particular bean.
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

    private void setContent(View convertView, final int position) {
        // The tag was set in init, so every view reaching here carries a ViewHolder. The click
        // listener is replaced on each bind so a reused row sends its current position.
        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        mViewHolder.tv_menu.setText(mShowContentBeans.get(position).getMenu());
        mViewHolder.tv_hint.setText(mShowContentBeans.get(position).getHint());
        // The cast inside requires the adapter to be built with a SetGotTimerActivity; any other
        // host throws ClassCastException on a tap.
        mViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SetGotTimerActivity) mActivity).onListItemClick(position);

            }
        });

    }


    /**
     * A new row is inflated only when there is no view to reuse; otherwise the given view and its
     * existing holder are returned as they are.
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
