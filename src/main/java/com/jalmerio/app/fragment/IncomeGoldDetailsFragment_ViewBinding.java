/*
 * Binds and clears the two view fields of IncomeGoldDetailsFragment; ButterKnife.bind finds this
 * class by name and returns it as the fragment's Unbinder.
 */
package com.jalmerio.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalmerio.app.R;

public class IncomeGoldDetailsFragment_ViewBinding implements Unbinder {
	private IncomeGoldDetailsFragment target;

	@UiThread
	public IncomeGoldDetailsFragment_ViewBinding(IncomeGoldDetailsFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the layout has no view with this id.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_income_details, "field 'recyclerView'", RecyclerView.class);
		target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		IncomeGoldDetailsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any later unbind call throw instead of clearing the fields
		// twice.
		this.target = null;

		// The fragment's refresh == null checks depend on this field being nulled here.
		target.recyclerView = null;
		target.refresh = null;
	}
}
