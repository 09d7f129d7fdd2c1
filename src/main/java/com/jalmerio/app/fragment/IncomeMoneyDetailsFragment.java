/*
 * Shows the user's money bill details page by page from grule/l-index, built like the gold list
 * but passing 1 to the adapter. Refresh and the first load reset page to 1 and clear moneyDetails;
 * load-more raises page and appends. Replies switch load-more off on an empty or null page or a
 * nonzero errorCode, and back on for a non-empty page. A failed request only dismisses the dialog
 * and lowers page, leaving load-more as it was.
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

public class IncomeMoneyDetailsFragment extends BaseFragment {
	private Activity activity;
	private Unbinder unbinder;
	@BindView(R.id.rv_income_details)
	RecyclerView recyclerView;
	private IncomeDetailsAdapter adapter;
	@BindView(R.id.refresh)
	RefreshLayout refresh;

	private List<GoldDetailsBean> moneyDetails = new ArrayList<>();
	private View parentView;
	private ProgressDialog progressDialog;
	/**
	 * 1-based page number sent with each request; onReqFailed moves it back by one.
	 */
	private int page = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_incomedetails, null);
		activity = getActivity();
		unbinder = ButterKnife.bind(this, parentView);

		progressDialog = new ProgressDialog(activity, "");

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setNestedScrollingEnabled(false);
		// 1 here and 0 in IncomeGoldDetailsFragment, for the same adapter.
		adapter = new IncomeDetailsAdapter(activity, moneyDetails, 1);
		recyclerView.setAdapter(adapter);

		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// refresh is null once onDestroy has unbound the views, and this runs 2000
						// ms after the pull.
						if (refresh == null) return;
						page = 1;
						moneyDetails.clear();
						adapter.notifyDataSetChanged();

						getMoneyDetails();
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
						// page is raised before the request, and a failed request puts it back.
						page++;
						getMoneyDetails();
						refreshlayout.finishLoadmore();
					}
				}, 2000);
			}
		});
		// 请求数据
		page = 1;
		moneyDetails.clear();
		adapter.notifyDataSetChanged();
		getMoneyDetails();
		return parentView;
	}

	/**
	 * 获取账单明细
	 */
	private void getMoneyDetails() {
		// Shown on every fetch, including refresh and load-more.
		progressDialog.show();
		Map<String, Object> params = new HashMap<>();
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		params.put("page", page);
		RequestManager.getInstance(activity).requestAsyn("grule/l-index", 0, params, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				if (refresh == null) return;
				progressDialog.dismiss();
				BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
				});
				// Parsed once as BaseRequestInfo to read errorCode and again as
				// RequestInfoList<GoldDetailsBean> for data.
				if (baseRequestInfo.errorCode == 0) {
					RequestInfoList<GoldDetailsBean> requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<GoldDetailsBean>>() {
					});
					if (requestInfoList.data != null) {
						moneyDetails.addAll(requestInfoList.data);
						adapter.notifyDataSetChanged();
						// For example, load-more asks for page 4, gets [], and load-more is
						// switched off; a refresh whose page 1 has entries switches it back on.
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
				// Unlike the gold list, a failed request leaves load-more on, so the next pull up
				// asks for the same page again.
				progressDialog.dismiss();
				// Example: load-more raises page from 2 to 3, the request fails, page returns to
				// 2, and the next pull up raises it to 3 again.
				page--;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}
}
