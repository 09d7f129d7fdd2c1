/*
 * Lets the user pick one of two sex values and saves the choice to the server. A tap on either row
 * calls setSex with 1 or 2. setSex disables the tapped row, shows a progress dialog and posts the
 * user id from shared preferences, together with the value, to user/edit-sex. The reply is parsed
 * as a BaseRequestInfo and its message is toasted. Only an errorCode of 0 returns the value to the
 * caller under result code 4 and closes the screen.
 */
package com.jalmerio.app.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.LinearLayout;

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
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.weight.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class SexActivity extends BaseActivity {

    @BindView(R.id.layout_sex_man)
    LinearLayout layout_man;

    @BindView(R.id.layout_sex_woman)
    LinearLayout layout_woman;

    private Activity activity;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);

        activity = this;

        setOnTitle("性别");
        setIBtnLeft(R.drawable.icon_back);

        progressDialog = new ProgressDialog(activity, "");
    }

    @OnClick(R.id.layout_sex_man)
    public void man() {
        setSex(1);
    }

    @OnClick(R.id.layout_sex_woman)
    public void woman() {
        setSex(2);
    }

    /**
     * Only the tapped row is disabled while the request runs, so a repeat tap on it cannot send a
     * second request; the callbacks re-enable that same row.
     */
    private void setSex(final int sex) {
        if (sex == 1) {
            layout_man.setEnabled(false);
        } else {
            layout_woman.setEnabled(false);
        }
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
        map.put("sex", sex);
        RequestManager.getInstance(activity).requestAsyn("user/edit-sex", 1, map, new ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The view binding sets layout_man to null when it is unbound, so a reply that
                // arrives after the screen is torn down stops here before touching the views.
                if (layout_man == null) return;
                if (sex == 1) {
                    layout_man.setEnabled(true);
                } else {
                    layout_woman.setEnabled(true);
                }
                progressDialog.dismiss();
                BaseRequestInfo request = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {
                });
                MyToast.showCenterShort(activity, request.errorMsg + "");
                if (request.errorCode==0){
                    Intent intent=new Intent();
                    // The value is returned as a String, e.g. sex 2 becomes the extra "2".
                    intent.putExtra("sex",sex+"");
                    setResult(4,intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // The toast is shown before the null check, so it appears even if the views are
                // already unbound.
                MyToast.showCenterShort(activity, "修改性别失败");
                if (layout_man == null) return;
                if (sex == 1) {
                    layout_man.setEnabled(true);
                } else {
                    layout_woman.setEnabled(true);
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide animation as the title bar's back button, before the
        // event reaches the base class.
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
