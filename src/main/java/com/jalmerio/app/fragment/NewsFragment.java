/*
 * Shows one news channel as a pull-to-refresh list, with tab position 0 acting as the home tab.
 * newInstance stores the position and ChannelItem as arguments, and onCreateView reads them.
 * onCreateView also builds adapters over lists that the fragment keeps and changes in place, and
 * wires up refresh, load-more and box clicks. On the home tab a reload requests ads, pinned items
 * and user info, and the pinned request then triggers the feed request. Other tabs request only
 * their category's articles. Reloads reset the page counter to 1, while load-more advances it.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.news.AdActivity;
import com.jalmerio.app.activity.news.AdvertActivity;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.activity.news.SearchActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.AdAdapter;
import com.jalmerio.app.adapter.NewsAdapter;
import com.jalmerio.app.bean.AdBean;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.bean.ChannelItem;
import com.jalmerio.app.bean.OpenBoxBean;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Page number sent with each feed request; it is reset to 1 on reload and raised by one on
     * load-more.
     */
    private int page;
    /**
     * This is the same list instance the NewsAdapter renders, so it is only changed in place and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ArticleList> articleLists;
    private Activity activity;
    private ChannelItem channelItem;
    @BindView(R.id.iv_box)ImageView iv_box;
    @BindView(R.id.tv_box)TextView tv_box;
    /**
     * Tab position from the arguments. 0 selects the home feed with its search bar, ads, pinned
     * items and box, and any positive value selects a category list.
     */
    private int index = 0;
    private UserInfo userInfo;
    /**
     * Pinned items. The click handler treats adapter positions below this list's size as pinned
     * items and the rest as articles.
     */
    private List<ArticleList> zhiding;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    private Unbinder unbinder;
    @BindView(R.id.layout_box)
    LinearLayout layout_box;
    @BindView(R.id.layout_search)LinearLayout layout_search;
    @BindView(R.id.rv_ad)RecyclerView rv_ad;
    /**
     * Shared with AdAdapter in the same way that articleLists is shared with NewsAdapter.
     */
    private List<AdBean> adBeans = new ArrayList<>();
    private AdAdapter adAdapter;
    /**
     * At most one countdown runs at a time, because setTimer cancels the old timer before starting
     * another.
     */
    private CountDownTimer timer;
    @BindView(R.id.tv_search)TextView tv_search;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_news, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this,inflate);
        // Throws if the fragment was not built by newInstance, because getArguments would then be
        // null.
        index = getArguments().getInt("position");
        progressDialog = new ProgressDialog(activity,"");
        if (index == 0){
            layout_search.setVisibility(View.VISIBLE);
        }else {
            layout_search.setVisibility(View.GONE);
        }
        // Read for every tab, but getNews only uses it when index is above 0, as the source of the
        // category id.
        channelItem = (ChannelItem) getArguments().getSerializable("channelItem");
        articleLists = new ArrayList<>();
        zhiding = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Click positions count pinned items first. With 3 pinned items, position 1 opens
        // zhiding[1], while position 5 maps to articleLists[2]. Type "2" opens the video screen,
        // type "3" opens the advert page with its url, and any other type opens the article
        // screen, which also receives the type.
        newsAdapter = new NewsAdapter(activity, articleLists, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                if (position < zhiding.size()) {
                    if (zhiding.get(position).type.equals("2")) {
                        startActivity(new Intent(activity, VideoActivity.class).putExtra("video_id", zhiding.get(position).id)
                                .putExtra("video_category_id",zhiding.get(position).video_category_id)
                                .putExtra("name",zhiding.get(position).name)
                                .putExtra("logo",(Serializable) zhiding.get(position).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }else if (zhiding.get(position).type.equals("3")){
                        startActivity(new Intent(activity, AdvertActivity.class)
                                .putExtra("url",zhiding.get(position).url)
                                .putExtra("id",zhiding.get(position).id)
                                .putExtra("name",zhiding.get(position).name)
                                .putExtra("logo",(Serializable) zhiding.get(position).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        startActivity(new Intent(activity, NewsActivity.class)
                                .putExtra("type", zhiding.get(position).type)
                                .putExtra("article_id", zhiding.get(position).id)
                                .putExtra("article_category_id", zhiding.get(position).article_category_id)
                                .putExtra("name",zhiding.get(position).name)
                                .putExtra("logo",(Serializable) zhiding.get(position).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                } else {
                    int pos = position - zhiding.size();
                    if (articleLists.get(pos).type.equals("2")){
                        startActivity(new Intent(activity,VideoActivity.class).putExtra("video_id",articleLists.get(pos).id)
                                .putExtra("video_category_id",articleLists.get(pos).video_category_id)
                                .putExtra("name",articleLists.get(pos).name)
                                .putExtra("logo",(Serializable) articleLists.get(pos).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }else if (articleLists.get(pos).type.equals("3")){
                        startActivity(new Intent(activity, AdvertActivity.class)
                                .putExtra("url",articleLists.get(pos).url)
                                .putExtra("id",articleLists.get(pos).id)
                                .putExtra("name",articleLists.get(pos).name)
                                .putExtra("logo",(Serializable) articleLists.get(pos).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        startActivity(new Intent(activity, NewsActivity.class)
                                .putExtra("type", articleLists.get(pos).type)
                                .putExtra("article_id", articleLists.get(pos).id)
                                .putExtra("article_category_id", articleLists.get(pos).article_category_id)
                                .putExtra("name",articleLists.get(pos).name)
                                .putExtra("logo",(Serializable) articleLists.get(pos).logo));
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                }
            }
        });
        recyclerView.setAdapter(newsAdapter);

        // Pull-to-refresh waits 2000 ms before reloading. It then resets the page and empties both
        // lists, so new results are not appended to old ones. finishRefresh runs as soon as the
        // requests are sent, not when they answer.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        zhiding.clear();
                        articleLists.clear();
                        newsAdapter.notifyDataSetChanged();
                        if (index == 0){
                            getAd();
                            getZhiding();
                            getUserInfo();
                        }else {
                            getNews();
                        }
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // Load-more waits the same 2000 ms and then fetches only the next page of the feed; pinned
        // items, ads and user info are not reloaded.
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request; a failed request puts it back.
                        page++;
                        getNews();
                        // The load-more indicator closes right after the request is sent, before
                        // any reply arrives.
                        refreshlayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        layout_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the box needs a login. Without one, the login screen opens with "main"
                // passed as its activity extra.
                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login",false)){
                    getBox();
                }else {
                    startActivity(new Intent(activity,LoginActivity.class).putExtra("activity","main"));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });


        LinearLayoutManager adLayoutManager = new LinearLayoutManager(activity);
        adLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ad.setLayoutManager(adLayoutManager);
        rv_ad.setNestedScrollingEnabled(false);
        adAdapter = new AdAdapter(activity, adBeans, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // An ad click passes the whole AdBean at that position to AdActivity as the ad
                // extra.
                startActivity(new Intent(activity,AdActivity.class).putExtra("ad",adBeans.get(position)));
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
        rv_ad.setAdapter(adAdapter);

        return inflate;
    }

    /**
     * Empties the ad list at once, so the old ads vanish even if the request fails. The list is
     * refilled from article/get-adver only when errorCode is 0 and data is present.
     */
    private void getAd(){
        adBeans.clear();
        adAdapter.notifyDataSetChanged();
        HashMap<String, Object> params = new HashMap<>();

        RequestManager.getInstance(activity).requestAsyn("article/get-adver", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                RequestInfoList requestInfoList = JSON.parseObject(result.toString(),new TypeReference<RequestInfoList<AdBean>>(){});
                if (requestInfoList.errorCode == 0){
                    if (requestInfoList.data != null){
                        adBeans.addAll(requestInfoList.data);
                        adAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {

            }
        });
    }

    /**
     * Does nothing when logged out. With errorCode 0 and user data, a box_interval of 0 or less
     * means the box is ready, so its label, icon and click are enabled. Otherwise the box is
     * disabled and a countdown starts. box_interval is in seconds, so a value of 90 gives a 90000
     * ms timer.
     */
    private void getUserInfo(){
        if (DBSharedPreferences.getPreferences().getResultBoolean("is_login",false)){
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
            RequestManager.getInstance(activity).requestAsyn("user/info", 1, params, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    // A null refresh means the bound views are gone after onDestroy, so the reply
                    // is dropped instead of touching them.
                    if (refresh == null) return;
                    BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),new TypeReference<BaseRequestInfo>(){});
                    if (baseRequestInfo.errorCode == 0){
                        RequestInfo<UserInfo> requestInfo = JSON.parseObject(result.toString(),new TypeReference<RequestInfo<UserInfo>>(){});
                        if (requestInfo.data != null){
                            userInfo = requestInfo.data;
                            if(userInfo.box_interval <= 0){
                                tv_box.setText("开宝箱");
                                layout_box.setEnabled(true);
                                iv_box.setImageResource(R.drawable.icon_box);
                            }else {
                                layout_box.setEnabled(false);
                                iv_box.setImageResource(R.drawable.icon_box_off);
                                setTimer(userInfo.box_interval * 1000);
                            }
                        }
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {

                }
            });
        }

    }

    /**
     * Ticks once per second over interval milliseconds. onFinish puts the box back in the same
     * ready state that the ready branch of getUserInfo sets.
     */
    private void setTimer(long interval){
        if (timer != null){
            timer.cancel();
        }
        timer = new CountDownTimer(interval,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are left. For example, 61500 ms shows as 61 s, formatted by
                // secToTime.
                tv_box.setText(AppUtils.secToTime(Integer.parseInt(""+millisUntilFinished/1000)));
            }

            @Override
            public void onFinish() {
                tv_box.setText("开宝箱");
                layout_box.setEnabled(true);
                iv_box.setImageResource(R.drawable.icon_box);
            }
        };
        timer.start();
    }

    /**
     * Shows the progress dialog until either callback dismisses it. On errorCode 0, a centred
     * custom toast shows the gold gained from data.alter. getUserInfo then reloads the user, so
     * the new box_interval restarts the countdown. Any other code shows the server's errorMsg.
     */
    private void getBox(){
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid",DBSharedPreferences.getPreferences().getResultString("id",""));
        params.put("type",15);
        RequestManager.getInstance(activity).requestAsyn("grule/box", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(),new TypeReference<BaseRequestInfo>(){});
                if (baseRequestInfo.errorCode == 0){
                    RequestInfo<OpenBoxBean> requestInfo = JSON.parseObject(result.toString(),new TypeReference<RequestInfo<OpenBoxBean>>(){});
                    Toast toast = new Toast(activity);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    //通过LayoutInflater获取实例
                    View dialog_view = LayoutInflater.from(activity).inflate(R.layout.dialog_addgold,null);
                    TextView tv_dialog_title = dialog_view.findViewById(R.id.tv_dialog_title);

                    tv_dialog_title.setText("开宝箱金币 +"+requestInfo.data.alter);

                    toast.setView(dialog_view);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    getUserInfo();
                }else {
                    MyToast.showCenterShort(activity,""+baseRequestInfo.errorMsg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(activity, "开宝箱失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void search(){
        startActivity(new Intent(activity,SearchActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Appends the pinned items and hands the list to the adapter. It calls getNews on success and
     * on failure alike, so the home feed is requested only once the pinned request has finished.
     */
    private void getZhiding() {
        HashMap<String, Object> params = new HashMap<>();

        RequestManager.getInstance(activity).requestAsyn("article/stick-list", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                if (baseRequestInfo.errorCode == 0){
                    RequestInfoList<ArticleList> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>(){});
                    if (requestInfo.data != null){
                        zhiding.addAll(requestInfo.data);
                        newsAdapter.setZhiding(zhiding);
                    }
                }
                getNews();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                getNews();
            }
        });
    }

    /**
     * Requests one page of articles. An index above 0 uses article/article-list with
     * channelItem.orderId as the category, and index 0 uses the home feed. A page of 20 or more
     * items keeps load-more open, and fewer marks the end. So a page of 20 items allows another
     * pull, while a page of 7 stops it.
     */
    private void getNews(){
        String url = "";
        HashMap<String, Object> params = new HashMap<>();
        params.put("page",page);
        if (index > 0){
            url = "article/article-list";
            params.put("article_category_id",channelItem.orderId);
        }else if (index == 0){
            url = "article/home";
        }
        RequestManager.getInstance(activity). requestAsyn(url, 0, params, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        if (refresh == null) return;
                        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                        if (baseRequestInfo.errorCode == 0){
                            RequestInfoList<ArticleList> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>(){});
                            if (requestInfo.data != null){
                                if (requestInfo.data.size() >= 20){
                                    refresh.setLoadmoreFinished(false);
                                }else {
                                    refresh.setLoadmoreFinished(true);
                                }
                                // New items are appended after the ones already shown, which is
                                // how load-more pages stack up under earlier pages.
                                articleLists.addAll(requestInfo.data);
                                newsAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        page--;
                        MyToast.showCenterShort(activity, errorMsg);
                    }
                });
    }

    /**
     * Unbinds the views, which the null checks on refresh depend on. It also cancels the countdown
     * so that onTick no longer writes to tv_box.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (timer != null){
            timer.cancel();
        }
    }

    /**
     * Reloads the tab at once with the same steps as pull-to-refresh, but without the 2000 ms
     * delay or the refresh animation. It needs onCreateView to have run first, since it uses the
     * lists and adapter built there.
     */
    public void getData(){
        page = 1;
        zhiding.clear();
        articleLists.clear();
        newsAdapter.notifyDataSetChanged();
        if (index == 0){
            getAd();
            getZhiding();
            getUserInfo();
        }else {
            getNews();
        }
    }

    /**
     * Starts the refresh animation, which fires the OnRefreshListener and its delayed reload. It
     * does nothing while refresh is not bound.
     */
    public void refresh(){
        if (refresh != null){
            refresh.autoRefresh();
        }
    }

    /**
     * This is the only shown path that sets the arguments onCreateView reads. position becomes
     * index, and channelItem becomes the category source.
     */
    public static Fragment newInstance(ChannelItem channelItem,int position){
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putSerializable("channelItem",channelItem);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

}
