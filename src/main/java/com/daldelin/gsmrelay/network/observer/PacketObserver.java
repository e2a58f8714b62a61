/*
 * Callback contract for arrived TCP packet text, optionally with a tcp_connection_connected
 * integer.
 */
package com.daldelin.gsmrelay.network.observer;

public interface PacketObserver {
	public void notifyTcpPacketArrived(String packet_info);

	public void notifyTcpPacketArrived(
			int tcp_connection_connected, String packet_info);
}
