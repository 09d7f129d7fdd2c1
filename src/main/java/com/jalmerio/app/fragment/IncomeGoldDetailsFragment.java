/*
 * Shows the user's gold bill details page by page from grule/gold-index. The page field is the
 * shared cursor: the first load and pull-to-refresh reset it to 1 and clear goldDetails, while
 * load-more increments it and lets getGoldDetails append. Each reply decides whether load-more
 * stays on: an empty or null page, a nonzero errorCode or a failed request turns it off. Delayed
 * runnables and callbacks check refresh for null because the view binding clears that field in
 * onDestroy.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.adapter.IncomeDetailsAdapter;
import com.jalmerio.app.bean.GoldDetailsBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeGoldDetailsFragment extends BaseFragment {
	private Activity activity;
	private Unbinder unbinder;
	@BindView(R.id.rv_income_details)
	RecyclerView recyclerView;
	private IncomeDetailsAdapter adapter;
	@BindView(R.id.refresh)
	RefreshLayout refresh;

	/**
	 * Backing list for the adapter; refresh clears it and load-more appends to it.
	 */
	private List<GoldDetailsBean> goldDetails = new ArrayList<>();
	private View parentView;
	private ProgressDialog progressDialog;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_incomedetails, null);
		activity = getActivity();
		unbinder = ButterKnife.bind(this, parentView);

		// Looks up the same R.id.refresh view that ButterKnife has just bound to this field.
		refresh = parentView.findViewById(R.id.refresh);

		progressDialog = new ProgressDialog(activity, "");

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		// Passes 0 where IncomeMoneyDetailsFragment passes 1 to the same adapter.
		adapter = new IncomeDetailsAdapter(activity, goldDetails, 0);
		recyclerView.setAdapter(adapter);

		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The runnable fires 2000 ms after the pull, possibly after onDestroy has
						// unbound and nulled refresh.
						if (refresh == null) return;
						page = 1;
						goldDetails.clear();
						adapter.notifyDataSetChanged();

						getGoldDetails();
						refreshlayout.finishRefresh();
					}
				}, 2000);
			}
		});
		refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(final RefreshLayout refreshlayout) {
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (refresh == null) return;
						// Raised before the request and not lowered on failure; a failure turns
						// load-more off, so only a refresh, which goes back to page 1, resumes
						// paging.
						page++;
						getGoldDetails();
						refreshlayout.finishLoadmore();
					}
				}, 2000);
			}
		});
		// 请求数据
		page = 1;
		goldDetails.clear();
		adapter.notifyDataSetChanged();
		getGoldDetails();
		return parentView;
	}

	/**
	 * 获取账单明细
	 */
	private void getGoldDetails() {
		// Shown on every fetch, including refresh and load-more.
		progressDialog.show();
		Map<String, Object> params = new HashMap<>();
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		params.put("page", page);
		RequestManager.getInstance(activity).requestAsyn("grule/gold-index", 0, params, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				if (refresh == null) return;
				progressDialog.dismiss();
				BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
				});
				if (baseRequestInfo.errorCode == 0) {
					RequestInfoList<GoldDetailsBean> requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<GoldDetailsBean>>() {
					});
					if (requestInfoList.data != null) {
						goldDetails.addAll(requestInfoList.data);
						adapter.notifyDataSetChanged();
						// An empty page marks the end: if page 3 returns [], load-more is turned
						// off until a later non-empty reply turns it back on.
						if (requestInfoList.data.size() == 0) {
							refresh.setLoadmoreFinished(true);
						} else {
							refresh.setLoadmoreFinished(false);
						}
					} else {
						refresh.setLoadmoreFinished(true);
					}
				} else {
					refresh.setLoadmoreFinished(true);
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				if (refresh == null) return;
				progressDialog.dismiss();
				refresh.setLoadmoreFinished(true);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}
}
