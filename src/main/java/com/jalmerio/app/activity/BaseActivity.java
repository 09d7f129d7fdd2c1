/*
 * Gives screens a shared title bar. onCreate installs activity_base, looks up the bar's views,
 * registers itself as their click listener and adds the activity to AppApplication. A subclass's
 * later setContentView call then places its own layout in the frame under the bar and binds its
 * ButterKnife fields. The setters fill in or show parts of the bar, and onClick sends taps to
 * three empty hooks that subclasses override.
 */
package com.jalmerio.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerio.app.R;
import com.jalmerio.app.application.AppApplication;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 带标题栏的界面基类：子类的布局放在标题栏下面，左、右按钮的点击交给 onClickILeft / onClickRight / onClickIRight。
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout base_title_bar;
    private ImageView base_iv_left;
    private TextView base_tv_title;
    private TextView base_tv_right;
    private ImageView base_iv_right;
    private FrameLayout base_content;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This calls the superclass version on purpose, because the override below inflates into
        // base_content, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        base_title_bar = findViewById(R.id.base_title_bar);
        base_iv_left = findViewById(R.id.base_iv_left);
        base_tv_title = findViewById(R.id.base_tv_title);
        base_tv_right = findViewById(R.id.base_tv_right);
        base_iv_right = findViewById(R.id.base_iv_right);
        base_content = findViewById(R.id.base_content);
        base_iv_left.setOnClickListener(this);
        base_tv_right.setOnClickListener(this);
        base_iv_right.setOnClickListener(this);
        AppApplication.addActivities(this);
    }

    /** 子类布局放到标题栏下面，然后绑定控件 **/
    @Override
    public void setContentView(int layoutResID) {
        // Clearing the frame first means a second call replaces the earlier layout instead of
        // stacking on it. attachToRoot true adds the inflated views straight to base_content.
        base_content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, base_content, true);
        // Binding runs after inflation so ButterKnife can find the subclass's views. unbinder
        // keeps the binding from the latest call, and onDestroy releases it.
        unbinder = ButterKnife.bind(this);
    }

    public void setOnTitle(String title) {
        base_tv_title.setText(title);
    }

    public void setIBtnLeft(int drawableRes) {
        base_iv_left.setImageResource(drawableRes);
        base_iv_left.setVisibility(View.VISIBLE);
    }

    public void setIBtnRight(int drawableRes) {
        base_iv_right.setImageResource(drawableRes);
        base_iv_right.setVisibility(View.VISIBLE);
    }

    public void setRight(String text) {
        base_tv_right.setText(text);
        base_tv_right.setVisibility(View.VISIBLE);
    }

    public void setRight(String text, int colorRes) {
        setRight(text);
        // colorRes is a color resource id that ContextCompat resolves, not a packed ARGB value.
        base_tv_right.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setBg(int colorRes) {
        base_title_bar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so a click from any other view does nothing.
        if (v == base_iv_left) {
            onClickILeft();
        } else if (v == base_tv_right) {
            onClickRight();
        } else if (v == base_iv_right) {
            onClickIRight();
        }
    }

    /** 左边图标，子类处理 **/
    public void onClickILeft() {
    }

    /** 右边文字，子类处理 **/
    public void onClickRight() {
    }

    /** 右边图标，子类处理 **/
    public void onClickIRight() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is still null when a subclass never calls setContentView, so the check avoids a
        // NullPointerException on destroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
