/*
 * Lists goods and routes a tapped row either to an edit screen or back to the caller. A tap stores
 * a minimal id-and-name copy of the row in the shared static JConstant.goodModel. On the
 * goods-settings screen it then fetches the full record, replaces that shared model and opens
 * AddRealGoodActivity in modify mode. Any other screen simply finishes, leaving the selection in
 * the shared field.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.refresh.ListModelRefreshActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.ListModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;

public class GoodListActivity extends ListModelRefreshActivity implements AdapterView.OnItemClickListener {
    /**
     * Rebuilt on every list query, so it always wraps the current mListView.
     */
    protected SlipLimitedListViewTouchListener mSlipLimitedListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of mList indices, so position 1 maps to mList index 0.
        ListModel model = mList.get(position - 1);
        GoodModel goodModel = new GoodModel();
        goodModel.set_id(model.get_id());
        goodModel.setName(model.getName());
        JConstant.goodModel = goodModel;
        // Only the goods-settings screen edits; any other rid treats the tap as a pick and closes.
        if (mRid == R.string.setting_good) {
            query(model.get_id());
        } else {
            finish();
        }
    }

    @Override
    protected void query(QueryModel model, OnSocketDataBackListener listener) {
        SocketMgr.getInstance().listGood(model, listener);
        // A new slip listener replaces the touch and scroll listeners each time a page is queried.
        mSlipLimitedListener = new SlipLimitedListViewTouchListener(mListView, this, this);
        mListView.setOnTouchListener(mSlipLimitedListener);
        mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(this, AddRealGoodActivity.class);
        intent.putExtra("rid", R.string.add_good);
        startActivity(intent);
    }

    /**
     * Fetches the full good by id, then opens the editor; if parsing throws, the trace is printed
     * and no screen opens.
     */
    private void query(String id) {
        IdModel model = new IdModel();
        model.set_id(id);
        SocketMgr.getInstance().getGood(model, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message message) {
                showErrorMsg(message);
            }

            @Override
            public void onData(PomeloMessage.Message message) {
                try {
                    Gson gson = new Gson();
                    String temp = message.getBodyJson().getJSONObject("object").toString();
                    JConstant.goodModel = gson.fromJson(temp, GoodModel.class);
                    Intent intent = new Intent(GoodListActivity.this, AddRealGoodActivity.class);
                    intent.putExtra("rid", R.string.modify_good);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDelete(int pos) {
        Object model = mAdapter.getItem(pos - 1);
        SocketMgr.getInstance().delGood(model, null);
        // The row is removed locally right away; the delete request has no listener, so a server
        // failure is not reported here.
        mAdapter.remove(pos - 1);
        mAdapter.notifyDataSetChanged();
        LogUtil.l(pos - 1);
    }
}
