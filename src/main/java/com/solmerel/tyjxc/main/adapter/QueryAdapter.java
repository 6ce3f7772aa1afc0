/*
 * Binds ListModel entries to query_listview_item rows, showing only each entry's name in a single
 * text view.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.ListModel;

public class QueryAdapter extends JBaseAdapter<ListModel> {
    
    public QueryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each row starts
        // from the layout's default state.
        View view = mInflater.inflate(R.layout.query_listview_item, null);
        ListModel listModel = mList.get(position);
        TextView textView = (TextView) view.findViewById(R.id.listview_item_title);
        textView.setText(listModel.getName());
        return view;
    }

}
