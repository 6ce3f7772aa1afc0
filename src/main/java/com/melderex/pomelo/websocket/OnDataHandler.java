/*
 * Per-request callback registered by PomeloClient.request; called once with the response whose id
 * matches.
 */
package com.melderex.pomelo.websocket;

import com.melderex.pomelo.protocol.PomeloMessage;

/**
 * Receives the response to a request.
 */
public interface OnDataHandler {

    void onData(PomeloMessage.Message message);
}
