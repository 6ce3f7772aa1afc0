/*
 * Callback interface through which a notification message is handed over for handling.
 */
package com.melderex.pomelo.websocket;

import com.melderex.pomelo.protocol.PomeloMessage;

public interface OnNotifyHandler {

    void onNotify(PomeloMessage.Message notify);
}
