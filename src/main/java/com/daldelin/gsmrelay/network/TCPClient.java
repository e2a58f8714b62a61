/*
 * Keeps one non-blocking NIO socket channel to the Wi-Fi module's host (a setting) and fixed port
 * and reports connect results to the foreground activity. Constructing a client starts a
 * background thread. That thread opens
 * and configures the channel, registers it for reads on a new Selector, then posts a result to a
 * main-looper Handler. The Handler sets isInitialized and notifies mLastActivity with 182 on
 * success or 184 on failure. sendMsg writes straight to the channel, and getSelector hands out the
 * read selector. closeTCPSocket clears the static singleton and OutPackUtil's stored payload along
 * with the channel.
 */
package com.daldelin.gsmrelay.network;

import android.os.Handler;
import android.os.Message;

import com.daldelin.gsmrelay.GSMRelayApplication;
import com.daldelin.gsmrelay.base.NetBaseActivity;

import irene.com.framework.util.LogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TCPClient {
    /**
     * Cleared by closeTCPSocket and by a failure message, so the next instance() builds and
     * connects a new client.
     */
    public static TCPClient s_Tcp = null;
    /**
     * Written only by the Handler on the main thread, so it becomes true some time after the
     * connect thread finishes.
     */
    public boolean isInitialized = false;
    private String hostIp;
    private int hostListenningPort;

    // ***************************************************************************
    private Selector selector;

    /**
     * Bound to the main looper so activity notifications and flag updates run on the UI thread
     * rather than the connect thread.
     */
    private Handler mHandler =
            new Handler(GSMRelayApplication.getInstance().getMainLooper()) {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case INITIALIZE_FAIL:
                            LogUtil.println("DaldeLin 初始化失败");
                            ((NetBaseActivity) GSMRelayApplication.getInstance().mLastActivity). notifyTcpPacketArrived(184, null);
                            isInitialized = false;
                            s_Tcp = null;
                            break;
                        case INITIALIZE_SUCCESS:
                            LogUtil.println("DaldeLin 初始化成功");
                            ((NetBaseActivity) GSMRelayApplication.getInstance().mLastActivity). notifyTcpPacketArrived(182, null);
                            isInitialized = true;
                            break;
                    }
                }
            };
    SocketChannel socketChannel;
    // 进行初始化
    private static final int INITIALIZE_SUCCESS = 1;
    private static final int INITIALIZE_FAIL = -1;

    /**
     * The Wi-Fi module's address: the system property gsmrelay.wifi.host, 10.10.100.254 when unset.
     */
    private static String moduleHost() {
        return System.getProperty("gsmrelay.wifi.host", "10.10.100.254");
    }

    // Creates singleton tcpClient
    public synchronized static TCPClient instance() {
        LogUtil.println("DaldeLin 11 初始化远程线程成功 s_Tcp: "+  s_Tcp);
        if (s_Tcp == null) {
            // The constructor starts the connect thread at once, so the returned client is usually
            // not connected yet.
            s_Tcp = new TCPClient(moduleHost(), 8899);
        }
        return s_Tcp;
    }

    // Creates singleton tcpClient
    public static boolean init() {
        // Returns false when it has just created the client and true when one already existed.
        if (s_Tcp == null) {
            s_Tcp = new TCPClient(moduleHost(), 8899);
            return false;
        } else return true;
    }

    public TCPClient(String HostIp, int HostListenningPort) {
        hostIp = HostIp;
        hostListenningPort = HostListenningPort;
        initialize();
    }

    /**
     * 初始化
     */
    public void initialize() {
        Thread connectThread = new Thread(new Runnable() {

            public void run() {
                // Stays true unless selector registration succeeds; the finally block then closes
                // whatever was half opened.
                boolean noRes = true;
                try {
                    LogUtil.println("DaldeLin hostIp: " + hostIp + " hostListenningPort: " + hostListenningPort);
                    // Opening with an address blocks this thread until the connection completes or
                    // throws.
                    socketChannel = SocketChannel.open(new InetSocketAddress(hostIp, hostListenningPort));
                    LogUtil.println("DaldeLin socketChannel: " + socketChannel);
                    if (socketChannel != null) {
                        socketChannel.socket().setTcpNoDelay(false);
                        socketChannel.socket().setKeepAlive(true);
                        socketChannel.socket().setSoTimeout(15000);
                        // Non-blocking mode is required before register; registering a blocking
                        // channel throws.
                        socketChannel.configureBlocking(false);
                        selector = Selector.open();
                        if (selector != null) {
                            socketChannel.register(selector, SelectionKey.OP_READ);
                            noRes = false;
                        }
                        mHandler.sendEmptyMessage(INITIALIZE_SUCCESS);
                    }
                } catch (Exception e) {
                    LogUtil.println("DaldeLin e: " + e);
                    mHandler.sendEmptyMessage(INITIALIZE_FAIL);
                } finally {
                    try {
                        if (noRes && selector != null) selector.close();
                        if (noRes && socketChannel != null) socketChannel.close();
                    } catch (IOException e2) {
                        // An error while closing partial resources is also reported as a failed
                        // initialisation.
                        mHandler.sendEmptyMessage(INITIALIZE_FAIL);
                        LogUtil.println("DaldeLin e2: " + e2);
                    }
                }
            }
        });
        connectThread.start();
    }

    /**
     * A positive timeout blocks up to that many milliseconds and zero polls once. A negative
     * timeout never selects, so nkeys stays 0. Any case with no ready key throws; for example, 500
     * with nothing readable throws after about 500 ms.
     */
    static void blockUntil(SelectionKey key, long timeout) throws IOException {
        int nkeys = 0;    // Keys ready
        if (timeout > 0) nkeys = key.selector().select(timeout);
        else if (timeout == 0) nkeys = key.selector().selectNow();
        if (nkeys == 0) throw new SocketTimeoutException();
    }

    public void sendMsg(String message) throws IOException {
        // A single non-blocking write may accept fewer bytes than the buffer holds, so it writes
        // until none are left.
        byte[] locBuff = message.getBytes("utf-8");
        ByteBuffer writeBuffer = ByteBuffer.wrap(locBuff);
        // A null channel, before connecting finishes or after a failure, surfaces to the caller as
        // IOException.
        if (socketChannel != null) while (writeBuffer.hasRemaining()) socketChannel.write(writeBuffer);
        else throw new IOException();
    }

    public void sendMsg(byte[] bytes) throws IOException {
        ByteBuffer writeBuffer = ByteBuffer.wrap(bytes);
        if (socketChannel != null) while (writeBuffer.hasRemaining()) socketChannel.write(writeBuffer);
        else throw new IOException();
    }

    /**
     * Synchronized with repareRead, which replaces the selector field.
     */
    public synchronized Selector getSelector() {
        return selector;
    }

    // ***************************************************************************

    public boolean isConnect() {
        boolean isConnect = false;
        if (socketChannel == null) return isConnect;
        else {
            // True only when a channel exists, the success message has been handled and the
            // channel reports connected.
            if (isInitialized) isConnect = socketChannel.isConnected();
            return isConnect;
        }
    }

    public void reConnect() {
        // Closing first releases the old channel and selector and nulls s_Tcp; initialize then
        // opens new ones on this object, so a later instance() call creates a separate client.
        closeTCPSocket();
        initialize();
    }

    /**
     * 判断网络是否完全 屏蔽掉了
     */
    public boolean canConnectToServer() {
        // True when no channel exists or the urgent byte 255 is sent; false when the network is
        // down or the send throws.
        boolean result = false;
        try {
            if (socketChannel != null) {
                if (!NetworkUtil.isNetworkConnected(GSMRelayApplication.getInstance()))           // 当网络被完全屏蔽时
                    return result;
                socketChannel.socket().sendUrgentData(255);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void closeTCPSocket() {
        isInitialized = false;
        s_Tcp = null;
        // Resetting the stored payload means sendAuto sends nothing after this close.
        OutPackUtil.needSendContent = "";
        try {
            // Close errors are swallowed so the selector close below still runs.
            if (socketChannel != null) socketChannel.close();
        } catch (IOException e1) {
        }
        try {
            if (selector != null) selector.close();
        } catch (IOException e1) {
        }
    }

    public synchronized void repareRead() {
        if (socketChannel != null) {
            try {
                // A new selector replaces the field; the previous one is closed first, which also
                // drops the channel's registration with it.
                if (selector != null) selector.close();
                selector = Selector.open();
                socketChannel.register(selector, SelectionKey.OP_READ);
            } catch (ClosedChannelException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
