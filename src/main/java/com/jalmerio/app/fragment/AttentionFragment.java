/*
 * Shows the current user's followed entries in a vertical list and lets each one be opened or
 * unfollowed. Every reload follows the same order: clear the shared attentions list, notify the
 * adapter, then call getAttention, which posts the stored user id to message/my-attention and
 * appends the parsed entries when errorCode is 0. Reloads run when the view is created, 2000 ms
 * after a pull-to-refresh, when the fragment is shown again, when the opened detail screen
 * returns, and after a successful unfollow. The unfollow button posts to message/cancel-attention
 * while a progress dialog is shown.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.news.AttentionNewsActivity;
import com.jalmerio.app.adapter.AttentionAdapter;
import com.jalmerio.app.bean.AttentionBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionFragment extends BaseFragment {
	private Activity activity;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;
	@BindView(R.id.refresh)
	RefreshLayout refresh;
	private Unbinder unbinder;
	private ImmersionBar immersionBar; // 沉浸式状态栏
	/**
	 * Backing list handed to AttentionAdapter; every change to it is followed by
	 * notifyDataSetChanged so the RecyclerView stays in step.
	 */
	private List<AttentionBean> attentions = new ArrayList<>();
	private AttentionAdapter attentionAdapter;
	private ProgressDialog progressDialog;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_attention, null);
		activity = getActivity();
		unbinder = ButterKnife.bind(this, view);
		init();
		progressDialog = new ProgressDialog(activity, "");

		refresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				// finishRefresh runs right after the request is sent, not when it answers, because
				// getAttention returns before its callback fires.
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Cleared first because getAttention only appends; without this each
						// refresh would add a second copy of every entry.
						attentions.clear();
						attentionAdapter.notifyDataSetChanged();

						getAttention();
						refreshlayout.finishRefresh();
					}
				}, 2000);
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The first listener opens an entry and the second unfollows it; both index attentions by
		// the adapter position they are given.
		attentionAdapter = new AttentionAdapter(activity, attentions, new MyItemOnClickListener() {
			@Override
			public void onClickListener(View view, int position) {// 查看
				// Request code 1 is matched in onActivityResult, which reloads the list whatever
				// resultCode the detail screen sets.
				startActivityForResult(new Intent(activity, AttentionNewsActivity.class).putExtra("attention", attentions.get(position)), 1);
				activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
			}
		}, new MyItemOnClickListener() {
			@Override
			public void onClickListener(View v, int position) {// 取消
				progressDialog.show();
				Map<String, Object> params = new HashMap<>();
				// Falls back to an empty string when no id is stored.
				params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
				params.put("attention_name",attentions.get(position).attention_name);
				RequestManager.getInstance(activity).requestAsyn("message/cancel-attention", 0, params, new ReqCallBack<Object>() {
					@Override
					public void onReqSuccess(Object result) {
						progressDialog.dismiss();
						BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
						});
						// The server's errorMsg is shown for every answer, success or not;
						// appending an empty string turns a null message into text.
						MyToast.showCenterShort(activity, baseRequestInfo.errorMsg+"");
						if (baseRequestInfo.errorCode == 0) {
							// On errorCode 0 the whole list is fetched again rather than the one
							// entry being removed locally.
							attentions.clear();
							attentionAdapter.notifyDataSetChanged();
							getAttention();
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						MyToast.showCenterShort(activity, "取消关注失败");
						progressDialog.dismiss();
					}
				});
			}
		});
		recyclerView.setAdapter(attentionAdapter);
		// 请求网络
		attentions.clear();
		attentionAdapter.notifyDataSetChanged();
		getAttention();
		return view;
	}

	/**
	 * 沉浸式状态栏
	 */
	private void init() {
		immersionBar = ImmersionBar.with(this)
				.fitsSystemWindows(true, R.color.bg)
				.statusBarColor(R.color.bg)
				.transparentStatusBar();
		immersionBar.statusBarDarkFont(true)
				.flymeOSStatusBarFontColor(android.R.color.black)
				.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
				.addTag("tag")
				.keyboardEnable(true)
				.navigationBarWithKitkatEnable(false)
				.init();
	}

	/**
	 * 获取关注的列表
	 */
	private void getAttention() {
		Map<String, Object> params = new HashMap<>();
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		// The reply is parsed twice: first as BaseRequestInfo to read errorCode, then as
		// RequestInfoList<AttentionBean> to get data.
		RequestManager.getInstance(activity).requestAsyn("message/my-attention", 0, params, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
				});
				if (baseRequestInfo.errorCode == 0) {
					RequestInfoList<AttentionBean> requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<AttentionBean>>() {
					});
					// A null data field leaves the list as the caller cleared it.
					if (requestInfoList.data != null) {
						attentions.addAll(requestInfoList.data);
						attentionAdapter.notifyDataSetChanged();
					}
				}
			}

			// A failed request changes nothing, so the list stays empty after the clear that came
			// before the call.
			@Override
			public void onReqFailed(String errorMsg) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
		if (immersionBar != null) {
			immersionBar.destroy();
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// hidden is false when the fragment is shown again after being hidden, so the status bar
		// styling is applied again and the list reloaded.
		if (hidden == false) {
			init();
			attentions.clear();
			attentionAdapter.notifyDataSetChanged();
			getAttention();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, used when opening an entry, triggers a reload.
		if (requestCode == 1) {
			attentions.clear();
			attentionAdapter.notifyDataSetChanged();
			getAttention();
		}
	}
}
