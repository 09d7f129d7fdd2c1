// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary; no registry serves it): collects the status
// bar settings and init() applies what the platform allows (status bar colour on API 21+, dark
// status bar text on API 23+, fitsSystemWindows of the content, the soft input mode).
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private Integer statusBarColor;
    private boolean transparent;
    private Boolean fits;
    private Integer fitsColor;
    private boolean darkFont;
    private boolean fullScreen;
    private Integer softInputMode;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** fits: content below the status bar; colorRes: colour shown behind the status bar then. */
    public ImmersionBar fitsSystemWindows(boolean fits, int colorRes) {
        this.fits = fits;
        this.fitsColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fits = fits;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.transparent = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** Flyme's own status bar text colour; nothing to do elsewhere. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        this.softInputMode = softInputMode;
        return this;
    }

    public ImmersionBar addTag(String tag) {
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** Tinting the navigation bar on KitKat; nothing to do here. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (fits == null || !fits) {
                // 内容延伸到状态栏下面
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (fullScreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = Color.TRANSPARENT;
            if (fits != null && fits && fitsColor != null) {
                color = fitsColor;
            } else if (!transparent && statusBarColor != null) {
                color = statusBarColor;
            }
            window.setStatusBarColor(color);
        }
        if (fits != null) {
            ViewGroup contentView = window.findViewById(android.R.id.content);
            View root = contentView.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(fits);
                ViewCompat.requestApplyInsets(root);
            }
        }
        if (keyboardEnable) {
            // 软键盘弹出时内容让出位置
            int mode = softInputMode != null ? softInputMode
                    : window.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
            window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (softInputMode != null) {
            window.setSoftInputMode(softInputMode);
        }
    }

    public void destroy() {
        activity = null;
    }
}
