/*
 * Shows a paged list of the current user's recruits. Records fetched from the "shoutu/index"
 * endpoint are appended to the recruits list that the adapter displays. The page number and the
 * list are shared state. Pull-to-refresh resets page to 1 and clears the list, while load-more
 * increments page; both then fetch after a 2000 ms delay. Each response decides whether further
 * load-more is allowed. The header count comes from the stored "s_count" preference, not from the
 * fetched data.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.adapter.MyRecruitAdapter;
import com.jalmerio.app.bean.MyRecruitBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecruitActivity extends BaseActivity {

  @BindView(R.id.rv)
  RecyclerView recyclerView;
  @BindView(R.id.tv_recruit_people)
  TextView tv_people;
  @BindView(R.id.refresh)
  RefreshLayout refresh;
  private Activity activity;
  /**
   * The same list object is passed to the adapter, so it must be changed in place with clear or
   * addAll and never reassigned, or the adapter would keep showing the old list.
   */
  private List<MyRecruitBean> recruits = new ArrayList<>();
  /**
   * One-based page number sent with each request. Refresh sets it to 1 and load-more adds 1 before
   * fetching.
   */
  private int page = 1;
  private MyRecruitAdapter myRecuitAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_my_recruit);
    activity = this;
    setOnTitle("我的徒弟");
    setIBtnLeft(R.drawable.icon_back);
    // Shows the stored count, falling back to "0", so with nothing stored the label reads "0人".
    tv_people.setText(DBSharedPreferences.getPreferences().getResultString("s_count", "0") + "人");
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    myRecuitAdapter = new MyRecruitAdapter(activity, recruits);
    recyclerView.setAdapter(myRecuitAdapter);
    refresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(final RefreshLayout refreshlayout) {
        // The reset and fetch run 2000 ms after the pull. finishRefresh is called right after the
        // asynchronous request is started, not when its response arrives.
        refreshlayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            page = 1;
            // Clearing before the fetch keeps page 1 results from being appended after the old
            // rows, which would duplicate them.
            recruits.clear();
            myRecuitAdapter.notifyDataSetChanged();
            getMyRecruit();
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
            // Incremented before fetching. After the first load page is 1, so the first load-more
            // requests page 2.
            page++;
            getMyRecruit();
            refreshlayout.finishLoadmore();
          }
        }, 2000);
      }
    });
    // The initial load repeats a refresh's reset and fetch, but without the delay.
    page = 1;
    recruits.clear();
    myRecuitAdapter.notifyDataSetChanged();
    getMyRecruit();
  }

  private void getMyRecruit() {
    Map<String, Object> params = new HashMap<>();
    // Sends an empty uid if no user id is stored; the request is still made.
    params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
    params.put("page", page);
    RequestManager.getInstance(activity).requestAsyn("shoutu/index", 0, params, new ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object result) {
        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),new TypeReference<BaseRequestInfo>(){});
        // The response is parsed once as the base envelope to read errorCode, and parsed again
        // with the typed list only on success.
        if (baseRequestInfo.errorCode==0){
          RequestInfoList requestInfoList = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<MyRecruitBean>>() {});
          // A null data list is taken as the end of the pages and stops further load-more. A
          // non-null list, even an empty one, re-enables it.
          if (requestInfoList.data!=null){
            recruits.addAll(requestInfoList.data);
            myRecuitAdapter.notifyDataSetChanged();
            // The null checks guard a response that arrives after unbind has cleared the bound
            // refresh view.
            if (refresh!=null) {
              refresh.setLoadmoreFinished(false);
            }
          }else {
            if (refresh!=null) {
              refresh.setLoadmoreFinished(true);
            }
          }
        }else {
          if (refresh!=null) {
            refresh.setLoadmoreFinished(true);
          }
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {
        // A failed request also stops load-more. Only a later successful response with data sets
        // it back to false.
        if (refresh!=null) {
          refresh.setLoadmoreFinished(true);
        }
      }
    });
  }

  @Override
  public void onClickILeft() {
    super.onClickILeft();
    finish();
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes with the slide-out animation, and the key is still passed on to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    return super.onKeyDown(keyCode, event);
  }
}
