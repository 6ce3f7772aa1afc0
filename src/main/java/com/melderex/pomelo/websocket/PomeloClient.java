/*
 * Runs a Pomelo session over a Java-WebSocket client. connect creates the inner Socket; its onOpen
 * sends the handshake, and the server's handshake reply is acknowledged, starts the heartbeat
 * timer and fires the success callback. Incoming frames are split into packages and sent by type
 * to the handshake, data or kick handling. Requests take increasing ids, and the response with the
 * same id is matched to its stored handler and route. Events from a socket that is no longer the
 * current one are ignored for data, and they do not stop the heartbeat.
 */
package com.melderex.pomelo.websocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

/**
 * Pomelo client over a binary WebSocket: handshake, heartbeats, requests
 * with responses, notifies, pushes and kicks. Callbacks run on the socket's thread.
 */
public class PomeloClient {

    /**
     * Handshake body sent as soon as the socket opens.
     */
    private static final String HANDSHAKE_JSON =
            "{\"sys\":{\"type\":\"java-websocket\",\"version\":\"0.1.0\"},\"user\":{}}";

    private final URI uri;
    /**
     * Starts at 0, so incrementAndGet makes the first request id 1.
     */
    private final AtomicInteger requestId = new AtomicInteger(0);
    /**
     * Holds pending requests keyed by id, with the route in the map below. An entry is removed
     * when its response arrives or its send fails.
     */
    private final Map<Integer, OnDataHandler> handlers = new ConcurrentHashMap<Integer, OnDataHandler>();
    private final Map<Integer, String> routes = new ConcurrentHashMap<Integer, String>();

    /**
     * Replaced by each connect. The inner Socket compares itself with this field to tell whether
     * its events are stale.
     */
    private volatile Socket socket;
    /**
     * Changed only inside the synchronized startHeartbeat and stopHeartbeat.
     */
    private Timer heartbeatTimer;

    private volatile OnHandshakeSuccessHandler onHandshakeSuccessHandler;
    private volatile OnErrorHandler onErrorHandler;
    private volatile OnKickHandler onKickHandler;
    private volatile OnNotifyHandler onNotifyHandler;
    private volatile OnCloseHandler onCloseHandler;

    public PomeloClient(URI uri) {
        this.uri = uri;
    }

    public void setOnHandshakeSuccessHandler(OnHandshakeSuccessHandler handler) {
        this.onHandshakeSuccessHandler = handler;
    }

    public void setOnErrorHandler(OnErrorHandler handler) {
        this.onErrorHandler = handler;
    }

    public void setOnKickHandler(OnKickHandler handler) {
        this.onKickHandler = handler;
    }

    public void setOnNotifyHandler(OnNotifyHandler handler) {
        this.onNotifyHandler = handler;
    }

    public void setOnCloseHandler(OnCloseHandler handler) {
        this.onCloseHandler = handler;
    }

    /** Starts connecting (non-blocking); the handshake follows once the socket opens. */
    public void connect() {
        // Stored before connect so that the new socket's first events already pass the socket ==
        // this checks.
        Socket s = new Socket(uri);
        socket = s;
        s.connect();
    }

