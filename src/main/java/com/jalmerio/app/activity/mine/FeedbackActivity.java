/*
 * Collects a feedback report and uploads it as one multipart request: a single category picked
 * from a row of tappable labels, free-text advice, a contact string and up to three cropped
 * photos. The integer photo is the shared cursor for images. camera() and
 * onRequestPermissionsResult pick the capture file from it. onActivityResult sends a camera shot
 * (code 5) or a gallery pick (code 2) into the crop step (code 6) using the matching crop file,
 * then shows the result and advances photo. submit() later reads photo to decide which crop files
 * to send, and name holds the chosen category.
 */
package com.jalmerio.app.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.FlowLayout;
import com.jalmerio.app.weight.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_feedback_submit)
    TextView tv_submit;
    @BindView(R.id.flowlayout_feedback)
    FlowLayout flowlayout_feedback;

    @BindView(R.id.et_feedback_addvise)
    EditText et_addvise;
    @BindView(R.id.tv_feedback_words_num)
    TextView tv_words_num;
    @BindView(R.id.layout_feedback_camera)
    LinearLayout layout_camera;
    @BindView(R.id.iv_feedback_1)
    ImageView iv1;
    @BindView(R.id.iv_feedback_2)
    ImageView iv2;
    @BindView(R.id.iv_feedback_3)
    ImageView iv3;
    @BindView(R.id.et_feedback_contact)
    EditText et_contact;

    /**
     * texts and textViews are parallel arrays: textViews[i] shows texts[i], and both are filled
     * once by initFlowLayout.
     */
    private String[] texts;//问题条目
    private TextView[] textViews;
    /**
     * Stays empty until a label is tapped; submit refuses to send while it is blank, and it is
     * sent as the "name" field.
     */
    private String name="";//反馈的名字

    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Each of the three slots has a raw capture file and a crop target in the external storage
     * root. Only the crop files are uploaded, so crop file k must hold an image whenever photo is
     * at least k.
     */
    private File fileUri1 = new File(Environment.getExternalStorageDirectory().getPath()+"/photo1.jpg");
    private File fileCropUri1 = new File(Environment.getExternalStorageDirectory().getPath()+"/crop_photo1.jpg");
    private File fileUri2 = new File(Environment.getExternalStorageDirectory().getPath() + "/photo2.jpg");
    private File fileCropUri2 = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo2.jpg");
    private File fileUri3 = new File(Environment.getExternalStorageDirectory().getPath() + "/photo3.jpg");
    private File fileCropUri3 = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo3.jpg");
    /**
     * Number of previews filled so far, and also the slot the next image goes into. It never rises
     * above 3; at 3 every new image goes through the else branches into slot 3.
     */
    private int photo = 0;//0 1 2 3
    /**
     * Both stay set across trips to other activities: imageUri is set before the capture and read
     * again in onActivityResult as the crop source, while cropImageUri names the crop output for
     * the current slot.
     */
    private Uri imageUri, cropImageUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        setOnTitle("意见反馈");
        setIBtnLeft(R.drawable.icon_back);
        progressDialog = new ProgressDialog(activity,"");
        //根据设备适配图片框
        int image_wh = (AppUtils.getScreenWidthPx(activity)- AppUtils.dip2px(activity,48))/4;
        // The one size computed above is applied to all four boxes, so the three previews and the
        // add-photo button form equal squares; dividing by 4 fits them in one row.
        ViewGroup.LayoutParams iv1Params = iv1.getLayoutParams();
        iv1Params.width = image_wh;
        iv1Params.height = image_wh;
        iv1.setLayoutParams(iv1Params);
        ViewGroup.LayoutParams iv2Params = iv2.getLayoutParams();
        iv2Params.width = image_wh;
        iv2Params.height = image_wh;
        iv2.setLayoutParams(iv2Params);
        ViewGroup.LayoutParams iv3Params = iv3.getLayoutParams();
        iv3Params.width = image_wh;
        iv3Params.height = image_wh;
        iv3.setLayoutParams(iv3Params);
        ViewGroup.LayoutParams cameraParams = layout_camera.getLayoutParams();
        cameraParams.width = image_wh;
        cameraParams.height = image_wh;
        layout_camera.setLayoutParams(cameraParams);

        // Runs after setContentView because it adds children to flowlayout_feedback.
        initFlowLayout();//填充流式布局

        et_addvise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is detached while the counter text is set and reattached afterwards.
                // The counter shows the current length over 200, e.g. 57 characters gives
                // "57/200"; this method only displays that cap and does not enforce it.
                et_addvise.removeTextChangedListener(this);
                tv_words_num.setText(s.toString().length()+"/200");
                et_addvise.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClickILeft() {
        // Title-bar back closes the screen with a left-to-right slide, the same exit that
        // onKeyDown uses.
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
    }

    @OnClick(R.id.tv_feedback_submit)
    public void submit(){//提交反馈
        // The three required inputs are checked in this order, and the first blank one shows a
        // toast and stops the submit.
        if (AppUtils.checkBlankSpace(name)){
            MyToast.showCenterShort(activity,"请选择问题分类");
            return;
        }
        if (AppUtils.checkBlankSpace(et_addvise.getText().toString())){
            MyToast.showCenterShort(activity,"请填写建议");
            return;
        }
        if (AppUtils.checkBlankSpace(et_contact.getText().toString())){
            MyToast.showCenterShort(activity,"请输入联系方式");
            return;
        }
        // The button stays disabled and the progress dialog stays up until one of the two
        // callbacks re-enables it, so a second tap cannot start a duplicate upload.
        tv_submit.setEnabled(false);
        progressDialog.show();
        HashMap<String, Object> maps = new HashMap<>();
        // The uid comes from stored preferences and is an empty string when no "id" is saved.
        maps.put("uid", DBSharedPreferences.getPreferences().getResultString("id",""));
        maps.put("name",name);
        maps.put("content",et_addvise.getText().toString());
        maps.put("tel",et_contact.getText().toString());
        // Only crop files of filled slots are sent. Photo 0 gives an empty list, photo 2 gives
        // crop files 1 and 2, and photo 3 gives all three. The clear calls act on a list that is
        // still empty.
        List<File> files = new ArrayList<>();
        if (photo == 1){
            files.clear();
            files.add(fileCropUri1);
        }else if (photo == 2){
            files.clear();
            files.add(0,fileCropUri1);
            files.add(1,fileCropUri2);
        }else if (photo == 3){
            files.clear();
            files.add(0,fileCropUri1);
            files.add(1,fileCropUri2);
            files.add(2,fileCropUri3);
        }
        // Posts the text fields and the files, with each file under the part name "file[]", to
        // "task/feedbacks".
        RequestManager.getInstance(activity).upLoadFileMore("task/feedbacks", maps, "file[]",files, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                if (tv_submit != null) tv_submit.setEnabled(true);
                progressDialog.dismiss();
                // The raw result is parsed with fastjson. The server's message is shown whether or
                // not the report was accepted, and the screen closes only when errorCode is 0, so
                // a rejected report keeps the user's input for another try.
                BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity,baseRequestInfo.errorMsg+"");
                if (baseRequestInfo.errorCode==0){
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure shows a generic message and leaves the form filled, so the
                // user can submit again.
                if (tv_submit != null) tv_submit.setEnabled(true);
                progressDialog.dismiss();
                MyToast.showCenterShort(activity,"提交失败");
            }
        });
    }

    @OnClick(R.id.layout_feedback_camera)
    public void camera(){//图片上传
        // Builds a bottom dialog with camera, album and cancel choices; each choice dismisses the
        // dialog before doing anything else.
        View view_pop = getLayoutInflater().inflate(R.layout.dialog_head,null);
        Dialog dialog = MyDialog.myBottomDialog(activity,view_pop);
        TextView tv_camera = view_pop.findViewById(R.id.tv_dailog_camera);
        TextView tv_album = view_pop.findViewById(R.id.tv_dailog_album);
        TextView tv_cancel = view_pop.findViewById(R.id.tv_dialog_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //拍照
                if((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        &&(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                    // Reached only with both camera and storage-read permission granted. Otherwise
                    // both are requested under code 4, and onRequestPermissionsResult repeats
                    // these same capture steps once they are granted.
                    if (AppUtils.hasSdcard()){//判断设备是否有SD卡
                        // The capture file is picked by photo: 0 uses slot 1, 1 uses slot 2, and 2
                        // or 3 use slot 3. On API 24 and above it is replaced by a FileProvider
                        // content URI, because from that level a plain file URI handed to another
                        // app is refused.
                        if (photo==0){
                            imageUri = Uri.fromFile(fileUri1);
                        }else if (photo==1){
                            imageUri = Uri.fromFile(fileUri2);
                        }else{
                            imageUri = Uri.fromFile(fileUri3);
                        }
                        //Android 7.0的必须适配方法
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            if (photo==0){
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri1);
                            }else if (photo==1){
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri2);
                            }else{
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri3);
                            }
                        }
                        // Request code 5 brings the shot back to onActivityResult, which starts
                        // the crop.
                        AppUtils.takePicture(activity,imageUri,5);
                    }else{
                        MyToast.showCenterShort(activity,"设备没有SD卡");
                    }
                } else {
                    // The rationale check only adds a toast; the permission request is made in
                    // either case.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.CAMERA)){
                        MyToast.showCenterShort(activity,"您已经拒绝过一次");
                    }
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},4);//请求权限
                }

            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //相册
                if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);//请求权限
                }else{
                    AppUtils.openPic(activity,2);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Makes one single-line label per string in R.array.feedback. All labels share one params
     * object that is 30dp high with 10dp side margins, and each label selects itself and sets name
     * when tapped.
     */
    private void initFlowLayout(){
        texts = getResources().getStringArray(R.array.feedback);
        textViews = new TextView[texts.length];
        //设置流式布局子控件的LayoutParams，以便能够显示成矩形
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,AppUtils.dip2px(this,30));
        //设置流式布局子控件(item)之间的间距
        lp.setMargins(AppUtils.dip2px(this,10),0,AppUtils.dip2px(this,10),0);

        for (int i=0;i<textViews.length;i++){
            TextView tv = new TextView(this);
            tv.setPadding(AppUtils.dip2px(this,15),0,AppUtils.dip2px(this,15),0);//内边距
            tv.setTextColor(ContextCompat.getColor(activity,R.color.title));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tv.setText(texts[i]);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLines(1);
            tv.setBackgroundResource(R.drawable.feedback_flowlayout);
            textViews[i] = tv;
            flowlayout_feedback.addView(textViews[i],lp);//将子控件添加到流式布局中
        }

        for (int i=0;i<textViews.length;i++) {
            // finalI copies the loop index so each listener keeps its own position; tapping label
            // 2 selects only that label and sets name to texts[2].
            final int finalI = i;
            textViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlowlayoutTvBg(finalI);
                    name=texts[finalI];
                }
            });
        }

    }

    /**
     * Every other label is cleared, so at most one shows as chosen, which matches the single value
     * kept in name.
     */
    private void setFlowlayoutTvBg(int index){//只选中点击的条目
        for (int i=0;i<textViews.length;i++){
            if (i==index){
                textViews[index].setSelected(true);
            }else {
                textViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // An empty results array, which arrives when the request is cancelled, is treated
                // as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.openPic(this,2);
                } else {
                    MyToast.showCenterShort(activity,"请允许打操作SDCard");
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.hasSdcard()){
                        if (photo==0){
                            imageUri = Uri.fromFile(fileUri1);
                        }else if (photo==1){
                            imageUri = Uri.fromFile(fileUri2);
                        }else{
                            imageUri = Uri.fromFile(fileUri3);
                        }
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            if (photo==0){
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri1);
                            }else if (photo==1){
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri2);
                            }else{
                                imageUri = FileProvider.getUriForFile(activity,"com.jalmerio.app.fileprovider",fileUri3);
                            }
                        }
                        AppUtils.takePicture(activity,imageUri,5);
                    }else{
                        MyToast.showCenterShort(activity,"设备没有SD卡");
                    }
                } else {
                    MyToast.showCenterShort(activity,"您已经拒绝过一次");
                }
                break;
        }

    }

    //接收回调，剪切照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) is handled, so a cancelled camera, crop or picker leaves photo and
        // the previews unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                // Camera shot: the current slot's old crop file is deleted before the crop is
                // started, so the preview cannot show a stale image. The shot at imageUri is
                // cropped into cropImageUri, and the result returns under code 6.
                case 5:
                    if (photo==0){
                        if (fileCropUri1.exists()){
                            fileCropUri1.delete();
                        }
                        cropImageUri = Uri.fromFile(fileCropUri1);
                    }else if (photo == 1){
                        if (fileCropUri2.exists()){
                            fileCropUri2.delete();
                        }
                        cropImageUri = Uri.fromFile(fileCropUri2);
                    }else{
                        if (fileCropUri3.exists()){
                            fileCropUri3.delete();
                        }
                        cropImageUri = Uri.fromFile(fileCropUri3);
                    }
                    AppUtils.cropImageUri(this,imageUri,cropImageUri,1,1,480,480,6);
                    break;
                // Crop finished: the current slot's preview shows its crop file, then photo
                // advances. For example, with photo at 0 the crop is in slot 1, iv1 shows it, and
                // photo becomes 1, so submit now sends crop file 1.
                case 6:
                    if (photo==0){
                        iv1.setImageURI(Uri.fromFile(fileCropUri1));
                    }else if (photo == 1){
                        iv2.setImageURI(Uri.fromFile(fileCropUri2));
                    }else{
                        iv3.setImageURI(Uri.fromFile(fileCropUri3));
                    }
                    //最多三张图片，第三张之后只替换最后一张
                    if (photo < 3){
                        photo++;
                    }
                    break;
                // Gallery pick: the picked content URI is resolved to a file path, and the slot's
                // crop target is reset as for a camera shot. On API 24 and above the path is
                // wrapped in a FileProvider URI before cropping, and both branches return under
                // code 6.
                case 2:
                    if (AppUtils.hasSdcard()){
                        Uri uri = Uri.parse(AppUtils.getPath(this,data.getData()));
                        if (photo==0){
                            if (fileCropUri1.exists()){
                                fileCropUri1.delete();
                            }
                            cropImageUri = Uri.fromFile(fileCropUri1);
                        }else if (photo == 1){
                            if (fileCropUri2.exists()){
                                fileCropUri2.delete();
                            }
                            cropImageUri = Uri.fromFile(fileCropUri2);
                        }else {
                            if (fileCropUri3.exists()){
                                fileCropUri3.delete();
                            }
                            cropImageUri = Uri.fromFile(fileCropUri3);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            AppUtils.cropImageUri(this,FileProvider.getUriForFile(this,"com.jalmerio.app.fileprovider",new File(uri.getPath())),cropImageUri,1,1,480,480,6);
                        }else{
                            AppUtils.cropImageUri(this,uri,cropImageUri,1,1,480,480,6);
                        }
                    }else{
                        MyToast.showCenterShort(activity,"设备没有SD卡");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same slide as the title-bar button, and the event is still
        // passed on to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }
}
