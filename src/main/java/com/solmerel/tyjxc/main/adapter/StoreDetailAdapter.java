/*
 * Binds StoreDetailModel records to store_detail_item rows showing goods name, format, unit,
 * price, warehouse, quantity, and line value as price times quantity. Goods fields start from
 * defaults and are replaced only when the record has goods. An empty format or unit then falls
 * back to the 无 text.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.StoreDetailModel;

public class StoreDetailAdapter extends JBaseAdapter<StoreDetailModel> {
    
    public StoreDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.store_detail_item, null);
        StoreDetailModel model = mList.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView format = (TextView) view.findViewById(R.id.format);
        TextView unit = (TextView) view.findViewById(R.id.unit);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView store = (TextView) view.findViewById(R.id.store);
        TextView sum = (TextView) view.findViewById(R.id.sum);
        
        // These are the defaults when getGoods() is null: empty format and unit, price 0, and name
        // 无. The empty strings are swapped for 无 further down.
        String fm = "";
        double price1=0;
        String un="";
        String gname = "无";
        if(model.getGoods() != null) {
        	fm = model.getGoods().getFormat();
        	price1=model.getGoods().getInPrice();
        	un=model.getGoods().getUnit();
        	gname=model.getGoods().getName();
        }
        
        name.setText(getString(R.string.c_good_name2, gname));
        // Only zero length counts as blank here, so format and unit taken from goods must be
        // non-null strings.
        if(fm.length() == 0) {
        	fm = "无";
        }
        if(un.length() == 0) {
        	un = "无";
        }
		format.setText(getString(R.string.c_format2, fm));
		unit.setText(getString(R.string.c_unit2, un));
		
		price.setText(getString(R.string.c_price2, price1 + ""));
		// getWarehouse() is read without a check, so each record is expected to have a warehouse.
		store.setText(getString(R.string.c_store2, model.getWarehouse().getName()));
		num.setText(getString(R.string.c_num2, model.getQuantity() + ""));
		// The line value is price times quantity: 2.5 and 4 give 10.0. Without goods the price
		// stays 0, so the value is 0.
		double ss = price1 * model.getQuantity();
		// A negative zero, such as 0.0 times -3, compares equal to 0. Reassigning it prints "0.0"
		// instead of "-0.0".
		if(ss == 0) {
			ss = 0;
		}
		sum.setText(getString(R.string.c_small_sum2, ss + ""));
        
        return view;
    }
    
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }
    
    /**
     * Passes content1 and content2 to String.format in that order, for resources with two
     * placeholders.
     */
    private String getString(int rid, String content1, String content2) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content1, content2);
    }

}
