/*
 * Callback PomeloClient runs when a kick package arrives from the server.
 */
package com.melderex.pomelo.websocket;

/**
 * Called when the server kicks the client.
 */
public interface OnKickHandler {

    void onKick();
}
