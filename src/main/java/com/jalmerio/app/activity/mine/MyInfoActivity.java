/*
 * Profile screen that shows the avatar, nickname and sex from a UserInfo passed in the intent.
 * From here the user can change the avatar, open the nickname, sex, password and phone screens, or
 * bind WeChat. An avatar change runs in this order: permission check, then camera (request 5) or
 * album (request 2), then a crop into crop_photo.jpg (request 3), then an upload, then the
 * circular avatar is reloaded. The nickname and sex screens send their changes back through result
 * codes 1 and 4. WeChat binding fetches platform info through UMShareAPI and posts the returned
 * openid to the server.
 */
package com.jalmerio.app.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.UserInfo;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    @BindView(R.id.iv_mycenter_headerimg)
    ImageView iv_headerimg;
    @BindView(R.id.tv_mycenter_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_mycenter_sex)
    TextView tv_sex;
    private UserInfo userInfo;
    /**
     * The camera writes the full-size photo here, at the root of external storage, and this file
     * is then the input to the crop.
     */
    private File fileUri=new File(Environment.getExternalStorageDirectory().getPath()+"/photo.jpg");
    /**
     * The crop writes its output here; the file is deleted before each new crop, then uploaded and
     * shown as the new avatar.
     */
    private File fileCropUri=new File(Environment.getExternalStorageDirectory().getPath()+"/crop_photo.jpg");
    /**
     * Set when the camera is launched and read again in the camera result to start the crop. It
     * must survive between those two calls.
     */
    private Uri imageUri;
    private Uri cropImageUri;
    private ProgressDialog progressDialog;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        activity=this;
        setOnTitle("个人信息");
        setIBtnLeft(R.drawable.icon_back);
        progressDialog=new ProgressDialog(activity,"");
        // The camera may outlive this screen; its Uri comes back from the saved state for the crop.
        if (savedInstanceState!=null){
            imageUri=savedInstanceState.getParcelable("imageUri");
        }
        // The caller must pass a UserInfo under "userInfo"; every field read below depends on it.
        userInfo= (UserInfo) getIntent().getSerializableExtra("userInfo");
        tv_nickname.setText(""+userInfo.username);
        // A blank portrait falls back to the default drawable. The bitmap is center-cropped, then
        // setResource turns it into a circle.
        Glide.with(activity).load(AppUtils.checkBlankSpace(userInfo.portrait)?R.drawable.my_headimg_default:userInfo.portrait).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv_headerimg) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                iv_headerimg.setImageDrawable(circularBitmapDrawable);
            }
        });
        // "2" shows 女; any other value shows 男. sex must be non-null, or equals throws.
        if (userInfo.sex.equals("2")){
            tv_sex.setText("女");
        }else {
            tv_sex.setText("男");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri",imageUri);
    }
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    @OnClick(R.id.rl_headimg)
    public void headImg(){
        View view=getLayoutInflater().inflate(R.layout.dialog_head,null);
        final Dialog dialog=MyDialog.myBottomDialog(activity,view);
        TextView tv_dailog_camera=view.findViewById(R.id.tv_dailog_camera);
        TextView tv_dailog_album=view.findViewById(R.id.tv_dailog_album);
        TextView tv_dailog_cancel=view.findViewById(R.id.tv_dialog_cancel);
        tv_dailog_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Taking a photo needs both CAMERA and READ_EXTERNAL_STORAGE. If either is
                // missing, both are requested under code 4 and onRequestPermissionsResult picks
                // the flow up again.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    // A rationale of true means the user denied once before. The toast says so,
                    // but the request is still made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CAMERA)){
                        MyToast.showCenterShort(activity,"您已经拒绝过一次");
                    }
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,},4);
                }else if (AppUtils.hasSdcard()){
                    imageUri=Uri.fromFile(fileUri);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        // From API 24 a plain file Uri cannot be handed to another app, so a
                        // FileProvider content Uri for the same file replaces it.
                        imageUri= FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri);
                    }
                    // The camera result comes back under request code 5 in onActivityResult.
                    AppUtils.takePicture(activity,imageUri,5);
                } else {
                    MyToast.showCenterShort(activity,"设备没有SD卡");
                }
            }
        });
        tv_dailog_album.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The album needs only read access, requested under code 1; once granted, the
                // picker opens with request code 2.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                }else {
                    AppUtils.openPic(activity,2);
                }
            }
        });
        tv_dailog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @OnClick(R.id.rl_nickname)
    public void nickname(){
        // Request code 1; the edited name comes back under result code 1, with the username in the
        // "username" extra.
        startActivityForResult(new Intent(activity,UpdateNicknameActivity.class).putExtra("userInfo",userInfo),1);
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }
    @OnClick(R.id.rl_sex)
    public void sex(){
        // The new sex value comes back under result code 4, in the "sex" extra.
        startActivityForResult(new Intent(activity,SexActivity.class),4);
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }
    @OnClick(R.id.rl_pwd)
    public void pwd(){
        // The same screen is opened with type 1 here and type 2 for the phone entry, under request
        // codes 2 and 3.
        startActivityForResult(new Intent(activity,AuthenticationActivity.class).putExtra("type",1),2);
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }
    @OnClick(R.id.rl_tel)
    public void tel(){
        startActivityForResult(new Intent(activity,AuthenticationActivity.class).putExtra("type",2),3);
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }
    @OnClick(R.id.rl_wx)
    public void bindWx(){
        if (userInfo!=null){
            // Authorization starts only while no WeChat value is stored; authListener handles the
            // outcome.
            if (AppUtils.checkBlankSpace(userInfo.getWx())){
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,authListener);
            }else {
                MyToast.showShort(activity,"已经绑定过微信");
            }
        }
    }
    private void uploadImg(){
        progressDialog.show();
        HashMap<String,Object> map=new HashMap<>();
        map.put("uid",DBSharedPreferences.getPreferences().getResultString("id",""));
        // Sends the cropped file, not the original photo, together with the user id.
        map.put("file",fileCropUri);
        RequestManager.getInstance(activity).upLoadFile("user/upload", map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                progressDialog.dismiss();
                BaseRequestInfo info = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>(){});
                // The server message is shown whether or not the upload succeeded.
                MyToast.showCenterShort(activity,""+info.errorMsg);
                if (iv_headerimg == null) return;
                if (info.errorCode==0){
                    // Reloads the avatar from the local crop file with memory and disk caching
                    // turned off, so the picture just uploaded is the one displayed.
                    Glide.with(activity).load(fileCropUri).asBitmap().centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new BitmapImageViewTarget(iv_headerimg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv_headerimg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                progressDialog.dismiss();
                // Reached only on a request failure; a server error code is handled by the success
                // callback above.
                MyToast.showCenterShort(activity,"修改头像失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // album permission
            case 1:
                // For code 1, the single READ_EXTERNAL_STORAGE grant decides whether the album
                // picker opens.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    AppUtils.openPic(MyInfoActivity.this,2);
                }else{
                    MyToast.showCenterShort(activity,"请允许打操作SDCard");
                }
                break;
            // camera permission
            case 4:
                // For code 4, only the first entry is checked, and that entry is CAMERA because of
                // the order of the request.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.hasSdcard()){
                        imageUri=Uri.fromFile(fileUri);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            imageUri= FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri);
                        }
                        AppUtils.takePicture(MyInfoActivity.this,imageUri,5);
                    }else {
                        MyToast.showCenterShort(activity,"设备没有SD卡");
                    }
                }else {
                    MyToast.showCenterShort(activity,"您已经拒绝过一次");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI so it can deliver the WeChat authorization outcome
        // to authListener.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
        // The picture steps (2, 5, 3) run only on RESULT_OK. The nickname and sex screens are
        // recognized by their own result codes in the branches below.
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                // picked from album
                case 2:
                    if (AppUtils.hasSdcard()) {
                        // AppUtils.getPath turns the picked content Uri into a path, which is
                        // wrapped again as a Uri. From API 24 that path is then exposed through
                        // FileProvider before the crop.
                        Uri uri=Uri.parse(AppUtils.getPath(this,data.getData()));
                        if(fileCropUri.exists()) {
                            fileCropUri.delete();
                        }
                        cropImageUri=Uri.fromFile(fileCropUri);
                        // The crop writes to cropImageUri; its result is then handled under
                        // request code 3, which starts the upload.
                        AppUtils.cropImageUri(this,Build.VERSION.SDK_INT>=Build.VERSION_CODES.N?FileProvider.getUriForFile(this,"com.jalmerio.app.fileprovider",new File(uri.getPath())):uri,cropImageUri,1,1,480,480,3);
                    } else {
                        MyToast.showCenterShort(activity,"设备没有SD卡");
                    }
                    break;
                // taken with camera
                case 5:

                    // An old crop is removed first so that a leftover file from an earlier attempt
                    // cannot be uploaded.
                    if(fileCropUri.exists()){
                        fileCropUri.delete();
                    }
                    cropImageUri=Uri.fromFile(fileCropUri);
                    // Uses the imageUri saved when the camera was launched, either a file Uri or a
                    // FileProvider Uri depending on the API level.
                    AppUtils.cropImageUri(this,imageUri,cropImageUri,1,1,480,480,3);
                    break;
                // cropped
                case 3:
                    // Reached only after a successful crop, so fileCropUri holds the new image.
                    uploadImg();
                    break;
            }
        }else if (resultCode==1){
            // Updates the local copy and the label, so the returned value shows without a new
            // request.
            userInfo.username= data.getStringExtra("username");
            tv_nickname.setText(""+userInfo.username);
        }else if (resultCode==4){
            userInfo.sex= data.getStringExtra("sex");
            // Uses the same mapping as onCreate: "2" is 女, everything else is 男.
            if (userInfo.sex.equals("2")){
                tv_sex.setText("女");
            }else {
                tv_sex.setText("男");
            }
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Receives the outcome of the WeChat authorization started in bindWx; onStart does nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            progressDialog.show();
            HashMap<String, Object> map=new HashMap<>();
            map.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
            // The openid from the authorization data is what the server binds to the stored user
            // id.
            map.put("openId", data.get("openid"));
            // request method 1
            RequestManager.getInstance(activity).requestAsyn("user/bind-wx", 1, map, new ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    progressDialog.dismiss();
                    BaseRequestInfo info = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                    });
                    if (info.errorCode==0){
                        MyToast.showCenterShort(activity,"微信绑定成功");
                        // Marks the local userInfo as bound so that a later bindWx call shows the
                        // already-bound toast instead of starting again.
                        userInfo.setWx("yibangding");
                    }else {
                        MyToast.showCenterShort(activity,""+info.errorMsg);
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    progressDialog.dismiss();
                    MyToast.showCenterShort(activity,"微信绑定失败");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel toasts appear only for the WeChat platform; other platforms are
            // ignored.
            if (platform.equals(SHARE_MEDIA.WEIXIN)){
                MyToast.showCenterShort(activity,"微信绑定失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (platform.equals(SHARE_MEDIA.WEIXIN)){
                MyToast.showCenterShort(activity,"微信绑定取消");
            }
        }
    };
}
