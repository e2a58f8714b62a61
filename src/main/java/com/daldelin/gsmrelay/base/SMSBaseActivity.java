/*
 * Base activity that watches the SMS inbox, sends SMS either through the network link or the
 * phone's radio, and wraps two shared-preference stores. onResume registers the inbox observer and
 * the send receiver, and onStop unregisters them. The observer created in installViews must
 * therefore exist before the first onResume. Messages from the configured number are timestamped,
 * saved under the "sms" key and passed to notifySMSPacketArrived, which subclasses override;
 * showSMSContent reads that key back. Reflection helpers change a dialog's mShowing flag to
 * control whether it closes.
 */
package com.daldelin.gsmrelay.base;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.daldelin.gsmrelay.GSMRelayApplication;
import com.daldelin.gsmrelay.R;
import com.daldelin.gsmrelay.bean.UserBean;
import com.daldelin.gsmrelay.network.OutPackUtil;
import com.daldelin.gsmrelay.observer.SMSObserver;

import irene.com.framework.base.BaseActivity;
import irene.com.framework.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

public class SMSBaseActivity extends BaseActivity implements SMSObserver{

	/**
	 * Created in installViews and passed to both register and unregister, so those calls must see
	 * the same instance.
	 */
	protected SMSDataObserver mSMSDataObserver;
	
	@Override
	public void installViews() {
		super.installViews();
		initSMS();
	}
	
	private void initSMS() {
		mSMSDataObserver = new SMSDataObserver(new Handler());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GSMRelayApplication.getInstance().mLastActivity = this;
        registerSMS();
        registerSMSSendBroadCastReceiver();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unRegisterSMS();
		unRegisterSMSSendBroadCastReceiver();
	}
	
