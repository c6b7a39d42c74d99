/*
 * Drains the CmdMgr queue on its own thread, blocking until a command arrives and writing each one
 * through LiveClient.send; null results from an interrupted wait are skipped, and the loop runs
 * until its flag is set to false.
 */
package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

public class SendThread extends Thread {
    static final String TAG = SendThread.class.getSimpleName();
    private LiveClient mLiveClient;
    private boolean mIsInterrupt = true;

    public SendThread(LiveClient client) {
        mLiveClient = client;
    }

    @Override
    public void run() {
        while(mIsInterrupt) {
            BaseCmd cmd = CmdMgr.getInstance().getCmd();
            if(cmd != null) {
                mLiveClient.send(cmd);
            }
        }
    }

    public void setInterrupt(boolean interrupt) {
        mIsInterrupt = interrupt;
    }

}
