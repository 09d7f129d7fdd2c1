/*
 * Shows an image file passed in the intent under "file", sized to the full screen width. Glide
 * decodes the file as a Bitmap. The custom target sets the ImageView's layout params before
 * setting the bitmap, so the view's height follows the image's aspect ratio.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.utils.AppUtils;

import java.io.File;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.iv_share)
    ImageView iv_share;

    private Activity activity;
    private File file;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        activity = this;

        setOnTitle("面对面邀请");
        setIBtnLeft(R.drawable.icon_back);

        file = (File) getIntent().getSerializableExtra("file");
        // Memory and disk caching are both turned off, so each load decodes the file as it is now
        // on disk.
        Glide.with(activity).load(file).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new BitmapImageViewTarget(iv_share) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // scale the image to screen width, keeping its aspect ratio
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        int screenW = AppUtils.getScreenWidthPx(activity);
                        // Multiplying before dividing keeps integer precision: a 1080x1920 image
                        // on a 720 px wide screen gives 1920*720/1080 = 1280 px high.
                        int screenH = h * screenW / w;
                        ViewGroup.LayoutParams params = iv_share.getLayoutParams();
                        params.width = screenW;
                        params.height = screenH;
                        iv_share.setLayoutParams(params);
                        iv_share.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide-out animation, then passes the key on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickILeft() {
        super.onClickILeft();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
}
