/*
 * Binds StoreModel entries to store_status_item rows: the name, a line combining product count
 * with total quantity, and a line with total money. The counts are formatted with the
 * two-placeholder getString helper, and the money uses the one-placeholder helper.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.StoreModel;

public class StoreStatusAdapter extends JBaseAdapter<StoreModel> {
    
    public StoreStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.store_status_item, null);
        StoreModel model = mList.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView sum1 = (TextView) view.findViewById(R.id.sum1);
        TextView sum2 = (TextView) view.findViewById(R.id.sum2);
        name.setText(model.getName());
        // store_sum1 is filled in order with getTotalProduct() and then getTotalQuantity(), for
        // example 3 and 120. Each is made into text by concatenation first.
        sum1.setText(getString(R.string.store_sum1, model.getTotalProduct()+"", model.getTotalQuantity()+""));
        // store_sum2 takes a single placeholder holding the total money as text.
        sum2.setText(getString(R.string.store_sum2, model.getTotalMoney()+""));
        return view;
    }
    
    /**
     * Fills the single format placeholder of resource rid with content.
     */
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }
    
    /**
     * content1 and content2 go to String.format in that order, so the resource's first placeholder
     * receives content1.
     */
    private String getString(int rid, String content1, String content2) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content1, content2);
    }

}
