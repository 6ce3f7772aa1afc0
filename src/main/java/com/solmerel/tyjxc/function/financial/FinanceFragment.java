/*
 * Builds the finance menu for the inherited list fragment: initData appends entries to the
 * inherited list in display order, and each clickable entry starts a screen with that entry's
 * string resource id passed as the "rid" extra. The income and expense entries open the same form
 * activity, told apart only by rid; the query entry opens the record list; the last entry opens
 * the per-customer receipts and payments summary.
 */
package com.solmerel.tyjxc.function.financial;

import android.content.Intent;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.BaseFunctionListviewFragment;
import com.solmerel.tyjxc.main.inf.JOnClickListener;
import com.solmerel.tyjxc.main.model.FinanceModel;

public class FinanceFragment extends BaseFunctionListviewFragment {

	@Override
	public void initData() {
		
		FinanceModel model = new FinanceModel(R.string.financial_normal_in, 1);
		list.add(model);
		model.setJOnClickListener(new JOnClickListener() {
			public void onClick(Object arg0) {
				Intent intent = new Intent(getActivity(), FinanceInOutActivity.class);
				// FinanceInOutActivity compares its rid against financial_normal_in to choose the
				// record type, so the income and expense entries must keep distinct ids.
				intent.putExtra("rid", R.string.financial_normal_in);
				startActivity(intent);
			}
		});
		
		FinanceModel model1 = new FinanceModel(R.string.financial_normal_out, 1);
		list.add(model1);
		model1.setJOnClickListener(new JOnClickListener() {
			public void onClick(Object arg0) {
				Intent intent = new Intent(getActivity(), FinanceInOutActivity.class);
				intent.putExtra("rid", R.string.financial_normal_out);
				startActivity(intent);
			}
		});
		
		FinanceModel model2 = new FinanceModel(R.string.financial_normal_query, 1);
		list.add(model2);
		model2.setJOnClickListener(new JOnClickListener() {
			public void onClick(Object arg0) {
				Intent intent = new Intent(getActivity(), FinanceListActivity.class);
				intent.putExtra("rid", R.string.financial_normal_query);
				startActivity(intent);
			}
		});
		
		// Unlike the other entries, which pass 1, this one passes -1 for both arguments and gets
		// no click listener; it sits between the query entry and the summary entry.
		FinanceModel model3 = new FinanceModel(-1, -1);
		list.add(model3);
		
		FinanceModel model4 = new FinanceModel(R.string.financial_normal_inout, 1);
		list.add(model4);
		model4.setJOnClickListener(new JOnClickListener() {
			public void onClick(Object arg0) {
				Intent intent = new Intent(getActivity(), FinanceRealActivity.class);
				intent.putExtra("rid", R.string.financial_normal_inout);
				startActivity(intent);
			}
		});
		
	}
}
