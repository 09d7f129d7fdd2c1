/*
 * Shows one paged list of videos in a RecyclerView with pull-to-refresh and load-more, and handles
 * taps that open, comment on or share an item. newInstance packs the category and tab position as
 * arguments, onCreateView reads them, and initView wires the adapter and both refresh listeners.
 * Refresh, load-more and getVideoData each set page and then call getVideo, whose asynchronous
 * callback appends parsed items to videos, the list the adapter was built with, and decides
 * whether more pages may be loaded. Comment and share first check the stored login flag and send a
 * logged-out user to LoginActivity, while platform share outcomes arrive in shareListener.
 */
package com.jalmerio.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.CommentActivity;
import com.jalmerio.app.activity.LoginActivity;
import com.jalmerio.app.activity.news.AdvertActivity;
import com.jalmerio.app.activity.video.VideoActivity;
import com.jalmerio.app.adapter.VideoAdapter;
import com.jalmerio.app.bean.ArticleCategory;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.AddGoldHttp;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListFragment extends BaseFragment {
    private View parentView;
    private Activity activity;//上下文;
    private ProgressDialog progressDialog;
    private RefreshLayout refresh_video;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    /**
     * Assigned only here and handed to the adapter at construction, so a reset uses clear() and a
     * load uses add(), each followed by notifyDataSetChanged.
     */
    private List<ArticleList> videos = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * 1-based page number sent as "page"; set to 1 by refresh and getVideoData, raised by
     * load-more, and lowered by the failure and error paths.
     */
    private int page = 1;
    private ArticleCategory videoClassify;
    /**
     * Tab index from the arguments: 0 selects the recommend endpoint, which sends no category, and
     * any other value reads videoClassify.id, so videoClassify must be non-null for those tabs.
     */
    private int position;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied here; the
        // returned view is attached by the fragment framework.
        parentView = inflater.inflate(R.layout.fragment_video_list, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, parentView);
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance or otherwise given a Bundle with these two keys.
        Bundle bundle = getArguments();
        videoClassify = (ArticleCategory) bundle.getSerializable("videoClassify");
        position = bundle.getInt("position");
        // initView must run after parentView is set, since it finds the RecyclerView and refresh
        // layout inside it.
        initView();
        return parentView;
    }

    private void initView() {
        recyclerView = parentView.findViewById(R.id.rv_video);
        refresh_video = parentView.findViewById(R.id.refresh_video);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        videoAdapter = new VideoAdapter(activity, videos, onItemClickListener, commentClickListener, shareClickListener);
        recyclerView.setAdapter(videoAdapter);
        refresh_video.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Both handlers wait 2000 ms before acting, and finishRefresh is called right
                // after getVideo issues its asynchronous request, so the spinner stops before the
                // new page arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying before the request leaves the list empty on
                        // screen until page 1 comes back and refills it from scratch.
                        page = 1;
                        videos.clear();
                        videoAdapter.notifyDataSetChanged();
                        getVideo();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        //加载更多
        refresh_video.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; a failed request or an error
                        // code puts it back, so the next attempt asks for that page again.
                        page++;
                        getVideo();
                        //结束刷新
                        refreshlayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }

    private void getVideo() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        String url = "";
        // Example: on tab 0 with page 2 the map holds only page=2 and goes to
        // video/video-recomment; on any other tab it also carries video_category_id and goes to
        // video/video-list.
        if (position == 0) {
            url = "video/video-recomment";

        } else {
            map.put("video_category_id", videoClassify.id);
            url = "video/video-list";
        }

        // The callback runs later, so the refresh and load-more runnables return before the list
        // changes.
        RequestManager.getInstance(activity).requestAsyn(url, 0,
                map, new ReqCallBack<Object>() {
                    @Override
                    public void onReqSuccess(Object result) {
                        BaseRequestInfo baseResultInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                        });
                        // Parsed twice: first into BaseRequestInfo only to read errorCode, then
                        // again into the typed list. Any nonzero errorCode, like a failed request,
                        // leaves the list and the load-more state as they were, and puts the page
                        // back.
                        if (baseResultInfo.errorCode == 0) {
                            RequestInfoList<ArticleList> resultInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfoList<ArticleList>>() {
                            });
                            // With errorCode 0 but null data, nothing is added and page stays
                            // advanced, unlike the two paths that decrement it.
                            if (resultInfo.data != null) {
                                //需要显示加载完成然后再传false(不显示还可加载); 设置是否可以通过手动滑动激活加载
                                if (resultInfo.data.size() >= 20) {
                                    refresh_video.setLoadmoreFinished(false);
                                } else {
                                    refresh_video.setLoadmoreFinished(true);
                                }
                                // Items are appended after those already shown, so a load-more
                                // page extends the list; a reset path cleared it before the
                                // request.
                                for (ArticleList video : resultInfo.data) {
                                    videos.add(video);
                                }
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // After a refresh has set page to 1, a failure here brings it to 0, and
                        // the next load-more increments it back to 1, so page 1 is requested
                        // again.
                        page--;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding created in onCreateView.
        unbinder.unbind();
    }

    private VideoAdapter.OnItemClickListener onItemClickListener = new VideoAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Items whose type is the string "3" open AdvertActivity with their url; every other
            // type opens VideoActivity with the video id and category id. logo is cast to
            // Serializable to select that putExtra overload.
            if (videos.get(position).type.equals("3")) {
                startActivity(new Intent(activity, AdvertActivity.class)
                        .putExtra("logo", (Serializable) videos.get(position).logo)
                        .putExtra("url", videos.get(position).url)
                        .putExtra("id", videos.get(position).id)
                        .putExtra("name", videos.get(position).name)
                );
            } else {
                startActivity(new Intent(activity, VideoActivity.class)
                        .putExtra("logo", (Serializable) videos.get(position).logo)
                        .putExtra("video_id", videos.get(position).id)
                        .putExtra("video_category_id", videos.get(position).video_category_id)
                        .putExtra("name", videos.get(position).name)
                );
            }

            // Called after startActivity, which is the order overridePendingTransition needs to
            // apply the slide to that transition.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    };

    private VideoAdapter.CommentClickListener commentClickListener = new VideoAdapter.CommentClickListener() {
        @Override
        public void onComment(int position) {
            // The stored is_login flag, read with a false default, chooses between
            // CommentActivity, which gets type 2 and the item id as article_id, and LoginActivity.
            if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                startActivity(new Intent(activity, CommentActivity.class).putExtra("type", 2).putExtra("article_id", videos.get(position).id));
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                startActivity(new Intent(activity, LoginActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }

        }
    };

    private VideoAdapter.ShareClickListener shareClickListener = new VideoAdapter.ShareClickListener() {
        @Override
        public void onShare(final int position) {
            if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                // Share link joins the stored share_root1 prefix, a fixed path, the item id and
                // the stored user id; with id 42 and user id 7 it ends in
                // /problem/infov?id=42&uid=7.
                final String url = DBSharedPreferences.getPreferences().getResultString("share_root1", "") + "/problem/infov?id=" + videos.get(position).id + "&uid=" + DBSharedPreferences.getPreferences().getResultString("id", "");
                View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
                // All eight buttons live in this one inflated view, and each handler below
                // dismisses the same dialog after acting.
                final Dialog dialog = MyDialog.myBottomDialog(activity, view);
                TextView tvWechat = view.findViewById(R.id.tv_share_wechat);
                TextView tvWechatCircle = view.findViewById(R.id.tv_share_wechat_circle);
                TextView tvQq = view.findViewById(R.id.tv_share_qq);
                TextView tvQzone = view.findViewById(R.id.tv_share_qzone);
                TextView tvWeibo = view.findViewById(R.id.tv_share_weibo);
                TextView tvCopy = view.findViewById(R.id.tv_share_copy);
                TextView tvSys = view.findViewById(R.id.tv_share_sys);
                TextView tvCancel = view.findViewById(R.id.tv_share_cancel);


                final UMWeb web = new UMWeb(url);
                web.setTitle(videos.get(position).name);
                // Falls back to the bundled app logo when the item's logo list is null or empty;
                // otherwise its first entry becomes the thumbnail.
                if (videos.get(position).logo == null) {
                    web.setThumb(new UMImage(activity, R.mipmap.logo));
                } else if (videos.get(position).logo.size() == 0) {
                    web.setThumb(new UMImage(activity, R.mipmap.logo));
                } else {
                    web.setThumb(new UMImage(activity, videos.get(position).logo.get(0)));
                }
                web.setDescription(videos.get(position).summary);
                tvWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each platform button shares the same UMWeb and sends its outcome to
                        // shareListener, the only place rewards are requested.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                        dialog.dismiss();
                    }
                });


                tvWechatCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)

                                .setCallback(shareListener).share();
                        dialog.dismiss();
                    }
                });
                tvQq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                        dialog.dismiss();
                    }
                });
                tvQzone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                        dialog.dismiss();
                    }
                });
                tvWeibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(shareListener).share();
                        dialog.dismiss();
                    }
                });
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copy and system share bypass the sharing SDK, so they never reach
                        // shareListener and request no gold.
                        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Clipboard text is the item name, one space, then the share link.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("title", videos.get(position).name + " " + url));
                        MyToast.showCenterShort(activity, "已复制到剪切板 ");
                        dialog.dismiss();
                    }
                });
                tvSys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, videos.get(position).name + " " + url);
                        // The chooser lets the user pick any app that accepts plain text for
                        // ACTION_SEND.
                        startActivity(Intent.createChooser(shareIntent, "分享"));
                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                // This extra tells LoginActivity which screen sent the user; the comment path
                // starts LoginActivity without it.
                startActivity(new Intent(activity, LoginActivity.class).putExtra("activity", "video"));
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }
    };

    /**
     * Only onResult does more than show a toast: it calls AddGoldHttp.addGold with a fixed code
     * per platform, so a QQ share passes 19 and a WeChat share 5, while a platform outside these
     * five gets the toast alone.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享成功");
            if (platform.equals(SHARE_MEDIA.QQ)) {
                AddGoldHttp.addGold(activity, 19);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                AddGoldHttp.addGold(activity, 5);
            } else if (platform.equals(SHARE_MEDIA.QZONE)) {
                AddGoldHttp.addGold(activity, 20);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                AddGoldHttp.addGold(activity, 6);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                AddGoldHttp.addGold(activity, 21);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showCenterShort(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享取消");
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which the sharing SDK uses to finish platform
        // shares and report to shareListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public reset for callers outside the fragment: the same steps as pull-to-refresh but with no
     * delay and no spinner. videoAdapter is assigned only in initView, so it is null until the
     * view exists, and the check skips the notify then.
     */
    public void getVideoData() {
        page = 1;
        videos.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        getVideo();
    }

    /**
     * The Bundle keys written here must match those onCreateView reads, since it reads them with
     * no fallback.
     */
    public static final VideoListFragment newInstance(ArticleCategory articleCategory, int position) {
        VideoListFragment videoListFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoClassify", articleCategory);
        bundle.putInt("position", position);
        videoListFragment.setArguments(bundle);
        return videoListFragment;
    }
}
