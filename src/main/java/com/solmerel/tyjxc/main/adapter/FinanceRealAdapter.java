/*
 * Binds FinanceModelq records to real_item rows that show a customer name next to the getReally
 * and getTotal values, written as plain text.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.FinanceModelq;

public class FinanceRealAdapter extends JBaseAdapter<FinanceModelq> {
    
    public FinanceRealAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.real_item, null);
        FinanceModelq model = mList.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView in = (TextView) view.findViewById(R.id.in);
        TextView out = (TextView) view.findViewById(R.id.out);
        // This label is used when the record has no custom object. When custom is present, the
        // name is read through its get_id() object, which is then expected to be non-null.
        String customname = "No Name";
        if(model.getCustom()!=null) {
            customname = model.getCustom().get_id().getName();
        }
        name.setText(customname);
        // The in field shows getReally() and the out field shows getTotal(), each made into text
        // by concatenating with an empty string.
        in.setText(model.getReally()+"");
        out.setText(model.getTotal()+"");
        return view;
    }
    
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }

}
