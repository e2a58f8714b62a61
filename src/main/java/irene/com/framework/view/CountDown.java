/*
 * Wraps Android's CountDownTimer so the caller gets one start and one finish callback, both posted
 * to the UI thread of the given Activity; ticks are not reported.
 */
package irene.com.framework.view;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * 倒计时工具类
 */
public class CountDown {

    private CountDownTimer mCountDownTimer;
    private OnCountDownListener mOnCountDownListener;
    private Activity mActivity;

    /**
     * The activity supplies the UI thread for both callbacks.
     */
    public CountDown(Activity activity) {
        mActivity = activity;
    }

    /**
     * 设置倒计时
     *
     * @param millisInFuture    总时长
     * @param countDownInterval 时间间隔
     */
    public void setCountDown(long millisInFuture, long countDownInterval, final OnCountDownListener onCountDownListener) {
        if (onCountDownListener != null) {
            mOnCountDownListener = onCountDownListener;
        }
        // Each call cancels the timer before it, then builds and starts a new one; with 5000 ms and
        // 1000 ms, onFinish fires about five seconds after start.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        mCountDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The captured parameter is called, not the stored field, so a null
                        // listener gets no callbacks.
                        if (onCountDownListener != null) {
                            onCountDownListener.onFinish();
                        }
                    }
                });
            }
        };
        mCountDownTimer.start();
        // onStart is queued only after the timer has already started.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onCountDownListener != null) {
                    onCountDownListener.onStart();
                }
            }
        });
    }

    public interface OnCountDownListener {
        /**
         * 倒计时开始
         */
        void onStart();

        /**
         * 倒计时结束
         */
        void onFinish();
    }
}
