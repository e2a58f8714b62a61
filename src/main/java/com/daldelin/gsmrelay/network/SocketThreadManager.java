/*
 * Runs the Wi-Fi link's two threads once TCPClient has connected: a sender that writes each
 * packet through TCPClient off the UI thread, and a reader that waits on TCPClient's selector and
 * hands the text that arrives to the open screen's PacketObserver. releaseInstance stops both.
 */
package com.daldelin.gsmrelay.network;

import com.alibaba.fastjson.JSON;
import com.daldelin.gsmrelay.GSMRelayApplication;
import com.daldelin.gsmrelay.network.observer.PacketObserver;
import com.daldelin.gsmrelay.network.packet.base.OutPacket;

import irene.com.framework.util.LogUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketThreadManager {
    public static SocketThreadManager s_SocketManager = null;

    private final ExecutorService mSendThread = Executors.newSingleThreadExecutor();
    private final Thread mReadThread = new Thread(new Runnable() {
        public void run() {
            readLoop();
        }
    });
    private volatile boolean isRunning = true;

    private SocketThreadManager() {
        mReadThread.start();
    }

    public static synchronized void init() {
        if (s_SocketManager == null) {
            s_SocketManager = new SocketThreadManager();
        }
    }

    public static synchronized SocketThreadManager getInstance() {
        init();
        return s_SocketManager;
    }

    public synchronized void releaseInstance() {
        isRunning = false;
        mReadThread.interrupt();
        mSendThread.shutdownNow();
        if (s_SocketManager == this) {
            s_SocketManager = null;
        }
    }

    public void sendPacket(final String packet) {
        mSendThread.execute(new Runnable() {
            public void run() {
                try {
                    TCPClient.instance().sendMsg(packet);
                } catch (IOException e) {
                    LogUtil.println("DaldeLin send failed: " + e);
                    getObserver().notifyTcpPacketArrived(-1, "Send Fail");
                }
            }
        });
    }

    /**
     * A packet object goes out as its JSON text, the form that NetBaseActivity.getPacket reads.
     */
    public void sendPacket(OutPacket packet) {
        sendPacket(JSON.toJSONString(packet));
    }

    private PacketObserver getObserver() {
        return (PacketObserver) GSMRelayApplication.getInstance().mLastActivity;
    }

    private void readLoop() {
        ByteBuffer buffer = ByteBuffer.allocate(4096);
        while (isRunning) {
            // s_Tcp, not instance(): reading must not open a new connection.
            TCPClient client = TCPClient.s_Tcp;
            Selector selector = client == null ? null : client.getSelector();
            try {
                if (selector == null || !selector.isOpen()) {
                    Thread.sleep(100);
                    continue;
                }
                if (selector.select(500) == 0) {
                    continue;
                }
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    keys.remove();
                    buffer.clear();
                    int count = ((SocketChannel) key.channel()).read(buffer);
                    if (count < 0) {
                        // The module closed the link.
                        key.cancel();
                    } else if (count > 0) {
                        getObserver().notifyTcpPacketArrived(new String(buffer.array(), 0, count, StandardCharsets.UTF_8));
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // The socket or selector was closed while waiting; the loop looks again.
                LogUtil.println("DaldeLin read: " + e);
            }
        }
    }
}
