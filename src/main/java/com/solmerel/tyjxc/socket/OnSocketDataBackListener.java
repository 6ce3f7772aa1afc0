/*
 * Reply callbacks for SocketMgr requests, run on its handler's thread; onError gets bodies whose
 * code is "-1".
 */
package com.solmerel.tyjxc.socket;

import com.melderex.pomelo.protocol.PomeloMessage;

public interface OnSocketDataBackListener {
    void onData(PomeloMessage.Message message);

    void onError(PomeloMessage.Message message);
}
