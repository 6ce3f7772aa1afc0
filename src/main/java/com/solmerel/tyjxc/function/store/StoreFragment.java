/*
 * Builds the stock menu in the inherited list. First comes a status row. Then come three pairs of
 * add and query rows, for profit, loss and initial stock, with a -1, -1 row before each pair. Add
 * rows set JConstant.storeModel and goodModel to null and open AddStoreGoodsActivity with their
 * title resource as "rid"; that activity maps profit, loss and init to record types 2, 3 and 1.
 * Query rows open StoreRecordListActivity with their own resource as "rid". The status row opens
 * StoreStatusActivity and touches no shared state. onActivityCreated sets h before the inherited
 * setup runs.
 */
package com.solmerel.tyjxc.function.store;

import android.content.Intent;
import android.os.Bundle;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.main.BaseFunctionListviewFragment;
import com.solmerel.tyjxc.main.inf.JOnClickListener;
import com.solmerel.tyjxc.main.model.StoreModel;

public class StoreFragment extends BaseFunctionListviewFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the super call, so the inherited onActivityCreated already sees 70.
        h = 70;
        super.onActivityCreated(savedInstanceState);
    }

    public void initData(){

        StoreModel model = new StoreModel(R.string.store_status, 1);
        list.add(model);
        model.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), StoreStatusActivity.class);
                intent.putExtra("rid", R.string.store_status);
                startActivity(intent);
            }
        });

        // Has no text resource and no listener; the same kind of row comes before each add/query
        // pair.
        StoreModel model1 = new StoreModel(-1, -1);
        list.add(model1);

        StoreModel model2 = new StoreModel(R.string.store_profit, 1);
        list.add(model2);
        model2.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                // Clearing both picks makes the form start empty. Its submit then refuses to send
                // until a warehouse and a good are chosen again.
                JConstant.storeModel = null;
                JConstant.goodModel = null;
                Intent intent = new Intent(getActivity(), AddStoreGoodsActivity.class);
                // This resource is also what AddStoreGoodsActivity switches on; here it selects
                // record type 2.
                intent.putExtra("rid", R.string.store_profit);
                startActivity(intent);
            }
        });

        StoreModel model3 = new StoreModel(R.string.store_profit_query, 1);
        list.add(model3);
        model3.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), StoreRecordListActivity.class);
                // StoreRecordListActivity receives only the title resource; this listener sets no
                // shared model.
                intent.putExtra("rid", R.string.store_profit_query);
                startActivity(intent);
            }
        });

        StoreModel model4 = new StoreModel(-1, -1);
        list.add(model4);

        StoreModel model5 = new StoreModel(R.string.store_loss, 1);
        list.add(model5);
        model5.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                JConstant.storeModel = null;
                JConstant.goodModel = null;
                Intent intent = new Intent(getActivity(), AddStoreGoodsActivity.class);
                // Selects record type 3 in AddStoreGoodsActivity.
                intent.putExtra("rid", R.string.store_loss);
                startActivity(intent);
            }
        });
        StoreModel model6 = new StoreModel(R.string.store_loss_query, 1);
        list.add(model6);
        model6.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), StoreRecordListActivity.class);
                intent.putExtra("rid", R.string.store_loss_query);
                startActivity(intent);
            }
        });

        StoreModel model7 = new StoreModel(-1, -1);
        list.add(model7);

        StoreModel model8 = new StoreModel(R.string.store_init, 1);
        list.add(model8);
        model8.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                JConstant.storeModel = null;
                JConstant.goodModel = null;
                Intent intent = new Intent(getActivity(), AddStoreGoodsActivity.class);
                // Selects record type 1, which is also the default for that screen.
                intent.putExtra("rid", R.string.store_init);
                startActivity(intent);
            }
        });
        StoreModel model9 = new StoreModel(R.string.store_init_query, 1);
        list.add(model9);
        model9.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), StoreRecordListActivity.class);
                // Last row of the menu; each query row passes its own title resource the same way.
                intent.putExtra("rid", R.string.store_init_query);
                startActivity(intent);
            }
        });
    }
}