	private void registerSMS() {
		// After a pause with no stop, the observer is still registered: that registration goes
		// first, so the observer is never held twice.
		unRegisterSMS();
        mActivity.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, mSMSDataObserver);
	}
	
	private void unRegisterSMS() {
		mActivity.getContentResolver().unregisterContentObserver(mSMSDataObserver);
	}
	
	/**
	 * date is epoch milliseconds as text; a non-numeric value throws NumberFormatException, which
	 * onChange catches.
	 */
	private String getCurrentTime(String date) {
        Date dt=new Date(Long.parseLong(date));

        String curDate = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", dt);

        return curDate;
    }
	
	public String getCurrentTime() {
        Date dt = new Date();

        String curDate = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", dt);

        return curDate;
    }
	
	/**
	 * 让dialog 不自动关闭
	 * @param dialog
	 */
	protected void keepTheDialog(DialogInterface dialog, int hint) {
		Toast.makeText(mActivity, hint, Toast.LENGTH_SHORT).show();

		 try {
		     // The field is looked up on the dialog's direct superclass, so it is found only when
		     // mShowing is declared exactly one level above the runtime class. Otherwise the
		     // exception is printed and only the toast appears.
		     Field field = dialog.getClass().getSuperclass().getDeclaredField(
		             "mShowing" );
		     field.setAccessible( true );
		     //   将mShowing变量设为false，使对话框不自动关闭
		     field.set(dialog, false);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }               
	}
	
	/**
	 * 让dialog 不自动关闭
	 * @param dialog
	 */
	protected void keepTheDialog(DialogInterface dialog, String hint) {
		Toast.makeText(mActivity, hint, Toast.LENGTH_SHORT).show();

		 try {
		     Field field = dialog.getClass().getSuperclass().getDeclaredField(
		             "mShowing" );
		     field.setAccessible( true );
		     //   将mShowing变量设为false，使对话框不自动关闭
		     field.set(dialog, false);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }               
	}
	
	/**
	 * Reverses keepTheDialog by setting the flag back to true; any reflection failure is printed
	 * and ignored.
	 */
	protected void closeTheDialog(DialogInterface dialog) {
		try {
		     Field field = dialog.getClass().getSuperclass().getDeclaredField(
		             "mShowing" );
		     field.setAccessible( true );
		     //   将mShowing变量设为true，表示对话框已经关闭
		     field.set(dialog, true);
		 } catch (Exception e) {
		     e.printStackTrace();
		 }               
	}
	
	class SMSDataObserver extends ContentObserver {

		public SMSDataObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			Cursor cursor = null;
			try {
				cursor = mActivity
						.getContentResolver()
						.query(Uri.parse("content://sms/inbox"),
								null, null, null, "date desc");
				
				if (cursor.moveToFirst()) {
					String phone = cursor.getString(cursor
							.getColumnIndex("address"));
					String message = cursor.getString(cursor
							.getColumnIndex("body"));
					String date = cursor
							.getString(cursor.getColumnIndex("date"));
					UserBean mUserBean = GSMRelayApplication.getInstance().mUserBean;
					
				    // Matches when the sender equals the configured number or contains it: a
				    // sender "+441234" matches a configured "1234". Nothing happens when no user
				    // is configured. Any change to the SMS store fires this, so a message whose date
				    // was already handled is not stored or announced again.
				    if (mUserBean!=null&&phone!=null&&(mUserBean.getNumber().equals(phone)||phone.contains(mUserBean.getNumber()))
				    		&&!date.equals(getStringValue("sms_date", ""))) {
				    	setStringValue("sms_date", date);
				    	message = getCurrentTime(date) + " " + message;

						setStringValue("sms", message);

						LogUtil.println("DaldeLin 短信内容："+message+" phone: "+phone+" date: "+getCurrentTime(date));
						
						notifySMSPacketArrived(message);
				    }
					
				} 
			} catch (Exception e) {
				// A null cursor or a missing column throws inside the try and is only printed, so
				// a failed lookup does not propagate out of the observer.
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}
	}
	
	@Override
	public void notifySMSPacketArrived(String mContent) {}
	
	protected void sendSms(String smsContent) {
		// With isWifi set, the text goes through the network link and is not written to the SMS
		// database.
		if (GSMRelayApplication.getInstance().isWifi) {
			OutPackUtil.sendMessage(smsContent);
		} else {
			UserBean mUserBean = GSMRelayApplication.getInstance().mUserBean;
			if (mUserBean!=null) {
				String str_content = smsContent;
				SmsManager sms_manager = SmsManager.getDefault();
				// divideMessage splits long text into parts that each fit one SMS. Every part is
				// sent to the configured number with the same sent PendingIntent.
				ArrayList<String> texts = sms_manager.divideMessage(str_content);                
				Intent sentIntent = new Intent(SMS_SEND_ACTIOIN);

				PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);

				for (String text : texts) {
					sms_manager.sendTextMessage(mUserBean.getNumber(), null, text, sentPI, null);
				}

				// The full original text is stored once in the sent box, not once per part.
				insetSMSToSMSBox(smsContent, mUserBean.getNumber());
			}else {
				Toast.makeText(mActivity, R.string.not_set_access_control_no, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void insetSMSToSMSBox(String msg, String tel) {
		final ContentValues values = new ContentValues();
        // 添加短信到短信数据库中的时间
        values.put("date", System.currentTimeMillis());
        // read 0 leaves the row unread.
        values.put("read", 0);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
        values.put("address", tel);
        values.put("body", msg);//短信的内容
        // 往数据库执行写入操作，第一个参数是Uri：需要一个字符串，所以调用Uri.parse()
        this.getContentResolver().insert(android.net.Uri.parse("content://sms/sent"), values);
	}
	
	/**
	 * These keys live in the special preferences store, while the Only variants below use a
	 * separate store, so the same key holds independent values in each. commit writes
	 * synchronously before returning.
	 */
	protected void setStringValue(String key, String value) {
		SharedPreferences.Editor editor = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences().edit();

		editor.putString(key, value);
		editor.commit();
	}

	protected String getStringValue(String key, String defauleValue) {
		String value = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences()
				.getString(key, defauleValue);
		return value;
	}
	
	protected void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences().edit();

		editor.putInt(key, value);
		editor.commit();
	}

	protected int getIntValue(String key, int defauleValue) {
		int value = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences()
				.getInt(key, defauleValue);
		return value;
	}
	
	protected void setBooleanValue(String key, boolean value) {
		SharedPreferences.Editor editor = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences().edit();

		editor.putBoolean(key, value);
		editor.commit();
	}

	protected boolean getBooleanValue(String key, boolean defauleValue) {
		boolean value = GSMRelayApplication
				.getInstance().getSpecialSharedPreferences()
				.getBoolean(key, defauleValue);
		return value;
	}
	
	/**
	 * Holds values such as "phone" and "passwd", which getPhoneNo and getPassword read, each with
	 * its own default.
	 */
	protected void setOnlyStringValue(String key, String value) {
		SharedPreferences.Editor editor = GSMRelayApplication
				.getInstance().getOnlySharedPreferences().edit();

		editor.putString(key, value);
		editor.commit();
	}

	protected String getOnlyStringValue(String key, String defauleValue) {
		String value = GSMRelayApplication
				.getInstance().getOnlySharedPreferences()
				.getString(key, defauleValue);
		return value;
	}
	
	/**
	 * Parses content as JSON into an instance of clazz with fastjson.
	 */
	protected <T> T getPacket(String content, Class<T> clazz) {
		return JSON.parseObject(content, clazz);
	}
	
	public String getPhoneNo() {
		return getOnlyStringValue("phone", "");
	}
	
	public String getPassword() {
		return getOnlyStringValue("passwd", "123456");
	}
	
	public void showSMSContent(TextView tvContent) {
		String content = getStringValue("sms", "");
		
		// An empty stored value hides the view entirely rather than showing a blank line.
		if (content.length()==0) {
			tvContent.setVisibility(View.GONE);
		}else {
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		}
	}
	
	/**
	 * 跳转
	 * 
	 * @param cls
	 */
	public void startActivity(Class<?> cls) {
		Intent mIntent = new Intent(mActivity, cls);
		startActivity(mIntent);
	}
	
	/**
	 * 跳转传参
	 * @param cls
	 * @param mBundle
	 */
	public void startActivity(Class<?> cls, Bundle mBundle) {
        Intent mIntent = new Intent(mActivity, cls);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }
}
