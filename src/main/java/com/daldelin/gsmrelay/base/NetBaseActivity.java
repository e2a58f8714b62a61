/*
 * Routes network packets. Text packets are either appended to a log file or stored and shown as
 * the latest message, and numeric commands show connection toasts or start the session. Extending
 * the SMS base lets SMS and TCP messages share the same "sms" preference and display path.
 * onResume records this activity as the application's last activity.
 */
package com.daldelin.gsmrelay.base;

import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.daldelin.gsmrelay.GSMRelayApplication;
import com.daldelin.gsmrelay.network.NetworkUtil;
import com.daldelin.gsmrelay.network.OutPackUtil;
import com.daldelin.gsmrelay.network.SocketThreadManager;
import com.daldelin.gsmrelay.network.observer.PacketObserver;

import irene.com.framework.util.LogUtil;
import irene.com.framework.util.WriteFileUtil;

public class NetBaseActivity extends SMSBaseActivity implements PacketObserver{
	
	@Override
	public void installViews() {
		super.installViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GSMRelayApplication.getInstance().mLastActivity = this;
	}
	
	@Override
	public void notifyTcpPacketArrived(final String mContent) {
		LogUtil.println("DaldeLin 接收到数据notifyTcpPacketArrived："+mContent);
		
		// Trimming and dropping newlines only affect what is displayed and stored: " ON\n" becomes
		// "ON", while the file branches write the raw mContent.
		final String showContent = mContent.trim().replace("\n", "");

		if (GSMRelayApplication.getInstance().readStatus == 1) {
			// Both file writes are keyed by the stored "phone" value, which defaults to an empty
			// string.
			WriteFileUtil.writeToDataFile(mContent, getOnlyStringValue("phone", ""));
		} else if (GSMRelayApplication.getInstance().readStatus == 2) {
			WriteFileUtil.writeToWHLFile(mContent, getOnlyStringValue("phone", ""));
		} else {
			String message = getCurrentTime() + " " + showContent;

			setStringValue("sms", message);

			// The toast and the subclass's view refresh are posted to the UI thread, so this
			// method may be called from any thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					notifySMSPacketArrived(mContent);
					Toast.makeText(mActivity, showContent, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected <T> T getPacket(String content, Class<T> clazz) {
		return JSON.parseObject(content, clazz);
	}
	
	@Override
	public void notifyTcpPacketArrived(int mCommand, final String mPacket) {
		// 返回的数据
		LogUtil.println("DaldeLin mCommand: " + mCommand + " mPacket: " + mPacket);
		switch (mCommand) {
		case -1:
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!NetworkUtil.isNetworkConnected(GSMRelayApplication
							.getInstance())) {
						Toast.makeText(mActivity,
								"Wifi Plug Connection Failed",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, mPacket, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			break;
		
		case 184:
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, "Wifi Plug Connection Failed",
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
		
		// This check is separate from the switch above, which has no case for this value. The
		// socket manager is created only if absent, before sendAuto runs.
		if (mCommand == 182) {// 链接成功
			GSMRelayApplication.getInstance().isLogin = true;
			
			LogUtil.println("DaldeLin 链接成功： "+SocketThreadManager.getInstance());
			if (SocketThreadManager.getInstance()==null) {
				SocketThreadManager.init();
			}
			
			OutPackUtil.sendAuto();
		}
	}
}
