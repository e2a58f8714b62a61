/*
 * Routes outgoing String or OutPacket payloads to the socket layer and remembers the latest one in
 * a shared static so it can be resent after reconnecting. sendMessage stores the payload first. It
 * then writes it through SocketThreadManager when that manager exists; otherwise it starts a
 * TCPClient connection, unless one is already under way, or reports failure to the last activity
 * with code -1. sendAuto resends the stored payload, which TCPClient.closeTCPSocket resets to "".
 * sendLastMessage forces a new TCP connection when both the network and login are up.
 */
package com.daldelin.gsmrelay.network;

import com.daldelin.gsmrelay.GSMRelayApplication;
import com.daldelin.gsmrelay.base.NetBaseActivity;
import com.daldelin.gsmrelay.network.packet.base.OutPacket;

import irene.com.framework.util.LogUtil;

public class OutPackUtil {
    /**
     * Set before any send attempt, so it holds the payload even when sending fails or is deferred.
     */
    public static Object needSendContent = "";

    /**
     * 发送重连信息
     */
    public static void sendAuto() {
        // Only a non-empty String is resent here; a stored OutPacket is never resent by this
        // method, and the "" left by closeTCPSocket skips the send.
        if (needSendContent instanceof String && ((String) needSendContent).length() > 0) {
            sendMessage(needSendContent);
        }
    }

    /**
     * 发送人为重连
     */
    public static void sendLastMessage() {
        LogUtil.println("DaldeLin 启动重联机制");
        // 判断是否连接了网络，连接了网络，就把TCP搞断重来
        if (NetworkUtil.isNetworkConnected(GSMRelayApplication.getInstance()) && GSMRelayApplication.getInstance().isLoginSuccess) {
            // reConnect closes the socket, clears the singleton and the stored payload, then
            // starts a new connect thread.
            GSMRelayApplication.getInstance().isLogin = false;
            TCPClient.instance().reConnect();
        } else {
            ((NetBaseActivity) GSMRelayApplication.getInstance().mLastActivity).notifyTcpPacketArrived(-1, "Send Fail");
        }
    }

    /**
     * 发送普通信息
     */
    public static void sendMessage(Object content) {
        needSendContent = content;
        // With no manager yet, the payload is not written here; it waits in needSendContent for a
        // later sendAuto.
        if (SocketThreadManager.s_SocketManager == null) {
            LogUtil.println("DaldeLin 11 11");
            if (NetworkUtil.isNetworkConnected(GSMRelayApplication.getInstance())) {
                LogUtil.println("DaldeLin 11 12");
                // A client without a manager is still connecting, and a new one connects at once;
                // a reconnect would start a second connect thread and clear needSendContent.
                TCPClient.init();
            } else {
                if (!NetworkUtil.isNetworkConnected(GSMRelayApplication.getInstance())) {
                    ((NetBaseActivity) GSMRelayApplication.getInstance().mLastActivity).notifyTcpPacketArrived(-1, "Send Fail");
                    LogUtil.println("DaldeLin 11 13");
                }
            }
            LogUtil.println("DaldeLin 11 14");
        } else {
            // Failure is reported only when the network is down and login had succeeded; every
            // other case falls through to a direct write, where content of any other type is
            // dropped.
            if (!NetworkUtil.isNetworkConnected(GSMRelayApplication.getInstance()) && GSMRelayApplication.getInstance().isLoginSuccess)
                // 没有网络，发送失败
                ((NetBaseActivity) GSMRelayApplication.getInstance().mLastActivity).notifyTcpPacketArrived(-1, "Send Fail");
            else {
                // 直接发送信息
                if (content instanceof String)
                    SocketThreadManager.getInstance().sendPacket((String) content);
                else if (content instanceof OutPacket)
                    SocketThreadManager.getInstance().sendPacket((OutPacket) content);
            }
        }
    }

}
