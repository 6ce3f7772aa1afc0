/*
 * Builds the sell menu in the inherited list, in display order: sell input, sell query, a row
 * built with -1, -1 and no listener, then sell-back input and sell-back query. Each of the four
 * listeners replaces the shared JConstant.orderModel with a new OrderModel of the sell or
 * sell-back type before starting its activity. This passes the order type as static state, not in
 * the Intent. Input rows open AddOrderActivity, with a "rid" title that TitleUtil derives from the
 * type. Query rows open OrderListActivity, with their own string resource as "rid".
 */
package com.solmerel.tyjxc.function.sell;

import android.content.Intent;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.AddOrderActivity;
import com.solmerel.tyjxc.function.buy.OrderListActivity;
import com.solmerel.tyjxc.function.buy.TitleUtil;
import com.solmerel.tyjxc.main.BaseFunctionListviewFragment;
import com.solmerel.tyjxc.main.inf.JOnClickListener;
import com.solmerel.tyjxc.main.model.BuyModel;
import com.solmerel.tyjxc.socket.model.OrderModel;

public class SellFragment extends BaseFunctionListviewFragment {

    public void initData(){
        BuyModel model = new BuyModel(R.string.sell_input, 1);
        model.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), AddOrderActivity.class);
                // Using a new model on each click keeps fields from an earlier order from carrying
                // into this one.
                JConstant.orderModel = new OrderModel();
                JConstant.orderModel.setType(JConstant.ORDER_TYPE_SELL);
                // The title is computed from the order type; the query rows pass their resource id
                // directly.
                intent.putExtra("rid", TitleUtil.getOrderTitle(JConstant.orderModel.getType()));
                getActivity().startActivity(intent);
            }
        });
        list.add(model);
        BuyModel model1 = new BuyModel(R.string.sell_query, 1);
        model1.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                JConstant.orderModel = new OrderModel();
                JConstant.orderModel.setType(JConstant.ORDER_TYPE_SELL);
                // The order type is set on the shared model even for a query, so the list screen
                // can filter by it.
                intent.putExtra("rid", R.string.sell_query);
                getActivity().startActivity(intent);
            }
        });
        list.add(model1);
        BuyModel model2 = new BuyModel(-1, -1);
        list.add(model2);
        BuyModel model3 = new BuyModel(R.string.sell_back_input, 1);
        // Adding before the listener is set is fine, because the list holds the same object.
        list.add(model3);
        model3.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), AddOrderActivity.class);
                JConstant.orderModel = new OrderModel();
                JConstant.orderModel.setType(JConstant.ORDER_TYPE_SELL_BACK);
                intent.putExtra("rid", TitleUtil.getOrderTitle(JConstant.orderModel.getType()));
                getActivity().startActivity(intent);
            }
        });


        BuyModel model4 = new BuyModel(R.string.sell_back_query, 1);
        list.add(model4);
        model4.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                JConstant.orderModel = new OrderModel();
                JConstant.orderModel.setType(JConstant.ORDER_TYPE_SELL_BACK);
                intent.putExtra("rid", R.string.sell_back_query);
                getActivity().startActivity(intent);
            }
        });
    }
}