    /** Closes the socket and stops the heartbeat. */
    public void close() {
        // The timer is stopped here as well, because onClose stops it only when the closing socket
        // is still the current one.
        stopHeartbeat();
        Socket s = socket;
        if (s != null) {
            s.close();
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isOpen();
    }

    /** Sends a request; {@code handler} gets the response with the same id. */
    public void request(String route, String json, OnDataHandler handler) {
        // An id is used even when there is no handler; with no handler, the response is dropped in
        // onData.
        int id = requestId.incrementAndGet();
        if (handler != null) {
            handlers.put(id, handler);
            routes.put(id, route);
        }
        // If sending fails, the error handler has already been told, and the pending entry is
        // removed so it cannot linger.
        if (!send(PomeloMessage.encodeMessage(id, PomeloMessage.TYPE_REQUEST, route, bodyOf(json)))) {
            handlers.remove(id);
            routes.remove(id);
        }
    }

    /** Sends a message of the given type (1 notify; 0 request with a fresh id and no handler). */
    public void sendMessage(int type, String route, String json) {
        // A notify gets id 0, which encodeMessage does not write because notify has no id field.
        int id = type == PomeloMessage.TYPE_REQUEST ? requestId.incrementAndGet() : 0;
        send(PomeloMessage.encodeMessage(id, type, route, bodyOf(json)));
    }

    private static String bodyOf(String json) {
        // A null or empty body is sent as the empty JSON object "{}".
        return StringUtils.isEmpty(json) ? "{}" : json;
    }

    private boolean send(byte[] message) {
        return sendPackage(PomeloMessage.PACKAGE_DATA, message);
    }

    /**
     * Only a missing or closed socket is caught and reported; the return value tells request
     * whether to drop its pending handler.
     */
    private boolean sendPackage(int type, byte[] body) {
        Socket s = socket;
        try {
            if (s == null) {
                throw new WebsocketNotConnectedException();
            }
            s.send(PomeloMessage.encodePackage(type, body));
            return true;
        } catch (WebsocketNotConnectedException e) {
            error(e);
            return false;
        }
    }

    private void error(Exception e) {
        OnErrorHandler h = onErrorHandler;
        if (h != null) {
            h.onError(e);
        }
    }

    /**
     * Any previous timer is cancelled first, so only one heartbeat runs. The daemon thread does
     * not keep the JVM alive. With 25 seconds, the first beat comes after 25000 ms and then every
     * 25000 ms.
     */
    private synchronized void startHeartbeat(int seconds) {
        stopHeartbeat();
        // The socket is captured once, so this timer never pings a socket opened later.
        final Socket s = socket;
        heartbeatTimer = new Timer("pomelo-heartbeat", true);
        heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A socket that is not open is skipped rather than sent to.
                if (s.isOpen()) {
                    try {
                        s.send(PomeloMessage.encodePackage(PomeloMessage.PACKAGE_HEARTBEAT, null));
                    } catch (WebsocketNotConnectedException ignored) {
                        // closing; onClose stops the timer
                    }
                }
            }
        }, seconds * 1000L, seconds * 1000L);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * The steps run in order: parse the reply, require code 200, send the acknowledgement, start
     * the heartbeat, then call the success handler. A missing code reads as 0 and fails.
     */
    private void onHandshake(byte[] body) {
        JSONObject reply;
        try {
            reply = new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            error(e);
            return;
        }
        int code = reply.optInt("code", 0);
        if (code != 200) {
            error(new Exception("Pomelo handshake failed, code " + code + ": " + reply));
            return;
        }
        sendPackage(PomeloMessage.PACKAGE_HANDSHAKE_ACK, null);
        JSONObject sys = reply.optJSONObject("sys");
        // The heartbeat interval in seconds comes from sys.heartbeat. A value that is missing or
        // not positive means no timer is started.
        int heartbeat = sys == null ? 0 : sys.optInt("heartbeat", 0);
        if (heartbeat > 0) {
            startHeartbeat(heartbeat);
        }
        OnHandshakeSuccessHandler h = onHandshakeSuccessHandler;
        if (h != null) {
            h.onSuccess(this, reply);
        }
    }

    private void onData(byte[] body) {
        // The type is taken from the flag before decoding, so responses and pushes can be told
        // apart.
        int type = PomeloMessage.messageType(body);
        PomeloMessage.Message message = PomeloMessage.decodeMessage(body);
        if (type == PomeloMessage.TYPE_RESPONSE) {
            // Removing the entry makes each handler fire at most once. A response with an unknown
            // id is dropped.
            OnDataHandler h = handlers.remove(message.getId());
            String route = routes.remove(message.getId());
            if (h != null) {
                // A new Message is built because decoded responses have a null route; the stored
                // request route is put back.
                h.onData(new PomeloMessage.Message(message.getId(), route, message.getBody()));
            }
        } else if (type == PomeloMessage.TYPE_PUSH) {
            OnNotifyHandler h = onNotifyHandler;
            if (h != null) {
                h.onNotify(message);
            }
        }
    }

    private void onPackage(byte[] pkg) {
        byte[] body = PomeloMessage.packageBody(pkg);
        // The body is copied out before dispatch. Kick packages ignore it.
        switch (PomeloMessage.packageType(pkg)) {
            case PomeloMessage.PACKAGE_HANDSHAKE:
                onHandshake(body);
                break;
            case PomeloMessage.PACKAGE_DATA:
                onData(body);
                break;
            case PomeloMessage.PACKAGE_KICK:
                OnKickHandler h = onKickHandler;
                if (h != null) {
                    h.onKick();
                }
                break;
            // Handshake-ack, heartbeat and unknown package types fall through here.
            default:
                // heartbeats from the server are just accepted
                break;
        }
    }

    /** The underlying Java-WebSocket client, forwarding events to the outer client. */
    private class Socket extends WebSocketClient {

        Socket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            // Sent straight on this socket; the server's answer arrives as a handshake package
            // handled by onHandshake.
            send(PomeloMessage.encodePackage(PomeloMessage.PACKAGE_HANDSHAKE,
                    HANDSHAKE_JSON.getBytes(StandardCharsets.UTF_8)));
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Frames from a socket that connect has since replaced are dropped.
            if (socket != this) {
                return;
            }
            // The buffer's remaining bytes are copied, because the decoders work on arrays.
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            try {
                for (byte[] pkg : PomeloMessage.decodePackages(data)) {
                    onPackage(pkg);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                error(e);
            }
        }

        @Override
        public void onMessage(String message) {
            // Pomelo uses binary frames only
        }

        @Override
        public void onError(Exception ex) {
            error(ex);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Only the current socket stops the heartbeat, but the close handler is told about
            // every socket.
            if (socket == this) {
                stopHeartbeat();
            }
            OnCloseHandler h = onCloseHandler;
            if (h != null) {
                h.onClose(code, reason, remote);
            }
        }
    }
}
