/*
 * Binds FinanceModel records to inout_item rows that show date, type, amount and the user's name.
 * Each value goes through the private getString helper, which fills a resource's format
 * placeholder.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.FinanceModel;

public class FinanceAdapter extends JBaseAdapter<FinanceModel> {
    
    public FinanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.inout_item, null);
        FinanceModel model = mList.get(position);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView type = (TextView) view.findViewById(R.id.type);
        TextView money = (TextView) view.findViewById(R.id.money);
        TextView user = (TextView) view.findViewById(R.id.user);
        date.setText(getString(R.string.financial_date, model.getDate()));
        // Only type 1 gets the general expense label. Every other value, including 2 and any
        // unexpected code, gets the general income label.
        if(model.getType()==1) {
           // 1 支出，2收入
            type.setText(getString(R.string.financial_type, "一般支出"));
        } else {
            type.setText(getString(R.string.financial_type, "一般收入"));
        }
        // Whatever getAmount returns is turned into text by concatenating it with an empty string,
        // so the placeholder receives, for example, "12.5".
        money.setText(getString(R.string.financial_money, model.getAmount()+""));
        // getUser() is dereferenced directly, so each record is expected to carry a user.
        user.setText(getString(R.string.financial_user, model.getUser().getName()));
        return view;
    }
    
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }

}
