/*
 * The video player of the video screen. Its back button is handed to the screen through
 * BackClickListener, and it broadcasts video_player_start when a playback really starts (after
 * preparing, not after a pause or when the full-screen copy takes over) and video_player_finish
 * when the video plays to its end; VideoActivity runs the watch reward from them.
 */
package com.jalmerio.app.weight;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {
    private BackClickListener backClickListener;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface BackClickListener {
        void back();
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public void onClick(View v) {
        //返回键交给页面处理
        if (v == backButton && backClickListener != null) {
            backClickListener.back();
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        boolean start = currentState == CURRENT_STATE_PREPARING;
        super.onStatePlaying();
        if (start) {
            getContext().sendBroadcast(new Intent("video_player_start"));
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        getContext().sendBroadcast(new Intent("video_player_finish"));
    }
}
