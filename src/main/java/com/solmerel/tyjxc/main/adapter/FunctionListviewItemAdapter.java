/*
 * Renders JItem entries as function_listview_item rows whose look depends on the item type. Each
 * row is tagged with its JItem so the item can be read back from the row with getTag().
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.model.JItem;
import com.solmerel.tyjxc.util.AppUtil;

public class FunctionListviewItemAdapter extends JBaseAdapter<JItem> {
    
    public FunctionListviewItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JItem item = mList.get(position);
        View view = mInflater.inflate(R.layout.function_listview_item, null);
        TextView textView = (TextView) view.findViewById(R.id.function_listview_item_title);
        ImageView iconImage = (ImageView) view.findViewById(R.id.function_listview_item_icon);
        View space = view.findViewById(R.id.function_listview_item_space);
        // Type 1 shows the title and the icon and hides the spacer.
        if(item.getType()==1) {
            textView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
            textView.setText(item.getTitle());
        } else if(item.getType()==-1) {
            textView.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.INVISIBLE);
            space.setVisibility(View.GONE);
            textView.setText(item.getTitle());
        }
        // getTitle() is a string resource id. For the version row, the plain title is replaced by
        // the setting_version format filled with the app version from AppUtil. This check runs for
        // every type, including -1, where the text view is hidden.
        if(item.getTitle()==R.string.setting_version) {
            textView.setText(AppUtil.getString(mContext, R.string.setting_version, AppUtil.getVersion(mContext)));
        }
        view.setTag(item);
        return view;
    }

}
