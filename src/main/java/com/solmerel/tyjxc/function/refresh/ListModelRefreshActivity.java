/*
 * Shows server rows as ListModel items in a paged refresh list. RefreshActivity.onData calls
 * initAdapter once, on the first response, and calls parserMessage for each response. initAdapter
 * installs a QueryAdapter and attaches a SlipLimitedListViewTouchListener to the list as its touch
 * listener and, through makeScrollListener, as its scroll listener. The listener's two callbacks
 * are this activity, and both are empty here. Subclasses still supply query and onItemClick.
 */
package com.solmerel.tyjxc.function.refresh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.function.buy.SlipLimitedListViewTouchListener;
import com.solmerel.tyjxc.main.adapter.QueryAdapter;
import com.solmerel.tyjxc.socket.model.ListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class ListModelRefreshActivity extends RefreshActivity<ListModel> implements SlipLimitedListViewTouchListener.OnSlipLimitedListener, SlipLimitedListViewTouchListener.OnDismissCallback {
    private SlipLimitedListViewTouchListener mSlipLimitedListener;
    public void initAdapter(){
        mAdapter = new QueryAdapter(getApplicationContext());
        mSlipLimitedListener =
                new SlipLimitedListViewTouchListener(
                        mListView, this,  this);
        mListView.setOnTouchListener(mSlipLimitedListener);
        // The scroll listener comes from the same touch listener instance that handles touches.
        mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());

    }
    public ArrayList<ListModel> parserMessage(PomeloMessage.Message msg){
        Gson gson = new Gson();
        ArrayList<ListModel> vList = new ArrayList<ListModel>();
        // Any failure, such as a missing "object" array or JSON that does not match, prints the
        // trace and returns the empty list. onData then treats the response as a page with no
        // rows.
        try {
            String temp = msg.getBodyJson().getJSONArray("object").toString();
            vList = gson.fromJson(temp, new TypeToken<List<ListModel>>() {}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return vList;
    }

    @Override
    public void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean limited) {

    }

    @Override
    public void onDismiss(ListView listView, int[] reverseSortedPositions) {

    }
}
