/*
 * Callback PomeloClient reports socket, send, frame-decoding and handshake failures to.
 */
package com.melderex.pomelo.websocket;

/**
 * Receives socket, protocol and handshake errors.
 */
public interface OnErrorHandler {

    void onError(Exception e);
}
