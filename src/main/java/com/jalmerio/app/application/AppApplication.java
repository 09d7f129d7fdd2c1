/*
 * Holds app-wide state: the single instance, the SQLite helper and a static list of open
 * activities. onCreate prepares shared preferences and the helper before other code reaches them
 * through getInstance. addActivities, finishAll and exit manage the activity list so all screens
 * can be closed at once.
 */
package com.jalmerio.app.application;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局 Application：初始化本地存储，记录打开的界面以便一起关闭。
 */
public class AppApplication extends Application {
    private static AppApplication instance;
    private static List<Activity> activities = new ArrayList<>();
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object for anything that runs after this
        // point.
        instance = this;
        DBSharedPreferences.getPreferences().init(this);
        sqlHelper = new SQLHelper(this);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public SQLHelper getSQLHelper() {
        return sqlHelper;
    }

    /** 记录打开的界面，已关闭的不再保留 **/
    public static void addActivities(Activity activity) {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        // For example, removing index 2 leaves 0 and 1 in place.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.add(activity);
    }

    /** 关闭所有界面 **/
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the finish calls, so screens registered later start a fresh list.
        activities.clear();
    }

    /** 退出应用 **/
    public static void exit() {
        finishAll();
        // The process ends here, after the screens have been asked to finish.
        Process.killProcess(Process.myPid());
    }
}
