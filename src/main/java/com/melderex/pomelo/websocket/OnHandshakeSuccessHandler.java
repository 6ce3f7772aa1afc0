/*
 * Callback run after PomeloClient has acknowledged a reply with code 200, given the full reply.
 */
package com.melderex.pomelo.websocket;

import org.json.JSONObject;

/**
 * Called once the handshake with the server succeeded.
 */
public interface OnHandshakeSuccessHandler {

    void onSuccess(PomeloClient client, JSONObject handshakeReply);
}
