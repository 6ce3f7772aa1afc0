/*
 * Callback PomeloClient forwards its socket's close event to: code, reason and whether the remote
 * side closed.
 */
package com.melderex.pomelo.websocket;

/**
 * Called when the socket has closed.
 */
public interface OnCloseHandler {

    void onClose(int code, String reason, boolean remote);
}
