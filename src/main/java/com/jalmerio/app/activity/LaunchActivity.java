/*
 * Shows a launch screen that counts down five seconds and then opens MainActivity and finishes.
 * Tapping layout_ignore skips straight to MainActivity. A Handler tick, first posted from
 * onCreate, decrements count, shows it in tv_downtimer and reposts itself one second later until
 * count reaches zero. isStop, set by the skip tap, keeps a tick that is already queued from
 * navigating a second time. onDestroy drops pending ticks before releasing the views.
 */
package com.jalmerio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalmerio.app.R;
import com.jalmerio.app.application.AppApplication;

public class LaunchActivity extends FragmentActivity {


    private Activity activity;

    private Unbinder unbinder;

    @BindView(R.id.tv_downtimer)
    TextView tv_downtimer;

    @BindView(R.id.layout_ignore)
    LinearLayout layout_ignore;

    //开屏等待页面的倒计时
    private int count = 5;
    //判断是否终止计时
    private boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        activity = this;
        // The returned Unbinder is kept for onDestroy; the two bound views are null until this
        // runs, so the listener below must come after it.
        unbinder = ButterKnife.bind(activity);
        AppApplication.addActivities(activity);
        // First tick after 1000 ms; handleMessage ignores the what value 1, and arg1 stays 0 on an
        // empty message, so the countdown branch runs.
        handler.sendEmptyMessageDelayed(1, 1000);
        layout_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before finishing so that a tick already queued neither counts down nor opens
                // MainActivity again.
                isStop = true;
                startActivity(new Intent(activity, MainActivity.class));
                LaunchActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 0) {
                if (!isStop) {
                    count--;
                    tv_downtimer.setText(count + "");
                    // Starting from 5, earlier ticks show 4, 3, 2 and 1 and reschedule, and the
                    // fifth tick, about five seconds after onCreate, reaches 0 and navigates.
                    if (count == 0) {
                        startActivity(new Intent(activity, MainActivity.class));
                        LaunchActivity.this.finish();
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    } else {
                        if (!isStop) {
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every queued message first keeps a late tick from writing to tv_downtimer after
        // unbind nulls it.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }
}
