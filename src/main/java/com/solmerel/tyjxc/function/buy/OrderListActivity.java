/*
 * Lists orders of one kind, chosen by the rid the screen was opened with, and opens a tapped order
 * for editing. Each query maps mRid to an order type, sets it on the query model and asks
 * SocketMgr for the list. Replies come back through parserMessage, which turns the "object" array
 * into OrderModel items for RefreshActivity. A tap fetches the full order by id, stores it in the
 * shared static JConstant.orderModel and opens AddOrderActivity in modify mode. Swipe deletion
 * goes through onDelete, which removes the row locally at once.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.OrderAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.OrderModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class OrderListActivity extends RefreshActivity<OrderModel> implements SlipLimitedListViewTouchListener.OnSlipLimitedListener, SlipLimitedListViewTouchListener.OnDismissCallback{
    private SlipLimitedListViewTouchListener mSlipLimitedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header shows both side buttons here, and the left button is given a back label.
        headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
        headerView.setLeftText("返回");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one ahead of mList, so a tap at position 1 reads mList index 0.
        OrderModel model = mList.get(position - 1);
        IdModel idModel = new IdModel();
        idModel.set_id(model.get_id());
        SocketMgr.getInstance().getOrder(idModel, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message message) {
                showErrorMsg(message);
            }

            @Override
            public void onData(PomeloMessage.Message message) {
                Gson gson = new Gson();
                try {
                    String temp = message.getBodyJson().getJSONObject("object").toString();
                    // The editor is opened only after the shared field holds the parsed order; a
                    // parse failure prints the trace and opens nothing.
                    JConstant.orderModel = gson.fromJson(temp, OrderModel.class);
                    Intent intent = new Intent(getBaseContext(), AddOrderActivity.class);
                    intent.putExtra("rid", R.string.c_modify_order);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void query(QueryModel model, OnSocketDataBackListener listener) {
        // Any rid not listed below falls back to buy orders; for example, sell_back_query sets
        // ORDER_TYPE_SELL_BACK, while an unknown rid stays at ORDER_TYPE_BUY.
        int type = JConstant.ORDER_TYPE_BUY;
        switch (mRid) {
            case R.string.buy_query:
                type = JConstant.ORDER_TYPE_BUY;
                break;
            case R.string.buy_back_query:
                type = JConstant.ORDER_TYPE_BUY_BACK;
                break;
            case R.string.sell_query:
                type = JConstant.ORDER_TYPE_SELL;
                break;
            case R.string.sell_back_query:
                type = JConstant.ORDER_TYPE_SELL_BACK;
                break;
            default:
                break;
        }
        model.setType(type);
        SocketMgr.getInstance().listOrder(model, listener);
        // A new slip listener is attached on every query, replacing the previous touch and scroll
        // listeners.
        mSlipLimitedListener = new SlipLimitedListViewTouchListener(mListView, this, this);
        mListView.setOnTouchListener(mSlipLimitedListener);
        mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
    }

    @Override
    public void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean leftLimited) {
    }

    @Override
    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
    }

    @Override
    public void onDelete(int pos) {
        // pos uses the same one-ahead offset as taps, so pos 3 deletes adapter item 2.
        OrderModel model = mAdapter.getItem(pos - 1);
        SocketMgr.getInstance().delOrder(model, null);
        // The row is dropped without waiting for the server, since delOrder is given no listener.
        mAdapter.remove(pos - 1);
        mAdapter.notifyDataSetChanged();
        LogUtil.l(pos - 1);
    }

    @Override
    public void initAdapter() {
        mAdapter = new OrderAdapter(getBaseContext());
    }

    @Override
    public ArrayList<OrderModel> parserMessage(PomeloMessage.Message msg) {
        Gson gson = new Gson();
        ArrayList<OrderModel> vList = new ArrayList<>();
        try {
            String temp = msg.getBodyJson().getJSONArray("object").toString();
            // The TypeToken subclass keeps the generic element type, so Gson builds OrderModel
            // items rather than plain maps.
            vList = gson.fromJson(temp, new TypeToken<ArrayList<OrderModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a parse failure vList is still the empty list, so the loading view is dismissed with
        // a count of 0.
        dismissLoadingView(vList.size());
        return vList;
    }
}
