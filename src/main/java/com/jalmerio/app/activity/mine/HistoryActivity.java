/*
 * Shows the signed-in user's reading history in a vertical list and lets them reopen or clear it.
 * The records are fetched from "task/user-record" using the uid kept in shared preferences.
 * Tapping a row opens a video, advert or article screen, chosen by the row's type field. Three
 * actions rebuild the same list: the first load, pull-to-refresh and the title's right "清空"
 * button, which posts "task/delete-record". Each one clears newsHistories, notifies the adapter
 * and then calls getHistory.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.activity.news.AdvertActivity;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryActivity extends BaseActivity {
	private Activity activity;
	private NewsAdapter adapter;
	/**
	 * The adapter is given this list object itself. Every caller clears it first, and getHistory's
	 * reply clears it again before addAll, so overlapping replies do not repeat the rows.
	 */
	private List<ArticleList> newsHistories = new ArrayList<>();
	private ProgressDialog progressDialog;

	@BindView(R.id.rv_attention_news)
	RecyclerView recyclerView;
	@BindView(R.id.news_history_refresh)
	RefreshLayout refreshLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_news);

		activity = this;
		setOnTitle("历史阅读");
		setRight("清空", R.color.title);
		setIBtnLeft(R.drawable.icon_back);

		// One dialog is shared by getHistory and onClickRight. Each request dismisses it in both
		// its success and failure callbacks.
		progressDialog = new ProgressDialog(activity, "");

		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new NewsAdapter(activity, newsHistories, new MyItemOnClickListener() {
			@Override
			public void onClickListener(View view, int position) {

				// Type "2" opens a video and "3" opens an advert. Any other value, such as "1" or
				// an empty string, opens NewsActivity and is passed on as its "type" extra.
				if (newsHistories.get(position).type.equals("2")) {
					// The logo is cast to Serializable so that Intent.putExtra picks its
					// Serializable overload.
					startActivity(new Intent(activity, VideoActivity.class).putExtra("video_id", newsHistories.get(position).id).putExtra("video_category_id", newsHistories.get(position).video_category_id).putExtra("name", newsHistories.get(position).name).putExtra("logo", (Serializable) newsHistories.get(position).logo));
					activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				} else if (newsHistories.get(position).type.equals("3")) {
					startActivity(new Intent(activity, AdvertActivity.class).putExtra("url", newsHistories.get(position).url).putExtra("id", newsHistories.get(position).id).putExtra("name", newsHistories.get(position).name).putExtra("logo", (Serializable) newsHistories.get(position).logo));
					activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				} else {
					startActivity(new Intent(activity, NewsActivity.class).putExtra("type", newsHistories.get(position).type).putExtra("article_id", newsHistories.get(position).id).putExtra("article_category_id", newsHistories.get(position).article_category_id).putExtra("name", newsHistories.get(position).name).putExtra("logo", (Serializable) newsHistories.get(position).logo));
					activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			}
		});
		recyclerView.setAdapter(adapter);

		//刷新
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The reload is posted on the layout's handler after 2000 ms. finishRefresh runs
				// as soon as getHistory has queued its request, not when the response arrives.
				refreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (HistoryActivity.this.refreshLayout == null) return;
						//获取历史记录
						newsHistories.clear();
						adapter.notifyDataSetChanged();
						getHistory();
						// The callback's parameter hides the field of the same name, so
						// HistoryActivity.this is needed to reach the bound view.
						HistoryActivity.this.refreshLayout.finishRefresh();
					}
				}, 2000);
			}
		});

		//获取历史记录
		newsHistories.clear();
		// The list is empty at this point, so this notify only keeps the adapter in step with the
		// cleared list before the first fetch.
		adapter.notifyDataSetChanged();
		getHistory();
	}

	@Override
	public void onClickILeft() {
		super.onClickILeft();
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<>();
		// If no id is stored, the uid is sent as an empty string.
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		RequestManager.getInstance(activity).requestAsyn("task/delete-record", 0, params, new ReqCallBack<Object>() {

			@Override
			public void onReqSuccess(Object result) {
				progressDialog.dismiss();
				BaseRequestInfo requestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {});
				// The server's errorMsg is shown whether or not the delete succeeded.
				MyToast.showCenterShort(activity, "" + requestInfo.errorMsg);
				// An errorCode of 0 means success. The list is then reloaded from the server
				// instead of simply left empty, so it shows whatever records the server still
				// returns.
				if (requestInfo.errorCode == 0) {
					newsHistories.clear();
					adapter.notifyDataSetChanged();
					getHistory();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				// The server's errorMsg is ignored here, and a fixed failure message is shown
				// instead.
				MyToast.showCenterShort(activity, "清空历史记录失败");
				progressDialog.dismiss();
			}
		});
	}

	private void getHistory() {
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		RequestManager.getInstance(activity).requestAsyn("task/user-record", 0, params, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				progressDialog.dismiss();
				// The body is parsed twice. This first pass reads only errorCode, and the second
				// pass reads the typed data list only when that code is 0.
				BaseRequestInfo requestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {});
				if (requestInfo.errorCode == 0) {
					RequestInfoList<ArticleList> infoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>() {});
					// A null data field leaves the list as it was, which is empty after the
					// callers' clear.
					if (null != infoList.data) {
						newsHistories.clear();
						newsHistories.addAll(infoList.data);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the reverse slide animation, but the key event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

}
