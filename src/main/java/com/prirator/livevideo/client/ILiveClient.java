package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

/**
 * A chat connection: one socket to a chat host, commands written and read one per line.
 */
public interface ILiveClient {

    void connect(String ip, int port);

    void disconnect();

    void reconnect(String ip, int port);

    /**
     * Takes one line read from the server.
     */
    void receive(String data);

    void send(BaseCmd cmd);

    Byte[] encode(BaseCmd msg);

    /**
     * The command a received line holds, or null when it can't be read.
     */
    BaseCmd decode(String data);

    boolean isAlive();
}
