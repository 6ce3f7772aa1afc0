/*
 * Renders FunctionModel items as icon-only grid cells inflated from function_gridview_item.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.model.FunctionModel;

public class FunctionGridviewItemAdapter extends JBaseAdapter<FunctionModel> {

	public FunctionGridviewItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.function_gridview_item, null);
		FunctionModel model = mList.get(position);
		TextView textView = (TextView) view.findViewById(R.id.function_title);
		ImageView iconImage = (ImageView) view.findViewById(R.id.function_icon);
		// GONE rather than INVISIBLE takes the title out of the layout, so the cell keeps no space
		// for text.
		textView.setVisibility(View.GONE);
		// getIcon() holds a drawable resource id, like those FunctionGridviewFragment takes from
		// its ICON array.
		iconImage.setImageResource(model.getIcon());
		return view;
	}

}
