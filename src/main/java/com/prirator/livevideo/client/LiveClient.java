/*
 * Keeps one TCP connection to a live server and exchanges newline-terminated UTF-8 JSON commands
 * over it. connect opens the socket, then starts a send thread fed by the CmdMgr queue, a receive
 * thread that hands each line to receive, and a 35-second heartbeat; decoded commands reach the UI
 * through LiveUIDispatcher. Write failures and a dead socket call reconnectServer, which swaps in
 * a new socket under the object's lock but keeps the running threads, since they fetch the reader
 * and writer anew on each pass. disconnect tears it all down and marks the client closed, so
 * reconnect does nothing until connect runs again.
 */
package com.prirator.livevideo.client;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prirator.livevideo.command.BaseCmd;
import com.prirator.livevideo.command.CmdConstant;
import com.prirator.livevideo.command.FavoriteNumCmd;
import com.prirator.livevideo.command.HeartCmd;
import com.prirator.livevideo.command.LiveOverCmd;
import com.prirator.livevideo.command.LoginReturnCmd;
import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.OnlineNumCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.command.SignUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveClient implements ILiveClient {
    /**
     * socket 服务器
     */
    private Socket mSocket;
    /**
     * 发送信息是否停止
     */
    private boolean mIsClosed = false;
    /**
     * 字符传输流
     */
    private BufferedReader mBufferedReader;
    private BufferedWriter mBufferedWriter;
    /**
     * 线程池
     */
    private ScheduledExecutorService mSchedule;

    private SendThread mSendThread;
    private ReceiveThread mReceiveThread;

    private LiveUIDispatcher mUIDispatcher;

    private String mIP;
    private int mPort;
    private int mRoom;

    public LiveClient(Handler handler) {
        mUIDispatcher = new LiveUIDispatcher(handler);
    }

    /**
     * 连接服务器
     */
    public void connectServer(final String ip, final int port) {
        mIP = ip;
        mPort = port;
        // Runs on a new thread because connect can block for up to 30 seconds on the socket
        // connect.
        new Thread(new Runnable(){
            @Override
            public void run() {
                connect(ip, port);
            }
        }).start();
    }

    /**
     * 重连
     */
    public void reconnectServer() {
        // A retry for a socket that connect() or an earlier retry has since replaced does nothing.
        final Socket failed = mSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taking the client's lock serializes this retry with connect and reconnect, both
                // synchronized, so the socket comparison and the reconnect happen as one step.
                synchronized (LiveClient.this) {
                    if (mSocket == failed) {
                        reconnect(mIP, mPort);
                    }
                }
            }
        }).start();
    }

    @Override
    public synchronized void connect(String ip, int port) {
        mIsClosed = false;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mSocket = new Socket();
        try {
            mUIDispatcher.onConnectStart();
            // Waits at most 30000 ms; a timeout or refusal lands in the catch and is reported as a
            // connect failure carrying the exception message.
            mSocket.connect(new InetSocketAddress(ip, port), 30000);
            mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
            mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));
            // Threads are created only when their fields are null, which they are after a
            // disconnect; a repeated connect keeps the existing threads.
            startWork();
            startHeart();
            mUIDispatcher.onConnectSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            mUIDispatcher.onConnectFail(e.getMessage());
        }
    }

    /**
     * Closes the socket, then passes false to each live worker thread, which ends its loop after
     * the current pass, and finally stops the heartbeat; unlike connect and reconnect it is not
     * synchronized.
     */
    @Override
    public void disconnect() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
            if (mSendThread != null && mSendThread.isAlive()) {
                mSendThread.setInterrupt(false);
                mSendThread = null;
            }
            if (mReceiveThread != null && mReceiveThread.isAlive()) {
                mReceiveThread.setInterrupt(false);
                mReceiveThread = null;
            }
            if (mBufferedWriter != null) {
                mBufferedWriter.close();
            }
            if (mBufferedReader != null) {
                mBufferedReader.close();
            }
            if (mSchedule != null) {
                mSchedule.shutdownNow();
            }
            // Discards queued commands along with the CmdMgr singleton itself; a later getInstance
            // starts with an empty queue.
            CmdMgr.getInstance().destroy();
            mIsClosed = true;
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Acts only while mIsClosed is false. Unlike connect, it restarts neither the worker threads
     * nor the heartbeat; it only replaces the socket and streams, which the running threads read
     * through the getters.
     */
    @Override
    public synchronized void reconnect(String ip, int port) {
        if (!mIsClosed) {
            try {
                if (mSocket != null) {
                    mSocket.close();// 关闭socket
                }
                if (mBufferedWriter != null) {
                    mBufferedWriter.close();
                    // Nulled so that send, which skips a null writer, writes nothing while the new
                    // connection is being made.
                    mBufferedWriter = null;
                }
                if (mBufferedReader != null) {
                    mBufferedReader.close();
                    mBufferedReader = null;
                }

                mSocket = new Socket();
                mUIDispatcher.onReconnect();
                mSocket.connect(new InetSocketAddress(ip, port), 30000);
                mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
                mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));
                mUIDispatcher.onConnectSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                mUIDispatcher.onConnectFail(e.getMessage());
            }
        }
    }

    public void heart() {
        HeartCmd cmd = new HeartCmd();
        cmd.room = mRoom;
        cmd.secret = SignUtil.makeSign(cmd);
        // Queued rather than written directly, so heartbeats go out on the send thread in order
        // with the other commands.
        CmdMgr.getInstance().addCmd(cmd);
    }

    @Override
    public void receive(String data) {
        // Empty or null lines are dropped; any other line is decoded and dispatched even when
        // decoding yields null.
        if (!TextUtils.isEmpty(data)) {
            BaseCmd cmd = decode(data);
            mUIDispatcher.onReceive(cmd);
        }
    }

    @Override
    public void send(BaseCmd cmd) {
        try {
            // Read once into a local because reconnect may null the field between the null check
            // and the write.
            BufferedWriter writer = mBufferedWriter;
            if (cmd != null && writer != null) {
                writer.write(cmd.toJson() + "\r\n");
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            reconnectServer();
        }
    }

    @Override
    public Byte[] encode(BaseCmd msg) {
        return new Byte[0];
    }

    @Override
    public BaseCmd decode(String data) {
        BaseCmd l_result = null;
        try {
            JSONObject jo = new JSONObject(data);
            // optInt gives 0 when cmd is absent or not a number, and text that is not a JSON
            // object ends in the catch with a null result.
            int cmd = jo.optInt("cmd");
            l_result = parseJson(data, cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return l_result;
    }

    /**
     * 判断网络是否连接
     * 
     * @return true 连接中, false断开
     */
    @Override
    public boolean isAlive() {
        // Closed is checked as well as connected because a socket that has connected once keeps
        // reporting connected after it is closed.
        return !mSocket.isClosed() && mSocket.isConnected();
    }

    /**
     * 解析 JSON
     * 
     * @param data
     * @param cmd
     * @return
     */
    private BaseCmd parseJson(String data, int cmd) {
        // The cmd code only selects the target class; fastjson then maps the whole original text
        // onto it, and a code with no case gives null.
        BaseCmd l_result = null;
        switch (cmd) {
            case CmdConstant.CMD_S_ONLINE_USERS:
                l_result = JSON.parseObject(data, OnlineNumCmd.class);
                break;
            case CmdConstant.CMD_S_OTHER_MSG:
                l_result = JSON.parseObject(data, ReceiveMsgCmd.class);
                break;
            case CmdConstant.CMD_S_LOVE:
                l_result = JSON.parseObject(data, FavoriteNumCmd.class);
                break;
            case CmdConstant.CMD_S_LIVE_OVER:
                l_result = JSON.parseObject(data, LiveOverCmd.class);
                break;
            case CmdConstant.CMD_S_LOGIN_RETURN:
                l_result = JSON.parseObject(data, LoginReturnCmd.class);
                break;
            case CmdConstant.CMD_S_NEW_USER:
                l_result = JSON.parseObject(data, NewPlayerCmd.class);
                break;
            default:
                break;
        }
        return l_result;
    }

    public BufferedWriter getBufferedWriter() {
        return mBufferedWriter;
    }

    public BufferedReader getBufferedReader() {
        return mBufferedReader;
    }

    /**
     * 开启心跳
     */
    private void startHeart() {
        // Shuts down any earlier heartbeat executor so repeated connects don't leave two timers
        // queuing heartbeats.
        if (mSchedule != null) {
            mSchedule.shutdownNow();
        }
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // The first beat comes 35 s after connect and each later one 35 s after the previous run
        // ends, since a fixed delay counts from completion.
        mSchedule.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                heart();
            }
        }, 35000L, 35000L, TimeUnit.MILLISECONDS);
    }

    private void startWork() {
        if (mSendThread == null) {
            mSendThread = new SendThread(this);
            mSendThread.start();
        }
        if (mReceiveThread == null) {
            mReceiveThread = new ReceiveThread(this);
            mReceiveThread.start();
        }
    }

    public void setRoom(int room) {
        mRoom = room;
    }
}
