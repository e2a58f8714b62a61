/*
 * Base of every screen. onCreate keeps the activity in mActivity and calls installViews, where a
 * screen sets its layout; setContentView then finds the layout's title bar (R.id.title_bar) as
 * mTitleBar. It also shows and hides a loading indicator over the content, and watches the result
 * of the SMS that SMSBaseActivity sends with SMS_SEND_ACTIOIN.
 */
package irene.com.framework.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daldelin.gsmrelay.R;

import irene.com.framework.observer.BaseActivityObserver;
import irene.com.framework.view.TitleBar;

/**
 * Every BaseActivityObserver hook here has an empty body, so a screen overrides only what it
 * needs; onCreate calls only installViews.
 */
public class BaseActivity extends Activity implements BaseActivityObserver {
    /**
     * A send-result broadcast reaches mSMSSendReceiver only if its action equals this exact
     * string.
     */
    public static final String SMS_SEND_ACTIOIN = "com.daldelin.gsmrelay.SMS_SEND";

    protected Activity mActivity;
    protected TitleBar mTitleBar;
    private ProgressBar mLoadingView;

    /**
     * Toasts the outcome of each sent SMS: result code RESULT_OK gives "SMS Sent", and any other
     * code gives "SMS Send Failed".
     */
    private final BroadcastReceiver mSMSSendReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String hint = getResultCode() == Activity.RESULT_OK ? "SMS Sent" : "SMS Send Failed";
            Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before installViews runs, so a subclass can already use mActivity as a Context while
        // it builds views; AlarmSettingActivity hands it to its adapter this way.
        mActivity = this;
        installViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lookup is repeated on every layout change, and a layout without R.id.title_bar
        // leaves mTitleBar null.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    public void showCustomLoadingView() {
        // The progress bar is created and added only on first use, so repeated calls show the same
        // view again rather than stacking new ones.
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(this);
            // addContentView lays it centred over the existing content without replacing the
            // layout.
            addContentView(mLoadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showCustomNormalView() {
        // Hiding before the indicator was ever shown does nothing.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls must be paired with unRegisterSMSSendBroadCastReceiver, because Android throws
     * IllegalArgumentException when a receiver that was never registered is unregistered.
     */
    protected void registerSMSSendBroadCastReceiver() {
        registerReceiver(mSMSSendReceiver, new IntentFilter(SMS_SEND_ACTIOIN));
    }

    protected void unRegisterSMSSendBroadCastReceiver() {
        unregisterReceiver(mSMSSendReceiver);
    }

    @Override
    public void reload() {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void showReloadView(String text) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void installViews() {
    }
}
