/*
 * Shows the invite-friends screen: the user's stored invite code, a rules page loaded from the
 * server into a WebView, and a bottom dialog for sharing. Tapping a share option records the
 * choice in type, checks storage write permission and then calls share(). share() draws a QR code
 * for the user's registration link onto a background image, saves it as a JPEG and passes the
 * image to the Umeng share SDK or to ShareActivity, depending on type. The last option only copies
 * the link. uid, url, file and type are fields written just before share() reads them.
 */
package com.jalmerio.app.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.RuleBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.HtmlFormat;
import com.jalmerio.app.utils.MyDialog;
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
import java.util.HashMap;

// 邀请好友界面
public class InviteActivity extends BaseActivity{

    @BindView(R.id.layout_share)
    LinearLayout layout_share;
    @BindView(R.id.tv_invite_code)
    TextView tv_invite_code;
    @BindView(R.id.tv_copy_invite_code)
    TextView tv_copy_invite_code;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Set to this in onCreate; the share listener and request callbacks use it as their context.
     */
    private Activity activity;
    private String uid;
    /**
     * Path of the last saved poster; written by share() and passed to ShareActivity for option 5.
     */
    private File file;
    private String url="";
    /**
     * Share option chosen in the dialog. 1 to 4 pick a Umeng platform in share(), 5 opens
     * ShareActivity and 6 only copies the link. The value stays set after the click, so share()
     * uses whatever was stored last.
     */
    private int type;
    /**
     * Receives the outcome of the share started in share() and reports success, failure or
     * cancellation with a centered toast; onStart does nothing.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity,"分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyToast.showCenterShort(activity,"分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyToast.showCenterShort(activity,"分享取消");
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        activity=InviteActivity.this;
        setOnTitle("邀请好友");
        setIBtnLeft(R.drawable.icon_back);
        // The code comes from the preference key in_code; when that key is absent the label shows
        // with nothing after it.
        tv_invite_code.setText("我的邀请码： " + DBSharedPreferences.getPreferences().getResultString("in_code", ""));

        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setUseWideViewPort(true);//wap适配
        settings.setLoadWithOverviewMode(false);//wap适配
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // Fixing text zoom at 100 keeps the system font-size setting from scaling the rule text,
        // whose size comes from the injected style.
        settings.setTextZoom(100);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The rule text is requested after the WebView is configured, so the settings are in place
        // when the response loads it.
        getRule();
        // Both views route to onClick below, which tells them apart by identity.
        layout_share.setOnClickListener(this);
        tv_copy_invite_code.setOnClickListener(this);
    }

    /**
     * Fetches the invite rules from user/rule with no parameters and, on success, shows their HTML
     * content in the WebView.
     */
    private void getRule() {
        HashMap<String, Object> map = new HashMap<>();
        ReqCallBack<Object> reqCallBack = new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The screen may have been closed, and webView unbound, before the reply.
                if (webView == null) return;
                // The response is first read only for its error code. It is parsed again with the
                // typed RuleBean payload only when that code is 0.
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                if (baseRequestInfo.errorCode == 0){
                    RequestInfo<RuleBean> requestInfo = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<RuleBean>>() {
                    });
                    if (requestInfo.data != null){
                        // The content is prefixed with a viewport tag that fits the page to the
                        // device width and a style that makes paragraphs and spans 20px black. It
                        // is then passed through HtmlFormat.getNewContent. Relative links and
                        // images in the content resolve against the base URL.
                        webView.loadDataWithBaseURL("http://api.sample.example",HtmlFormat.getNewContent("<meta name=\"viewport\" content=\"width=device-width\" > <style>p,span {font-size:20px;color:#000}</style>"+
                                requestInfo.data.getContent()),"text/html","UTF-8",null);
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
            }
        };
        RequestManager.getInstance(activity).requestAsyn("user/rule", 0, map, reqCallBack);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first. Then the share layout opens the dialog, and the copy
        // label puts the stored invite code on the clipboard under the label incode.
        super.onClick(v);
        if (v==layout_share){
            showShare();
        }else if (v == tv_copy_invite_code){
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("incode", DBSharedPreferences.getPreferences().getResultString("in_code","")));
            MyToast.showCenterShort(activity, "邀请码已复制到剪切板 ");
        }
    }

    /**
     * Builds the bottom share dialog. Options 1 to 5 follow the same steps: store the option in
     * type, then call share() at once if storage write permission is already granted. Otherwise
     * they request it with request code 10 and do not share on this tap. The dialog is dismissed
     * either way.
     */
    private void showShare() {
        View view=getLayoutInflater().inflate(R.layout.dialog_share1,null);
        final Dialog dialog= MyDialog.myBottomDialog(activity,view);
        TextView tv_share_1= view.findViewById(R.id.tv_share_1);
        TextView tv_share_2= view.findViewById(R.id.tv_share_2);
        TextView tv_share_3= view.findViewById(R.id.tv_share_3);
        TextView tv_share_4= view.findViewById(R.id.tv_share_4);
        TextView tv_share_5  = view.findViewById(R.id.tv_share_5);
        TextView tv_share_6  = view.findViewById(R.id.tv_share_6);
        TextView tv_share_cancel= view.findViewById(R.id.tv_share_cancel);

        tv_share_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                } else{
                    share();
                }
                dialog.dismiss();
            }
        });

        tv_share_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                } else {
                    share();
                }
                dialog.dismiss();
            }
        });

        tv_share_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                } else {
                    share();
                }
                dialog.dismiss();
            }
        });

        tv_share_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                } else {
                    share();
                }
                dialog.dismiss();
            }
        });

        tv_share_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 5;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                } else {
                    share();
                }
                dialog.dismiss();
            }
        });

        tv_share_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 6;
                // This option needs no image, so it skips the permission check and only builds the
                // registration link from the stored user id and copies it.
                uid = DBSharedPreferences.getPreferences().getResultString("id", "");
                url = "http://api.sample.example/problem/ureg?id="+uid;
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("url", url));
                MyToast.showCenterShort(activity, "已复制到剪切板 ");
                dialog.dismiss();
            }
        });

        tv_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds and shares the invite poster. The link is the registration address with the stored
     * user id appended; with no stored id it ends in id= and still gets a QR code.
     */
    private void share() {
        uid = DBSharedPreferences.getPreferences().getResultString("id", "");
        url = "http://api.sample.example/problem/ureg?id="+uid;
        Bitmap bitmapQR = QRCodeUtil.createQRCodeBitmap(url, 750, 750);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        // A new ARGB_8888 bitmap the size of the background is drawn into, so the decoded resource
        // itself is left unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(result);
        Paint paint=new Paint();
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, dst, paint);
        // The QR code is centered horizontally, and its top sits 470px above the vertical middle.
        // For a 1080x1920 background and a 750px code, it lands at x = (1080-750)/2 = 165 and y =
        // 960-470 = 490.
        canvas.drawBitmap(bitmapQR,(result.getWidth()-bitmapQR.getWidth())/2,result.getHeight()/2-470,paint);
        canvas.save();
        canvas.restore();
        // This is a relative path; the directory is created when missing so the file below can be
        // opened.
        File dir = new File("sdcard/jalmerio/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Any earlier poster is deleted, so each share overwrites the same register.jpeg.
        file=new File("sdcard/jalmerio/register.jpeg");
        if (file.exists()){
            file.delete();
        }
        try {
            // The composed poster is written at JPEG quality 100. If it cannot be written, option 5,
            // which shares the file, stops with a toast; the others go on to the share below.
            FileOutputStream fos = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            if (type == 5) {
                MyToast.showCenterShort(activity,"分享失败");
                return;
            }
        }
        // Options 1 to 4 share the in-memory bitmap, not the saved file, and set the image as its
        // own thumbnail. They differ only in the SHARE_MEDIA platform: WEIXIN_CIRCLE, WEIXIN, QQ
        // and QZONE.
        if(type == 1){
            UMImage umImage=new UMImage(activity, result);
            umImage.setThumb(umImage);
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(umImage)
                    .setCallback(mShareListener)
                    .share();
        } else if (type == 2){
            UMImage umImage=new UMImage(activity, result);
            umImage.setThumb(umImage);
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(umImage)
                    .setCallback(mShareListener)
                    .share();
        } else if (type == 3){
            UMImage umImage=new UMImage(activity, result);
            umImage.setThumb(umImage);
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(umImage)
                    .setCallback(mShareListener)
                    .share();
        } else if(type == 4){
            UMImage umImage=new UMImage(activity, result);
            umImage.setThumb(umImage);
            new ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(umImage)
                    .setCallback(mShareListener)
                    .share();
        } else if(type == 5){
            // Option 5 passes the saved file to ShareActivity as a Serializable extra and slides
            // the new screen in from the right.
            startActivity(new Intent(activity, ShareActivity.class).putExtra("file",file));
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK can finish and fire mShareListener
        // after the other app returns.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        // Closing plays the mirror of the opening slide, entering from the left and leaving to the
        // right.
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back runs the same close path as the title-bar button, and the event then also
                // goes to the superclass.
                onClickILeft();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
