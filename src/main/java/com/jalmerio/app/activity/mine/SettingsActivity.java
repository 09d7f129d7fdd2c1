/*
 * Settings screen that shows the stored font-size choice, the cache size and the app version. It
 * also handles row taps for font size, store rating, cache clearing, feedback, update check and
 * logout. Font size is an integer from 1 to 4 stored in the "fontzise" preference, defaulting to
 * 2. The dialog edits the font_size field, and only confirm writes it back and refreshes the
 * label. The update check and logout call the server asynchronously behind a progress dialog that
 * each callback dismisses.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.activity.MainActivity;
import com.jalmerio.app.application.AppApplication;
import com.jalmerio.app.bean.VersionBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity {

  @BindView(R.id.tv_settings_clear_cache)
  TextView tv_clear_cache;
  @BindView(R.id.tv_settings_newest_version)
  TextView tv_newest_version;
  @BindView(R.id.tv_settings_font_size)
  TextView tv_font_size;
  @BindView(R.id.btn_logout)
  Button btn_logout;
  private Activity activity;
  private ProgressDialog progressDialog;
  /**
   * Choice being edited in the font dialog. It is reloaded from preferences each time the dialog
   * opens, so a cancelled choice is discarded.
   */
  private int font_size;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    activity = this;
    setOnTitle("设置");
    setIBtnLeft(R.drawable.icon_back);
    progressDialog = new ProgressDialog(activity, "");
    // Sets the label before first display. setTextSize reads the preference itself rather than
    // font_size.
    setTextSize();
    tv_clear_cache.setText(AppUtils.getCacheSize(activity));
    tv_newest_version.setText("V" + AppUtils.getAppVersionName(activity));
  }

  @Override
  public void onClickILeft() {
    super.onClickILeft();
    finish();
    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
  }

  @OnClick(R.id.layout_settings_font_size)
  public void fontSize() {
    // Defaults to 2 when nothing is stored, so a fresh install shows the second option selected.
    font_size = DBSharedPreferences.getPreferences().getResultInt("fontzise", 2);
    View view = getLayoutInflater().inflate(R.layout.dialog_font_size, null);
    final Dialog dialog = MyDialog.myCenterDialog(activity, view);
    RelativeLayout layout_1 = view.findViewById(R.id.layout_pop_font_size_1);
    RelativeLayout layout_2 = view.findViewById(R.id.layout_pop_font_size_2);
    RelativeLayout layout_3 = view.findViewById(R.id.layout_pop_font_size_3);
    RelativeLayout layout_4 = view.findViewById(R.id.layout_pop_font_size_4);
    final ImageView iv_1 = view.findViewById(R.id.iv_pop_font_size_1);
    final ImageView iv_2 = view.findViewById(R.id.iv_pop_font_size_2);
    final ImageView iv_3 = view.findViewById(R.id.iv_pop_font_size_3);
    final ImageView iv_4 = view.findViewById(R.id.iv_pop_font_size_4);
    TextView tv_cancel = view.findViewById(R.id.tv_pop_font_size_cancel);
    TextView tv_confirm = view.findViewById(R.id.tv_pop_font_size_confirm);
    // Marks exactly one of the four icons as selected. A stored value outside 1 to 4 leaves the
    // icons as the layout defines them.
    if (font_size == 1) {
      iv_1.setSelected(true);
      iv_2.setSelected(false);
      iv_3.setSelected(false);
      iv_4.setSelected(false);
    } else if (font_size == 2) {
      iv_2.setSelected(true);
      iv_1.setSelected(false);
      iv_3.setSelected(false);
      iv_4.setSelected(false);
    } else if (font_size == 3) {
      iv_3.setSelected(true);
      iv_1.setSelected(false);
      iv_2.setSelected(false);
      iv_4.setSelected(false);
    } else if (font_size == 4) {
      iv_4.setSelected(true);
      iv_1.setSelected(false);
      iv_3.setSelected(false);
      iv_2.setSelected(false);
    }
    // Each row click selects its own icon, clears the other three and records its number. Nothing
    // is saved until confirm.
    layout_1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iv_1.setSelected(true);
        iv_2.setSelected(false);
        iv_3.setSelected(false);
        iv_4.setSelected(false);
        font_size = 1;
      }
    });
    layout_2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iv_2.setSelected(true);
        iv_1.setSelected(false);
        iv_3.setSelected(false);
        iv_4.setSelected(false);
        font_size = 2;
      }
    });
    layout_3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iv_3.setSelected(true);
        iv_2.setSelected(false);
        iv_1.setSelected(false);
        iv_4.setSelected(false);
        font_size = 3;
      }
    });
    layout_4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        iv_4.setSelected(true);
        iv_2.setSelected(false);
        iv_3.setSelected(false);
        iv_1.setSelected(false);
        font_size = 4;
      }
    });
    // Cancel only closes the dialog. The picked value stays in font_size but is overwritten from
    // preferences the next time the dialog opens.
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    tv_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Saves first, then calls setTextSize, which re-reads the preference, so the label matches
        // the stored value. For example, picking row 3 saves 3 and shows "大".
        dialog.dismiss();
        DBSharedPreferences.getPreferences().saveResultInt("fontzise", font_size);
        setTextSize();
      }
    });
  }

  @OnClick(R.id.layout_settings_grade)
  public void grade() {
    try {
      // The market URI opens the store page for this package. When no app handles it,
      // startActivity throws ActivityNotFoundException, which is caught below to show a toast.
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    } catch (Exception e) {
      MyToast.showCenterShort(activity, "您的手机没有安装Android应用市场");
    }
  }

  @OnClick(R.id.layout_settings_clear_cache)
  public void clearCache() {
    // The size is read before clearing so the toast can report how much was removed. The label is
    // refreshed afterwards whether or not clearing succeeded.
    String cacheSize = AppUtils.getCacheSize(activity);
    if (AppUtils.clearGlideCache(activity)) {
      MyToast.showCenterShort(activity, "已清除缓存" + cacheSize);
    }
    tv_clear_cache.setText(AppUtils.getCacheSize(activity));
  }

  @OnClick(R.id.layout_settings_feedback)
  public void feedback() {
    startActivity(new Intent(activity, FeedbackActivity.class));
    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
  }

  @OnClick(R.id.layout_settings_newest_version)
  public void version() {
    progressDialog.show();
    // The installed version code is captured before the request and compared with the server's
    // versionCode. For example, installed 5 with server 6 opens the link, while server 5 or 4
    // reports the app is up to date.
    final int versionCode = AppUtils.getAppVersionCode(activity);
    Map<String, Object> params = new HashMap<>();
    RequestManager.getInstance(activity).requestAsyn("task/update", 0, params, new ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object result) {
        progressDialog.dismiss();
        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
        });
        if (baseRequestInfo.errorCode == 0) {
          // A second parse with the typed envelope reads the version data. If data is null,
          // nothing is shown.
          RequestInfo<VersionBean> info = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<VersionBean>>() {
          });
          if (info.data != null) {
            if (info.data.versionCode > versionCode) {
              Intent intent = new Intent();
              // Hands the server's link to whichever app handles ACTION_VIEW for it.
              intent.setAction(Intent.ACTION_VIEW);  //浏览网页的Action(动作)
              intent.setData(Uri.parse(info.data.link));  //设置浏览的地址
              startActivity(intent);  //激活Activity组件
            } else {
              MyToast.showCenterShort(activity, "当前已是最新版本");
            }
          }
        } else {
          // Appending "" turns a null errorMsg into the text "null" instead of failing.
          MyToast.showCenterShort(activity, baseRequestInfo.errorMsg + "");
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {
        // A failed request says so, since nothing was checked.
        MyToast.showCenterShort(activity, "检查更新失败");
        progressDialog.dismiss();
      }
    });
  }

  @OnClick(R.id.btn_logout)
  public void logout() {
    // The dialog stays up until one of the two callbacks dismisses it.
    progressDialog.show();
    Map<String, Object> params = new HashMap<>();
    // Sends the stored user id, or an empty string if none is stored.
    params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
    RequestManager.getInstance(activity).requestAsyn("user/logout", 0, params, new ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object result) {
        progressDialog.dismiss();
        BaseRequestInfo baseRequestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
        });
        // The server message is shown for both success and error codes.
        MyToast.showCenterShort(activity, baseRequestInfo.errorMsg + "");
        if (baseRequestInfo.errorCode == 0) {
          // Login state and id are cleared only when errorCode is 0; with any other code the user
          // stays signed in.
          DBSharedPreferences.getPreferences().saveResultBoolean("is_login", false);
          DBSharedPreferences.getPreferences().saveResultString("id", "");
          AppApplication.finishAll();
          startActivity(new Intent(activity, MainActivity.class));
          overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
          finish();
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {
        progressDialog.dismiss();
        MyToast.showCenterShort(activity, "退出失败");
      }
    });
  }

  private void setTextSize() {
    // Maps 1 to 4 onto small, medium, large and extra large labels. Any other stored value leaves
    // the label unchanged.
    int fontzise = DBSharedPreferences.getPreferences().getResultInt("fontzise", 2);
    switch (fontzise) {
      case 1:
        tv_font_size.setText("小");
        break;
      case 2:
        tv_font_size.setText("中");
        break;
      case 3:
        tv_font_size.setText("大");
        break;
      case 4:
        tv_font_size.setText("特大");
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes with the slide-out animation, and the key is still passed on to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    return super.onKeyDown(keyCode, event);
  }
}
