/*
 * Callback contract that receives each arrived SMS packet as a string.
 */
package com.daldelin.gsmrelay.observer;

/***
 * sms数据包观察者接口
 */
public interface SMSObserver {
	void notifySMSPacketArrived(String packet_info);
}
