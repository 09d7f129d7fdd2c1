/*
 * Shows a paged list of the user's recruits from the "shoutu/awaken" endpoint and lets the user
 * share an invite image built around a QR code. getWakeup requests the current page and appends
 * the results to myRecruits, the list given to the adapter. Pull-to-refresh resets page to 1 and
 * clears the list first; load-more increments page. Tapping a row checks the storage read
 * permission. If the permission is missing it is requested with code 10, and share runs from
 * onRequestPermissionsResult once granted; otherwise share runs at once. share draws the QR code
 * onto a background image, writes the result to a JPEG file and opens the share panel with the
 * bitmap.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.adapter.WakeUpAdapter;
import com.jalmerio.app.bean.MyRecruitBean;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfoList;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.utils.QRCodeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WakeUpActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.rv_wakeup)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    RefreshLayout refresh;

    /**
     * This is the same list object passed to the adapter. The code only clears it or appends to
     * it, then calls notifyDataSetChanged.
     */
    private List<MyRecruitBean> myRecruits = new ArrayList<>();

    /**
     * The page to request next. It starts at 1, is reset to 1 on refresh and is incremented on
     * each load-more.
     */
    private int page = 1;

    private WakeUpAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakeup);

        activity = this;

        setOnTitle("唤醒徒弟");
        setIBtnLeft(R.drawable.icon_back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WakeUpAdapter(activity, myRecruits, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 10 must match the value checked in onRequestPermissionsResult,
                    // which calls share once the grant is given.
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                } else {
                    share();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 2000 ms delay it resets page, empties the list, fires a new request and
                // ends the refresh animation at once, without waiting for the reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        myRecruits.clear();
                        adapter.notifyDataSetChanged();
                        getWakeup();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so the first load-more after a fresh
                        // load fetches page 2.
                        page++;
                        getWakeup();
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        // Initial load of page 1, using the same steps as a refresh but without the delay.
        page = 1;
        myRecruits.clear();
        adapter.notifyDataSetChanged();
        getWakeup();
    }

    private File file;

    private void share() {
        // Builds a 750 by 750 QR code of an address that carries the stored user id.
        Bitmap qrCode = QRCodeUtil.createQRCodeBitmap("http://api.app.example/problem/ureg?id=" + DBSharedPreferences.getPreferences().getResultString("id", ""), 750, 750);
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        Bitmap newb = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个新的和背景长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        Paint paint = new Paint(); //设置画笔
        Rect baseRect = new Rect(0, 0, background.getWidth(), background.getHeight()); //整个目标 用来描绘背景
        cv.drawBitmap(background, baseRect, baseRect, paint);//按照背景那么大尺寸 把背景画上去
        // For example, a 750-wide code on a 1080-wide background gets a left edge of (1080 − 750)
        // / 2 = 165. Its top edge sits 470 pixels above the vertical middle of the background.
        cv.drawBitmap(qrCode, (newb.getWidth() - qrCode.getWidth()) / 2, newb.getHeight() / 2 - 470, paint); //二维码水平居中画入

        cv.save();
        cv.restore();

        File dir = new File("sdcard/jalmerio/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Any earlier image at this path is deleted first, so each share overwrites it.
        file = new File("sdcard/jalmerio/register.jpeg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The share below is built from the bitmap newb, not from this file.
            newb.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // 保存失败时仍继续分享
        }

        UMImage image = new UMImage(activity, newb);
        // Offers four platforms in the share panel and reports the outcome through shareListener.
        new ShareAction(activity).withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener).open();
    }

    /**
     * Shows a toast for success, failure or cancel; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享成功");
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
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    private void getWakeup() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        params.put("page", page);

        RequestManager.getInstance(activity).requestAsyn("shoutu/awaken", 0, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The screen may have been closed, and refresh unbound, before the reply.
                if (refresh == null) return;
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });

                // A non-zero errorCode changes nothing: the list and the load-more state stay as
                // they were.
                if (baseRequestInfo.errorCode == 0) {
                    RequestInfoList requestInfoList = JSON.parseObject(result.toString(),
                            new TypeReference<RequestInfoList<MyRecruitBean>>() {
                            });
                    // A reply with data appends that page and allows further load-more. A reply
                    // without data marks loading as finished, so no more pages are requested.
                    if (requestInfoList.data != null) {
                        myRecruits.addAll(requestInfoList.data);
                        adapter.notifyDataSetChanged();
                        refresh.setLoadmoreFinished(false);
                    } else {
                        refresh.setLoadmoreFinished(true);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (refresh == null) return;
                // A failed request also ends load-more until a later reply with data resets it.
                refresh.setLoadmoreFinished(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back behaviour as the title-bar button; the base handler still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which handles the replies from the sharing
        // platforms.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                MyToast.showCenterShort(activity, "请允许打操作SDCard");
            }
        }
    }
}
