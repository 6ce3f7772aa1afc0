/*
 * Employee list built on RefreshActivity. query(QueryModel, listener) sends listUser requests,
 * parserMessage turns each reply's "object" array into EmployeeModel objects, and EmployeeAdapter
 * shows them. Tapping a row loads that employee by id, stores it in JConstant.employeeModel and
 * opens AddEmployeeActivity in edit mode; the right header button opens the same screen in add
 * mode. A SlipLimitedListViewTouchListener handles touch and scroll on the list and calls
 * onDelete, which sends deleteUser and then removes the row locally.
 */
package com.solmerel.tyjxc.function.company;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.SlipLimitedListViewTouchListener;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.EmployeeAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.EmployeeModel;
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class EmployeeListActivity extends RefreshActivity<EmployeeModel> implements
        AdapterView.OnItemClickListener,
        SlipLimitedListViewTouchListener.OnSlipLimitedListener,
        SlipLimitedListViewTouchListener.OnDismissCallback {


    private SlipLimitedListViewTouchListener mSlipLimitedListener;



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from mList, so position 1 maps to mList.get(0).
        EmployeeModel model = mList.get(position - 1);
        query(model.get_id());
    }

    @Override
    protected void query(QueryModel model, OnSocketDataBackListener listener) {
        SocketMgr.getInstance().listUser(model, listener);
    }


    @Override
    protected void onRightClick() {
        Intent intent = new Intent(this, AddEmployeeActivity.class);
        intent.putExtra("rid", R.string.add_employee);
        startActivity(intent);
    }


    private void query(String id) {
        IdModel model = new IdModel();
        model.set_id(id);

        SocketMgr.getInstance().loadEmployee(model, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message msg) {
                showErrorMsg(msg);
            }

            @Override
            public void onData(PomeloMessage.Message msg) {

                try {
                    Gson gson = new Gson();
                    String temp = msg.getBodyJson().getJSONObject("object").toString();
                    // The loaded employee is stored in the shared JConstant.employeeModel before
                    // the edit screen starts, because AddEmployeeActivity reads it in onCreate.
                    JConstant.employeeModel = gson.fromJson(temp, EmployeeModel.class);
                    Intent intent = new Intent(EmployeeListActivity.this, AddEmployeeActivity.class);
                    intent.putExtra("rid", R.string.edit_employee);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void initAdapter() {
        mAdapter = new EmployeeAdapter(this);
        // One listener instance serves as the touch listener and, through makeScrollListener, as
        // the scroll listener; this activity is passed as both the slip callback and the dismiss
        // callback.
        mSlipLimitedListener = new SlipLimitedListViewTouchListener(
                mListView,
                this,
                this);
        mListView.setOnTouchListener(mSlipLimitedListener);
        mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
    }


    @Override
    public void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean left) {

    }

    @Override
    public ArrayList<EmployeeModel> parserMessage(PomeloMessage.Message msg) {
        Gson gson = new Gson();
        ArrayList<EmployeeModel> vList = new ArrayList<>();
        try {
            // On any parse failure, the empty list created above is returned instead of null.
            String temp = msg.getBodyJson().getJSONArray("object").toString();
            vList = gson.fromJson(temp, new TypeToken<ArrayList<EmployeeModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vList;
    }

    @Override
    public void onDelete(int pos) {
        // pos has the same one-row offset as in onItemClick, so pos 3 removes adapter item 2.
        Object model = mAdapter.getItem(pos - 1);
        // The delete request is sent without a listener, and the row is removed from the adapter
        // right away, without waiting for a reply.
        SocketMgr.getInstance().deleteUser(model, null);
        mAdapter.remove(pos - 1);
        mAdapter.notifyDataSetChanged();
        LogUtil.l(pos - 1);
    }

    @Override
    public void onDismiss(ListView listView, int[] reverseSortedPositions) {

    }
}
