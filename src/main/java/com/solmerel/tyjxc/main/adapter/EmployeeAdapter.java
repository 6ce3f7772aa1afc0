/*
 * Binds EmployeeModel entries from the inherited mList to employee_item rows, showing each
 * employee's name and user name.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.model.EmployeeModel;

public class EmployeeAdapter extends JBaseAdapter<EmployeeModel> {
    
    public EmployeeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no recycled row keeps
        // old text.
        View view = mInflater.inflate(R.layout.employee_item, null);
        EmployeeModel model = mList.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView account = (TextView) view.findViewById(R.id.account);
        name.setText(model.getName());
        account.setText(model.getUserName());
        return view;
    }
    
    /**
     * Inserts content into the single format placeholder of string resource rid.
     */
    private String getString(int rid, String content) {
        Resources res = mContext.getResources();
        return String.format(res.getString(rid), content);
    }

}
