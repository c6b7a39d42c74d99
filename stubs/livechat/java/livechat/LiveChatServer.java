// Stands in for the live video chat server (rooms, chat, likes, online counts), which can't be
// had: a small working server on 127.0.0.1 speaking the protocol of com.prirator.livevideo's
// LiveClient and command classes. The app finds it through the backend's v1/live/live/hosts.
package livechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * UTF-8 JSON, one object per line each way. A client logs in to a room (cmd 1) and gets the
 * room's like and online counts (13); the others in the room hear of the newcomer (4) and everyone
 * of the new online count (10). A chat line (2) is relayed to the others in the room (5), a batch
 * of likes (8) raises the room's total, which everyone gets (9); a heartbeat (7) needs no answer;
 * a closed connection leaves the room. {@link #endLive} tells a room its live is
 * over (12). Every client command carries "secret", the MD5 (lowercase hex) of its other fields
 * as "key=value" sorted by key and joined with '&amp;', a missing field counting as ""; a command
 * with a wrong secret, bad JSON or an unknown code is answered with cmd -1 and otherwise ignored.
 */
public class LiveChatServer {

    /** The port a run uses (the backend's seed lists 127.0.0.1 at it); tests take a free one. */
    public static final int DEFAULT_PORT = 9501;

    /** The fields each client command is signed over, besides its secret. */
    private static final Map<Integer, String[]> SIGNED = new HashMap<Integer, String[]>();

    static {
        SIGNED.put(1, new String[]{"avatar", "cmd", "name", "room", "uid"});
        SIGNED.put(2, new String[]{"avatar", "cmd", "msg", "name", "room", "uid"});
        SIGNED.put(7, new String[]{"cmd", "msg", "room"});
        SIGNED.put(8, new String[]{"clicks", "cmd", "msg", "room", "uid"});
    }

    private static class Room {
        final List<Connection> members = new ArrayList<Connection>();
        /** Everyone who came in: a uid, or the connection for a visitor. */
        final Set<String> audience = new HashSet<String>();
        final long openTime = System.currentTimeMillis();
        int likes;
    }

    private class Connection implements Runnable {
        final Socket socket;
        final int fd;
        final Writer out;
        Integer room;
        String uid = "";

        Connection(Socket socket, int fd) throws IOException {
            this.socket = socket;
            this.fd = fd;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        handle(this, line);
                    }
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                close(this);
            }
        }

        void send(JSONObject message) {
            try {
                synchronized (out) {
                    out.write(message.toJSONString() + "\r\n");
                    out.flush();
                }
            } catch (IOException e) {
                close(this);
            }
        }
    }

    private final ServerSocket mServerSocket;
    private final Map<Integer, Room> mRooms = new HashMap<Integer, Room>();
    private final List<Connection> mConnections = new ArrayList<Connection>();
    private int mNextFd = 1;

    private LiveChatServer(ServerSocket serverSocket) {
        mServerSocket = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "livechat-accept");
        acceptor.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port). */
    public static LiveChatServer start(int port) {
        try {
            ServerSocket socket = new ServerSocket();
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            return new LiveChatServer(socket);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the chat server on port " + port, e);
        }
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    /** "127.0.0.1:&lt;port&gt;", as the hosts list gives it to the app. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            mServerSocket.close();
        } catch (IOException ignored) {
        }
        List<Connection> connections;
        synchronized (this) {
            connections = new ArrayList<Connection>(mConnections);
        }
        for (Connection connection : connections) {
            close(connection);
        }
    }

    /** The number of clients logged in to the room. */
    public synchronized int onlineCount(int room) {
        Room r = mRooms.get(room);
        return r == null ? 0 : r.members.size();
    }

    /** The room's like total. */
    public synchronized int likes(int room) {
        Room r = mRooms.get(room);
        return r == null ? 0 : r.likes;
    }

    /**
     * Ends the room's live: everyone in it gets cmd 12 with the audience, like total and length
     * (hours:minutes), and the room is closed.
     */
    public synchronized void endLive(int room) {
        Room r = mRooms.remove(room);
        if (r == null) {
            return;
        }
        long minutes = (System.currentTimeMillis() - r.openTime) / 60000;
        JSONObject over = new JSONObject(true);
        over.put("cmd", 12);
        over.put("room", room);
        over.put("audienceNums", r.audience.size());
        over.put("likeNums", String.valueOf(r.likes));
        over.put("videoLen", String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60));
        for (Connection member : new ArrayList<Connection>(r.members)) {
            member.room = null;
            member.send(over);
        }
    }

    /**
     * Drops the connections of a user the way a broken network does (a reset, no goodbye); the
     * rest of the room hears of the new online count.
     */
    public void drop(String uid) {
        List<Connection> dropped = new ArrayList<Connection>();
        synchronized (this) {
            for (Connection connection : mConnections) {
                if (uid.equals(connection.uid)) {
                    dropped.add(connection);
                }
            }
        }
        for (Connection connection : dropped) {
            try {
                connection.socket.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
            close(connection);
        }
    }

    private void accept() {
        while (!mServerSocket.isClosed()) {
            try {
                Socket socket = mServerSocket.accept();
                Connection connection;
                synchronized (this) {
                    connection = new Connection(socket, mNextFd++);
                    mConnections.add(connection);
                }
                Thread reader = new Thread(connection, "livechat-" + connection.fd);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop(), or one failed accept
            }
        }
    }

    private synchronized void handle(Connection c, String line) {
        JSONObject command;
        try {
            command = JSON.parseObject(line);
        } catch (RuntimeException e) {
            error(c, "bad json");
            return;
        }
        int code = command == null ? 0 : command.getIntValue("cmd");
        String[] fields = SIGNED.get(code);
        if (fields == null) {
            error(c, "unknown cmd");
            return;
        }
        if (!sign(command, fields).equals(command.getString("secret"))) {
            error(c, "bad secret");
            return;
        }
        switch (code) {
            case 1:
                login(c, command);
                break;
            case 2:
                chat(c, command);
                break;
            case 8:
                like(c, command);
                break;
            default:
                // 7, the heartbeat, only keeps the connection
                break;
        }
    }

    private void login(Connection c, JSONObject command) {
        int room = command.getIntValue("room");
        if (c.room != null && c.room != room) {
            leave(c);
        }
        Room r = mRooms.get(room);
        if (r == null) {
            r = new Room();
            mRooms.put(room, r);
        }
        c.room = room;
        c.uid = command.getString("uid") == null ? "" : command.getString("uid");
        r.audience.add(c.uid.isEmpty() ? "fd" + c.fd : c.uid);
        // a visitor who signs in logs in again on the same connection, under the new name
        boolean again = r.members.contains(c);
        if (!again) {
            r.members.add(c);
        }

        JSONObject reply = new JSONObject(true);
        reply.put("cmd", 13);
        reply.put("likeNums", r.likes);
        reply.put("onlineNums", r.members.size());
        c.send(reply);
        JSONObject joined = new JSONObject(true);
        joined.put("cmd", 4);
        joined.put("name", command.getString("name"));
        joined.put("avatar", command.getString("avatar"));
        joined.put("room", room);
        joined.put("create_time", System.currentTimeMillis());
        joined.put("fd", c.fd);
        broadcast(r, joined, c);
        if (!again) {
            sendOnline(room, r);
        }
    }

    private void chat(Connection c, JSONObject command) {
        Room r = c.room == null ? null : mRooms.get(c.room);
        if (r == null) {
            error(c, "not in a room");
            return;
        }
        JSONObject message = new JSONObject(true);
        message.put("cmd", 5);
        message.put("uid", command.getString("uid"));
        message.put("room", c.room);
        message.put("name", command.getString("name"));
        message.put("avatar", command.getString("avatar"));
        message.put("msg", command.getString("msg"));
        broadcast(r, message, c);
    }

    private void like(Connection c, JSONObject command) {
        Room r = c.room == null ? null : mRooms.get(c.room);
        int clicks = command.getIntValue("clicks");
        if (r == null || clicks <= 0) {
            error(c, r == null ? "not in a room" : "no clicks");
            return;
        }
        r.likes += clicks;
        JSONObject total = new JSONObject(true);
        total.put("cmd", 9);
        total.put("uid", command.getString("uid"));
        total.put("room", c.room);
        total.put("clicks", clicks);
        total.put("msg", r.likes);
        broadcast(r, total, null);
    }

    private void leave(Connection c) {
        Room r = c.room == null ? null : mRooms.get(c.room);
        if (r != null && r.members.remove(c)) {
            sendOnline(c.room, r);
        }
        c.room = null;
    }

    private void sendOnline(int room, Room r) {
        JSONObject online = new JSONObject(true);
        online.put("cmd", 10);
        online.put("room", room);
        online.put("msg", r.members.size());
        broadcast(r, online, null);
    }

    /** Sends the message to everyone in the room but the one excepted (may be null). */
    private void broadcast(Room r, JSONObject message, Connection except) {
        for (Connection member : new ArrayList<Connection>(r.members)) {
            if (member != except) {
                member.send(message);
            }
        }
    }

    private void error(Connection c, String reason) {
        JSONObject error = new JSONObject(true);
        error.put("cmd", -1);
        error.put("msg", reason);
        c.send(error);
    }

    private void close(Connection c) {
        synchronized (this) {
            if (!mConnections.remove(c)) {
                return;
            }
            leave(c);
        }
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** MD5 of the fields as "key=value" joined with '&amp;' (the names come sorted). */
    static String sign(JSONObject command, String[] fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = command.getString(field);
            sb.append(field).append('=').append(value == null ? "" : value);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server on the port given (or {@link #DEFAULT_PORT}) and prints its address. */
    public static void main(String[] args) {
        LiveChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(server.getAddress());
        System.out.flush();
    }
}
