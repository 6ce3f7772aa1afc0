/*
 * Binds StoreRecordModel entries to store_record_item rows showing date, handler name, warehouse,
 * goods name, quantity and remark. Each value goes through the private one-placeholder getString
 * formatter.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.StoreRecordModel;

public class StoreRecordAdapter extends JBaseAdapter<StoreRecordModel> {
    
    public StoreRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.store_record_item, null);
        StoreRecordModel model = mList.get(position);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView handlers = (TextView) view.findViewById(R.id.handlers);
        TextView store = (TextView) view.findViewById(R.id.store);
        TextView good = (TextView) view.findViewById(R.id.good);
        TextView num = (TextView) view.findViewById(R.id.num);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        // Drops the last three characters of the date string, so a 19-character value keeps its
        // first 16. A date shorter than three characters makes substring throw.
        date.setText(getString(R.string.c_date2, model.getDate().substring(0, model.getDate().length()-3)));
		// getUser() here and getGoods() below are read without checks, so each record must carry
		// both. Only the warehouse is optional.
		handlers.setText(getString(R.string.c_handlers2, model.getUser().getName()));
		// A missing warehouse fills the store placeholder with an empty string instead of failing.
		if(model.getWarehouse() == null) {
			store.setText(getString(R.string.c_store2, ""));
		} else {
			store.setText(getString(R.string.c_store2, model.getWarehouse().getName()));
		}
		good.setText(getString(R.string.c_good2, model.getGoods().getName()));
		num.setText(getString(R.string.c_num2, model.getQuantity()+""));
		// The remark is passed as-is into the comment format.
		comment.setText(getString(R.string.c_comment2, model.getRemark()));
		
        return view;
    }
    
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }
}
