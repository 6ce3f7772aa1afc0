/*
 * Lists stores and either edits a tapped store or returns it as a pick. A tap writes an
 * id-and-name StoreModel into the shared static JConstant.storeModel. On the store-settings screen
 * it then loads the full store and opens AddStoreActivity in modify mode. On any other screen it
 * finishes with the selection left in that field. The right header button resets the shared model
 * and opens the same editor in add mode.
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
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.ListModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;

public class StoreListActivity extends ListModelRefreshActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of mList indices, so position 1 reads index 0.
        ListModel model = mList.get(position - 1);
        StoreModel storeModel = new StoreModel();
        storeModel.set_id(model.get_id());
        storeModel.setName(model.getName());
        JConstant.storeModel = storeModel;
        if (mRid == R.string.setting_store) {
            query(model.get_id());
        } else {
            finish();
        }
    }

    /**
     * Loads the full store by id; the editor opens only after the shared model is replaced, and a
     * parse failure prints the trace and opens nothing.
     */
    private void query(String id) {
        IdModel model = new IdModel();
        model.set_id(id);
        SocketMgr.getInstance().getStore(model, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message message) {
                showErrorMsg(message);
            }

            @Override
            public void onData(PomeloMessage.Message message) {
                try {
                    Gson gson = new Gson();
                    String temp = message.getBodyJson().getJSONObject("object").toString();
                    JConstant.storeModel = gson.fromJson(temp, StoreModel.class);
                    Intent intent = new Intent(StoreListActivity.this, AddStoreActivity.class);
                    intent.putExtra("rid", R.string.modify_store);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void query(QueryModel model, OnSocketDataBackListener listener) {
        SocketMgr.getInstance().listStore(model, listener);
    }

    @Override
    protected void onRightClick() {
        // Replaces any earlier selection in the shared field with an empty model before opening
        // the add screen.
        JConstant.storeModel = new StoreModel();
        Intent intent = new Intent(getApplicationContext(), AddStoreActivity.class);
        intent.putExtra("rid", R.string.add_store);
        startActivity(intent);
    }

    @Override
    public void onDelete(int pos) {
        Object model = mAdapter.getItem(pos - 1);
        SocketMgr.getInstance().delStore(model, null);
        // Removal is local and immediate; delStore gets no listener, so a failed delete is not
        // surfaced.
        mAdapter.remove(pos - 1);
        mAdapter.notifyDataSetChanged();
        LogUtil.l(pos - 1);
    }
}
