/*
 * Process-wide singleton that owns a Pomelo websocket client and turns app calls into server
 * requests. connect() builds the client and registers the close, error, kick, notify and handshake
 * callbacks. The handshake callback keeps the live client in mClient and records the login time
 * and version data in JConstant. Every request method Gson-serializes its argument and sends it on
 * a fixed route through mClient, and dataHandler routes the reply onto mHandler's thread.
 * setHandler must come before connect(), and requests only work after a handshake has set mClient.
 */
package com.solmerel.tyjxc.socket;

import android.os.Handler;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.model.RemoteVersion;
import com.solmerel.tyjxc.util.LogUtil;
import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.websocket.OnCloseHandler;
import com.melderex.pomelo.websocket.OnDataHandler;
import com.melderex.pomelo.websocket.OnErrorHandler;
import com.melderex.pomelo.websocket.OnHandshakeSuccessHandler;
import com.melderex.pomelo.websocket.OnKickHandler;
import com.melderex.pomelo.websocket.OnNotifyHandler;
import com.melderex.pomelo.websocket.PomeloClient;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMgr {
    // the setting tyjxc.server points the app at another server
    private static final String URL = "ws://203.0.113.10:3010";

    /**
     * Latest server push, overwritten on every notify before MSG_NOTIFY is sent. Whoever handles
     * the resulting broadcast reads it from here, and a newer push replaces it whether or not the
     * old one was read.
     */
    public static PomeloMessage.Message mNotifyMessage;

    /**
     * Must be set before connect(). Replies and pushes are dropped while it is null, and the
     * close, error, kick and handshake callbacks call it with no null check.
     */
    private Handler mHandler;

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static SocketMgr socketMgr = new SocketMgr();

    public static SocketMgr getInstance() {
        return socketMgr;
    }

    /**
     * Replacing the handler affects only callbacks that fire afterwards; runnables already posted
     * stay on the old handler's queue.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * Client that connect() opens. Connection state is its presence plus its own isConnected(),
     * and disconnect() and onKick clear it.
     */
    private PomeloClient gateConnector;
    /**
     * Client passed to the handshake callback and used by every request. disconnect() and onKick
     * leave it untouched, so it keeps pointing at the last handshaken client.
     */
    private PomeloClient mClient;
    // A body with code "-1" is reported as an error. Each reply goes to the listener that its own
    // request was sent with.
    private OnDataHandler dataHandler(final OnSocketDataBackListener l) {
        // A new handler is built per request so each call's listener is captured separately. With
        // a null mHandler the reply is dropped; with a null l it is posted but ignored.
        return new OnDataHandler() {
            @Override
            public void onData(final PomeloMessage.Message message) {
                if (mHandler != null) {
                    // post moves the body check and listener call onto the looper the handler
                    // belongs to, which is the main thread for the one SocketService creates.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                try {
                                    // Example: a body {"code":"-1"} goes to onError and
                                    // {"code":"0"} to onData. A body without a code key throws
                                    // JSONException, so neither listener method runs and only the
                                    // stack trace is printed.
                                    if (message.getBodyJson().getString("code").equals("-1")) {
                                        l.onError(message);
                                    } else {
                                        l.onData(message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });

                }
            }
        };
    }

    /**
     * No-op while the current client is connected. Otherwise a stale client is dropped and a fresh
     * one built, and the handshake is reported later through onGateHandshakeSuccessHandler.
     */
    public void connect() {
        if (!isConnected()) {
            LogUtil.l();
            // an old client that is no longer connected is closed before it is replaced
            disconnect();
            try {
                // A malformed address makes new URI throw before assignment, leaving gateConnector
                // null.
                gateConnector = new PomeloClient(new URI(System.getProperty("tyjxc.server", URL)));
                // Callbacks are attached before connect() is called, so they are in place for
                // every event that follows it.
                gateConnector.setOnHandshakeSuccessHandler(onGateHandshakeSuccessHandler);
                gateConnector.setOnErrorHandler(onErrorHandler);
                gateConnector.setOnKickHandler(onKickHandler);
                gateConnector.setOnNotifyHandler(onNotifyHandler);
                gateConnector.setOnCloseHandler(onCloseHandler);
                gateConnector.connect();

            } catch (Exception e) {

            }

        }
    }


    /**
     * Runs for closes that disconnect() did not start, since disconnect() detaches this handler
     * first. It reports MSG_ERROR, then drops the client so the next connect() builds a new one.
     */
    private OnCloseHandler onCloseHandler = new OnCloseHandler() {
        @Override
        public void onClose(int code, String msg, boolean remote) {
            mHandler.sendEmptyMessage(JConstant.MSG_ERROR);
            disconnect();
        }
    };

    /**
     * Does nothing when gateConnector is already null, so a repeated call has no further effect;
     * mClient is not cleared here.
     */
    public void disconnect() {
        if (gateConnector != null) {
            // a close asked for here must not come back through onCloseHandler
            gateConnector.setOnCloseHandler(null);
            gateConnector.close();
            gateConnector = null;
        }
    }

    public boolean isConnected() {
        // False before the first connect(), after disconnect() or a kick, and whenever the client
        // reports it is not connected; connect() relies on this to decide whether to rebuild.
        return gateConnector != null && gateConnector.isConnected();
    }

    /*================向服务器发送消息接口=================*/


    public void findPassByEmail(Object object, OnSocketDataBackListener l) {
        // Pattern shared by every request below: a new Gson turns object into JSON,
        // mClient.request sends it on a fixed route, and dataHandler(l) delivers the reply. Before
        // any handshake mClient is null, so the request throws, the exception is printed and l is
        // never called.
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);

            mClient.request("connector.entryHandler.findPassByEmail", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent as a notify, which expects no reply, so l is never passed on or called and callers get
     * no confirmation.
     */
    public void logout(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);

            mClient.sendMessage(PomeloMessage.TYPE_NOTIFY, "connector.entryHandler.logout", temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reg(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);

            mClient.request("connector.entryHandler.reg", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, a failure here also calls disconnect(), dropping gateConnector so
     * the next connect() opens a new connection.
     */
    public void login(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);

            mClient.request("connector.entryHandler.login", temp, dataHandler(l));

        } catch (Exception e) {
            e.printStackTrace();
            disconnect();
        }
    }

    /**
     * Uses the common.userHandler routes; update and load carry the serialized object as-is, with
     * no fields checked here.
     */
    public void updateUser(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);

            mClient.request("common.userHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUser(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.load", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The custom group (add, del, update, list, get) differs only by route; dataHandler checks
     * each reply's code before l sees it.
     */
    public void addCustom(Object object, OnSocketDataBackListener l) {
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.customHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void delCustom(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.customHandler.del", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCustom(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.customHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listCustom(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.customHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCustom(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.customHandler.get", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goods requests follow the same five-route set on common.goodsHandler.
     */
    public void addGood(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.goodsHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delGood(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.goodsHandler.del", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGood(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.goodsHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listGood(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.goodsHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGood(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.goodsHandler.get", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends to the same route as updateCompany further down, so the two calls produce identical
     * requests for the same object.
     */
    public void updateCompany2(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.companyHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateDecimal(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.companyHandler.updateDecimal", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store methods map to the warehouse handler routes, except listStoreDetail and the record
     * methods, which use the stock routes.
     */
    public void addStore(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delStore(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.del", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateStore(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listStore(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routed to listWithCount rather than list, so the reply comes from a different server handler
     * than listStore.
     */
    public void listStoreStatus(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.listWithCount", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Goes to common.stockHandler.list, not a warehouse route.
     */
    public void listStoreDetail(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.stockHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record methods use stockRecordNormalHandler, with only add, list and del routes and no
     * update.
     */
    public void addStoreRecord(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.stockRecordNormalHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listStoreRecord(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.stockRecordNormalHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void delStoreRecord(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.stockRecordNormalHandler.del", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getStore(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.warehouseHandler.get", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order methods use common.orderHandler, with route names passed through exactly, including
     * the capitalised ReceivePay.
     */
    public void addOrder(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.orderHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes a constant instead of object, so whatever the caller passes never reaches the
     * server and the body is the same on every call.
     */
    public void receivePay(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.orderHandler.ReceivePay", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delOrder(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.orderHandler.del", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateOrder(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.orderHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listOrder(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.orderHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getOrder(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.orderHandler.get", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


        /**
         * Money record routes mirror the stock record ones: add, del and list on
         * moneyRecordNormalHandler.
         */
        public void addMoneyRecord(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.moneyRecordNormalHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delMoneyRecord(Object object,OnSocketDataBackListener l){
            try {
                Gson gson = new Gson();
                String temp = gson.toJson(object);
                mClient.request("common.moneyRecordNormalHandler.del", temp, dataHandler(l));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    public void listMoneyRecord(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.moneyRecordNormalHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like receivePay, the body is built from a constant and object is ignored.
     */
    public void loadCompany(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.companyHandler.load", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCompany(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.companyHandler.update", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three updateDefault methods also send the constant body, so nothing in the caller's
     * object reaches the server.
     */
    public void updateDefaultCustom(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.companyHandler.updateDefaultCustom", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDefaultSupplier(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.companyHandler.updateDefaultSupplier", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDefaultWareHouse(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.companyHandler.updateDefaultWareHouse", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Employee management shares common.userHandler with updateUser and loadUser; listUser alone
     * sends the constant body.
     */
    public void addUser(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.add", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listUser(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson("");
            mClient.request("common.userHandler.list", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadEmployee(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.loadEmployee", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEmployee(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.updateEmployee", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Route ends in delete rather than del, unlike the custom, goods and order groups.
     */
    public void deleteUser(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.delete", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last request method; like the rest it returns nothing, and the outcome only arrives through
     * l.
     */
    public void updatePrivilege(Object object,OnSocketDataBackListener l){
        try {
            Gson gson = new Gson();
            String temp = gson.toJson(object);
            mClient.request("common.userHandler.updatePrivilege", temp, dataHandler(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*=================服务器回调方法=======================*/
    OnKickHandler onKickHandler = new OnKickHandler() {
        @Override
        public void onKick() {//被踢下线回掉
            // Clears gateConnector without closing it, so isConnected() turns false and the next
            // connect() builds a new client. disconnect() then finds null and leaves this client's
            // close handler attached.
            gateConnector = null;
            LogUtil.l();
            // Needs mHandler set, as there is no null check here.
            mHandler.sendEmptyMessage(JConstant.MSG_KICKOFF);
        }
    };

    /**
     * The message is stored before MSG_NOTIFY is sent so the broadcast receiver can read
     * mNotifyMessage; with no handler the push is neither stored nor reported.
     */
    OnNotifyHandler onNotifyHandler = new OnNotifyHandler() {
        @Override
        public void onNotify(PomeloMessage.Message resultJson) {
            if (mHandler != null) {
                mNotifyMessage = resultJson;
                mHandler.sendEmptyMessage(JConstant.MSG_NOTIFY);
            }
        }
    };

    /**
     * mClient is assigned before any parsing, so requests work even when the rest fails. The reply
     * must hold user.globalConfig.versionControl.and (a JSON string Gson turns into RemoteVersion)
     * and user.time. A missing key or bad JSON throws into the empty catch, and
     * MSG_SHAKE_ONSUCCESS is never sent.
     */
    OnHandshakeSuccessHandler onGateHandshakeSuccessHandler = new OnHandshakeSuccessHandler() {
        @Override
        public void onSuccess(PomeloClient client, JSONObject object) {
            mClient = client;

            LogUtil.l("----------------------");

            try {
                String temp = object.getJSONObject("user").getJSONObject("globalConfig")
                        .getJSONObject("versionControl").getString("and");
                String time = object.getJSONObject("user").getString("time");
                // Written before the version parse, so a failure in fromJson leaves the new login
                // time in place without the success message.
                JConstant.LOGIN_DATE = time;
                Gson gson = new Gson();
                JConstant.remoteVersion = gson.fromJson(temp, RemoteVersion.class);
                mHandler.sendEmptyMessage(JConstant.MSG_SHAKE_ONSUCCESS);
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Reports MSG_ERROR but keeps gateConnector; whether the next connect() rebuilds depends on
     * the client's own isConnected().
     */
    OnErrorHandler onErrorHandler = new OnErrorHandler() {
        @Override
        public void onError(Exception e) {
            mHandler.sendEmptyMessage(JConstant.MSG_ERROR);
        }
    };

}
