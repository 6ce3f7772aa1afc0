/*
 * Keeps the socket connection alive in the background: creation hands SocketMgr this service's
 * handler, and each start asks it to connect. Codes SocketMgr posts to that handler are
 * rebroadcast, so any receiver can react without binding.
 */
package com.solmerel.tyjxc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.SocketMgr;

public class SocketService extends Service {

    // Turns SocketMgr handler codes into broadcasts
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            // Other codes, such as MSG_ERROR from SocketMgr, set no action yet still reach
            // sendBroadcast.
            switch (msg.what) {
                case JConstant.MSG_SHAKE_ONSUCCESS:
                    intent.setAction(JConstant.R_SHAKE_SUCCESS);
                    break;
                case JConstant.MSG_KICKOFF:
                    intent.setAction(JConstant.R_KICKOFF);
                    break;
                case JConstant.MSG_CLOSE:
                    intent.setAction(JConstant.R_CLOSE);
                    break;
                case JConstant.MSG_NOTIFY:
                    intent.setAction(JConstant.R_NOTIFY);
                    break;
            }
            sendBroadcast(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate precedes onStartCommand, so the handler is in place before connect() can
        // trigger any callback.
        SocketMgr.getInstance().setHandler(mHandler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // connect() returns at once while connected, so repeated starts open no extra socket.
        SocketMgr.getInstance().connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
