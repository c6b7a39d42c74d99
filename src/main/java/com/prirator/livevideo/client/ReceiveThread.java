/*
 * Polls the client's reader in a loop: while the socket is alive it reads a line whenever one is
 * ready and passes it to receive; otherwise it requests a reconnect and waits a second before
 * looking again.
 */
package com.prirator.livevideo.client;

import java.io.BufferedReader;
import java.io.IOException;

public class ReceiveThread extends Thread {

    static final String TAG = ReceiveThread.class.getSimpleName();
    private LiveClient mLiveClient;
    /**
     * The loop runs while this is true; LiveClient.disconnect sets it to false.
     */
    private boolean mIsInterrupt = true;

    public ReceiveThread(LiveClient client) {
        mLiveClient = client;
    }

    @Override
    public void run() {
        while (mIsInterrupt) {
            try {
                BufferedReader l_bfr = mLiveClient.getBufferedReader();
                if (mLiveClient.isAlive()) {
                    // ready() means readLine is called only when input is available; when there is
                    // none, the loop comes straight back around.
                    if (l_bfr.ready()) {
                        String msg = l_bfr.readLine();
                        mLiveClient.receive(msg);
                    }
                } else {
                    mLiveClient.reconnectServer();
                    sleep();
                }
            } catch (IOException e) {
                mLiveClient.reconnectServer();
                sleep();
                e.printStackTrace();
            }
        }
    }

    public void setInterrupt(boolean interrupt) {
        mIsInterrupt = interrupt;
    }

    private void sleep() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
