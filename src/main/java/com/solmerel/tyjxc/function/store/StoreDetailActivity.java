/*
 * Paged list of the stock details of one warehouse. query adds JConstant.warehouseId to the page
 * query from RefreshActivity and sends it through SocketMgr.listStoreDetail. parserMessage reads
 * the "object" array into StoreDetailModel rows. Tapping an item does nothing.
 */
package com.solmerel.tyjxc.function.store;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.StoreDetailAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreDetailModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class StoreDetailActivity extends RefreshActivity<StoreDetailModel> {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces TYPE_TITLE_LEFT_ALL_RIGHT_IMG set by RefreshActivity.onCreate. The left and
        // right texts set there stay.
        headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);

    }
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }
    protected void query(QueryModel model, OnSocketDataBackListener listener){
        // The id is read on every request, so a changed warehouse applies from the next refresh or
        // page on.
        model.setWarehouseId(JConstant.warehouseId);
        SocketMgr.getInstance().listStoreDetail(model, listener);
    }

    @Override
    public void initAdapter() {
        // onData creates this adapter on the first response and fills it with all loaded rows.
        mAdapter = new StoreDetailAdapter(getBaseContext());
    }

    public ArrayList<StoreDetailModel> parserMessage(PomeloMessage.Message msg){
        Gson gson = new Gson();
        ArrayList<StoreDetailModel> vList = new ArrayList<StoreDetailModel>();
        try {
            String temp = msg.getBodyJson().getJSONArray("object").toString();
            vList = gson.fromJson(temp, new TypeToken<ArrayList<StoreDetailModel>>() {}.getType());
            // Puts a new adapter holding only this response's rows on the list. onData then skips
            // its own setAdapter, because the list already has one.
            StoreDetailAdapter adapter = new StoreDetailAdapter(getBaseContext());
            adapter.setData(vList);
            mListView.setAdapter(adapter);

        }catch (Exception e){
            e.printStackTrace();
        }
        return vList;
    }
}
