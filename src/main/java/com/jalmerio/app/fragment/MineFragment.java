/*
 * Shows the signed-in user's profile tab. It loads the user record from the server, fills the
 * header views, saves several fields to preferences, and sends taps on the header views and on a
 * grid menu to other screens or to the host's task tab. onCreateView binds the views, reads the
 * stored id into uid, starts getUserInfo and wires up the menu; every screen opened with request
 * code 1 leads to a fresh getUserInfo in onActivityResult. The share buttons record a target in
 * type, ask for storage permission if needed, and share() then builds a QR poster, saves it as a
 * JPEG and hands it to the chosen channel.
 */
package com.jalmerio.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gyf.barlibrary.ImmersionBar;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.mine.AttentionActivity;
import com.jalmerio.app.activity.mine.HistoryActivity;
import com.jalmerio.app.activity.mine.IncomeDetailsActivity;
import com.jalmerio.app.activity.mine.InviteActivity;
import com.jalmerio.app.activity.mine.MessageActivity;
import com.jalmerio.app.activity.mine.MyInfoActivity;
import com.jalmerio.app.activity.mine.MyRecruitActivity;
import com.jalmerio.app.activity.mine.ProblemActivity;
import com.jalmerio.app.activity.mine.SettingsActivity;
import com.jalmerio.app.activity.mine.ShareActivity;
import com.jalmerio.app.activity.mine.WithdrawWayActivity;
import com.jalmerio.app.activity.news.CollectActivity;
import com.jalmerio.app.adapter.MineMenuAdapter;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.dao.MyItemOnClickListener;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqConstants;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.utils.QRCodeUtil;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views are injected by ButterKnife in onCreateView. They become null again after unbind in
 * onDestroy, which is why late network callbacks check a bound view before touching the UI.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_settings)
    ImageView iv_settings;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_recruit_count)
    TextView tv_recruit_count;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.layout_up)
    LinearLayout layout_up;
    @BindView(R.id.layout_gold)
    LinearLayout layout_gold;
    @BindView(R.id.layout_money)
    LinearLayout layout_money;
    @BindView(R.id.layout_friends)
    LinearLayout layout_friends;
    @BindView(R.id.tv_share_qq)
    TextView tv_share_qq;
    @BindView(R.id.tv_share_wechat)
    TextView tv_share_wechat;
    @BindView(R.id.tv_share_friends)
    TextView tv_share_friends;
    @BindView(R.id.tv_share_face)
    TextView tv_share_face;

    /**
     * Cached from getActivity() when the view is created and used as the Context for requests,
     * dialogs, toasts and transitions, so these calls assume the fragment is attached.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;

    /**
     * Stays empty until onCreateView reads the saved "id" preference; getUserInfo and the QR link
     * both use this value.
     */
    private String uid = "";

    private ImmersionBar immersionBar;
    /**
     * The menu grid's adapter; titles and icons are matched by index, so the two must keep the
     * same order for the position checks in the click listener to hold.
     */
    private MineMenuAdapter menuAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();

    /**
     * Set in onAttach and called when the sign-in button or menu entries 1 and 4 are tapped, so
     * the host can switch to its task screen.
     */
    private ToTaskListener toTaskListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement ToTaskListener; any other host makes this cast throw
        // ClassCastException as soon as the fragment attaches.
        toTaskListener = (ToTaskListener)context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        activity = getActivity();
        // Binding has to come before init(), because init pads layout_up, and before the listener
        // setup below, which reads the bound views.
        unbinder = ButterKnife.bind(this, view);
        init();

        progressDialog = new ProgressDialog(activity, "");

        // Read before getUserInfo runs, because the request sends uid; with no saved id the
        // request goes out with an empty string.
        uid = DBSharedPreferences.getPreferences().getResultString("id", "");

        getUserInfo();

        // RelativeLayout params are swapped in so the grid wraps its content. With nested
        // scrolling off, a scrolling parent moves the whole grid instead of the grid scrolling
        // inside it.
        recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setNestedScrollingEnabled(false);

        // Arrays.asList gives a fixed-size list backed by the resource array, so the adapter gets
        // the titles in their XML order.
        titles = Arrays.asList(getResources().getStringArray(R.array.mine_menu));
        // The twelve icons are added in the same order as the title array; position 0 takes icon
        // 13, then positions 1 to 11 take icons 1 to 11.
        icons.add(R.drawable.icon_mine_menu13);
        icons.add(R.drawable.icon_mine_menu1);
        icons.add(R.drawable.icon_mine_menu2);
        icons.add(R.drawable.icon_mine_menu3);
        icons.add(R.drawable.icon_mine_menu4);
        icons.add(R.drawable.icon_mine_menu5);
        icons.add(R.drawable.icon_mine_menu6);
        icons.add(R.drawable.icon_mine_menu7);
        icons.add(R.drawable.icon_mine_menu8);
        icons.add(R.drawable.icon_mine_menu9);
        icons.add(R.drawable.icon_mine_menu10);
        icons.add(R.drawable.icon_mine_menu11);

        menuAdapter = new MineMenuAdapter(activity, titles, icons, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Position 0 starts WeChat binding, but only after the profile has loaded. If
                // userInfo.getWx() is blank, the Umeng auth flow starts and its result arrives in
                // authListener; otherwise a toast says an account is already bound. Before the
                // first load, a tap does nothing.
                if (position == 0) {
                    if(null!=userInfo) {
                        if (AppUtils.checkBlankSpace(userInfo.getWx()))
                            UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                        else {
                            MyToast.showShort(activity, "已经绑定过微信");
                        }
                    }
                } else if(position==1 || position==4){
                    toTaskListener.toTask();
                } else if(position==2){
                    // Request code 1 means that when this screen closes, onActivityResult reloads
                    // the profile, so the balances shown reflect any change made there.
                    startActivityForResult(new Intent(activity, WithdrawWayActivity.class), 1);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }else if(position==3){
                    startActivityForResult(new Intent(activity, IncomeDetailsActivity.class), 1);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }  else if(position==5){
                    // ProblemActivity gets a title, a full URL built from the base_url string
                    // resource plus a path constant, and share=false; positions 5 and 11 differ
                    // only in title and path.
                    startActivity(new Intent(activity, ProblemActivity.class).putExtra("title", "常见问题").putExtra("url", getString(R.string.base_url) + ReqConstants.HTTP_PROBLEM).putExtra("share", false));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if(position==7){
                    startActivity(new Intent(activity, AttentionActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if(position==6){
                    startActivity(new Intent(activity, CollectActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }else if(position==8){
                    startActivity(new Intent(activity, HistoryActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }else if(position==9){
                    startActivity(new Intent(activity, MessageActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }else if(position==10){
                    startActivity(new Intent(activity, SettingsActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }else if(position==11){
                    startActivity(new Intent(activity, ProblemActivity.class).putExtra("title", "关于我们").putExtra("url", getString(R.string.base_url) + ReqConstants.HTTP_ABOUT_US).putExtra("share", false));
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        recyclerView.setAdapter(menuAdapter);

        iv_settings.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        tv_share_qq.setOnClickListener(this);
        tv_share_wechat.setOnClickListener(this);
        tv_share_friends.setOnClickListener(this);
        tv_share_face.setOnClickListener(this);
        layout_gold.setOnClickListener(this);
        layout_money.setOnClickListener(this);
        layout_friends.setOnClickListener(this);
        tv1.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields. Taps that open a screen for a
        // result use request code 1, so the profile refreshes when the user comes back.
        if (v==iv_settings) {
            startActivity(new Intent(activity, SettingsActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v==iv_message) {
            startActivity(new Intent(activity, MessageActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (v==iv_head) {
            // Passes the current userInfo as an extra; it is still null if getUserInfo has not
            // succeeded yet.
            startActivityForResult(new Intent(activity, MyInfoActivity.class).putExtra("userInfo", userInfo), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if(v==layout_gold || v==layout_money){
            startActivityForResult(new Intent(activity, IncomeDetailsActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if(v==tv1){
            startActivityForResult(new Intent(activity, InviteActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if(v==layout_friends){
            startActivityForResult(new Intent(activity, MyRecruitActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if(v==tv_qiandao){
            toTaskListener.toTask();
        } else if(v==tv_share_qq){
            // type must be set before the permission request, because onRequestPermissionsResult
            // calls share() later with no other record of which button was tapped. Here 2 is QQ, 3
            // WeChat, 4 WeChat Moments and 5 the in-app share screen.
            type = 2;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 10 is the code onRequestPermissionsResult checks before it resumes
                // sharing.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                share();
            }
        } else if(v==tv_share_wechat){
            type = 3;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                share();
            }
        } else if(v==tv_share_friends){
            type = 4;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                share();
            }
        } else if(v==tv_share_face){
            type = 5;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                share();
            }
        }
    }

    /**
     * With show/hide fragment switching, onCreateView does not run again when this tab comes back,
     * so the status bar setup is reapplied here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            init();
        }
    }

    /**
     * The status bar is set to overlay the content (fitsSystemWindows false), so layout_up gets a
     * top padding equal to the status bar height to keep the header out from under it.
     */
    private void init(){
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        layout_up.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0);
    }

    //获取用户信息
    private void getUserInfo(){
        // Posts uid to "user/info" with method code 1, the same code used by the WeChat bind
        // request; the response comes back through ReqCallBack.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        RequestManager.getInstance(activity).requestAsyn("user/info", 1, params, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The reply can arrive after onDestroy has unbound the views, which sets them to
                // null; the check stops updates to a view that no longer exists.
                if (tv_nickname == null) return;
                // The reply is parsed twice: first as BaseRequestInfo just to read errorCode,
                // then, only on errorCode 0, as the generic RequestInfo<UserInfo>. The anonymous
                // TypeReference keeps the UserInfo type argument for fastjson.
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                if(baseRequestInfo.errorCode==0){
                    RequestInfo<UserInfo> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<UserInfo>>(){});
                    if(null!=requestInfo.data){
                        userInfo = requestInfo.data;
                        // When portrait is blank, the default drawable resource is loaded instead
                        // of a URL. The bitmap is center-cropped, and setResource below wraps it
                        // in a circular RoundedBitmapDrawable instead of setting it directly.
                        Glide.with(activity).load(AppUtils.checkBlankSpace(userInfo.portrait)?R.drawable.my_headimg_default:userInfo.portrait)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(iv_head) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        iv_head.setImageDrawable(circularBitmapDrawable);
                                    }
                                });

                        // Blank fields show placeholders: an empty nickname and invite code, and
                        // "0" for recruit count, gold and money. So a user with no money value
                        // shows 0, not blank.
                        tv_nickname.setText(AppUtils.checkBlankSpace(userInfo.username)?"":userInfo.username+"");
                        tv_recruit_count.setText(AppUtils.checkBlankSpace(userInfo.s_count)?"0":userInfo.s_count+"");
                        tv_gold.setText(AppUtils.checkBlankSpace(userInfo.gold)?"0":userInfo.gold+"");
                        tv_money.setText(AppUtils.checkBlankSpace(userInfo.money)?"0":userInfo.money+"");
                        tv_invite_code.setText("我的邀请码：" + (AppUtils.checkBlankSpace(userInfo.getIn_code())?"":userInfo.getIn_code()));

                        // The profile fields are saved to preferences under these keys on each
                        // successful load. Nothing is saved when errorCode is non-zero or data is
                        // null.
                        DBSharedPreferences.getPreferences().saveResultString("money", userInfo.money);
                        DBSharedPreferences.getPreferences().saveResultString("is_c", userInfo.is_c);
                        DBSharedPreferences.getPreferences().saveResultString("status_sign", userInfo.status);
                        DBSharedPreferences.getPreferences().saveResultString("sign_count", userInfo.sign);
                        DBSharedPreferences.getPreferences().saveResultString("share_url", userInfo.share_url);
                        DBSharedPreferences.getPreferences().saveResultString("share_root", userInfo.share_root);
                        DBSharedPreferences.getPreferences().saveResultString("s_count", requestInfo.data.s_count);
                        DBSharedPreferences.getPreferences().saveResultString("in_code", requestInfo.data.in_code);
                        DBSharedPreferences.getPreferences().saveResultString("share_root1", requestInfo.data.share_root1);
                    }
                }
            }

            // A failed request is ignored; the views keep whatever they showed before.
            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }

    /**
     * The share target chosen by the last tapped share button, read by share() once permission is
     * granted.
     */
    private int type;
    /**
     * Points at the poster JPEG written by the latest share() call; type 5 passes this File to
     * ShareActivity.
     */
    private File file;

    private void share(){
        String newUid;
        try {
            newUid = Base64.encodeToString(DBSharedPreferences.getPreferences().getResultString("id", "").getBytes("utf-8"), Base64.NO_WRAP);
            String root = DBSharedPreferences.getPreferences().getResultString("share_root", "");
        } catch (UnsupportedEncodingException e) {
        }

        // The QR code encodes a registration link with the uid field appended and is requested at
        // 750 by 750 pixels.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap("http://api.appserver.example/problem/ureg?id="+uid, 750, 750);

        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);

        //开始绘制一张新图片
        Bitmap outputBitmap =Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //将这张图片作为画布
        Canvas canvas =new Canvas(outputBitmap);
        //创建画笔
        Paint paint =new Paint();
        Rect dst =new Rect(0,0, bgBitmap.getWidth(), bgBitmap.getHeight());
        canvas.drawBitmap(bgBitmap, dst, dst, paint);
        // The QR is centred horizontally, and its top edge sits 470 pixels above the vertical
        // middle. For example, on a 1080 by 1920 background with a 750-wide QR, x is (1080-750)/2
        // = 165 and y is 960-470 = 490.
        canvas.drawBitmap(bitmap, (outputBitmap.getWidth()-bitmap.getWidth())/2, outputBitmap.getHeight()/2-470, paint);

        // 保存
        canvas.save();
        canvas.restore();

        // The path is relative, not rooted at "/". mkdirs creates the folder on first use, which
        // is why the WRITE_EXTERNAL_STORAGE check comes before any call to share().
        File dir = new File("sdcard/jalmerio/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        file = new File("sdcard/jalmerio/register.jpeg");
        // Any earlier poster is deleted first, so each share writes a fresh file at the same fixed
        // path.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100. If opening, writing or closing fails, the user sees a failure
            // toast and share() returns, so no channel ever gets a missing or partial file.
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            MyToast.showCenterShort(activity, "分享失败");
            return;
        }

        if(type==1) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(activity, "com.jalmerio.app.fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(intent, "分享"));
        } else if(type==2){
            // The Umeng targets (2, 3 and 4) send the in-memory bitmap, not the saved file, and
            // use the same image as its own thumbnail; results come back through shareListener.
            UMImage image = new UMImage(activity, outputBitmap);
            image.setThumb(image);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(shareListener).share();
        } else if(type==3){
            UMImage image = new UMImage(activity, outputBitmap);
            image.setThumb(image);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(shareListener).share();
        } else if(type==4){
            UMImage image = new UMImage(activity, outputBitmap);
            image.setThumb(image);
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(shareListener).share();
        } else if(type==5){
            // File is Serializable, so it can be put in the intent directly; ShareActivity does
            // the rest of the share for type 5.
            startActivity(new Intent(activity, ShareActivity.class).putExtra("file", file));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Used for all three Umeng share targets. Only success, error and cancel show a toast; the
     * start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showCenterShort(activity, "分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity, "分享取消");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 10, the storage request made by the share buttons, is handled. share()
        // runs with the type recorded before the prompt, and a denial just shows a toast.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                MyToast.showCenterShort(activity, "请允许打操作SDCard");
            }
        }
    }

    /**
     * Null until getUserInfo first succeeds, and replaced on each later successful load; the
     * WeChat bind entry and the profile screen extra both read it.
     */
    private UserInfo userInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK needs every activity result forwarded to it, so that the WeChat
        // authorization started from menu position 0 can reach authListener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by every screen this fragment opens for a result, so returning
        // from any of them reloads the profile whatever the resultCode.
        if(1==requestCode) {
            getUserInfo();
        }
    }

    /**
     * Gets the outcome of the WeChat authorization started from menu position 0. Error and cancel
     * toasts appear only when the platform is WEIXIN, and onStart does nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA media, int i, Map<String, String> map) {
            // The progress dialog stays up for the whole bind request and is dismissed in both its
            // success and failure callbacks.
            progressDialog.show();

            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
            // The "openid" value from the platform's user info map is sent as openId together with
            // the saved id; a missing key puts null in the request.
            params.put("openId", map.get("openid"));
            RequestManager.getInstance(activity).requestAsyn("user/bind-wx", 1, params, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    progressDialog.dismiss();
                    BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() { });
                    if(baseRequestInfo.errorCode==0) {
                        MyToast.showCenterShort(activity, "微信绑定成功");

                        // The profile is reloaded after a successful bind, so userInfo.getWx() is
                        // no longer blank and the next tap on menu position 0 shows the
                        // already-bound toast.
                        getUserInfo();
                    } else {
                        MyToast.showCenterShort(activity, baseRequestInfo.errorMsg+"");
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    progressDialog.dismiss();
                    MyToast.showCenterShort(activity, "微信绑定失败");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if(share_media.equals(SHARE_MEDIA.WEIXIN)) {
                MyToast.showCenterShort(activity, "微信绑定失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if(share_media.equals(SHARE_MEDIA.WEIXIN)) {
                MyToast.showCenterShort(activity, "微信绑定取消");
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {}
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the ButterKnife views to null, which the tv_nickname check in getUserInfo
        // relies on; the ImmersionBar instance is released too if init ran.
        unbinder.unbind();

        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    /**
     * Lets the hosting activity respond when this fragment asks to show the task screen; onAttach
     * requires the host to implement it.
     */
    public interface ToTaskListener{
        void toTask();
    }
}
