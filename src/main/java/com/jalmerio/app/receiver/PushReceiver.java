package com.jalmerio.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.jalmerio.app.activity.news.NewsActivity;
import com.jalmerio.app.bean.ArticleList;
import com.jalmerio.app.bean.PushArticleBean;

import java.io.Serializable;

/**
 * Opens a pushed article. The extra "push" holds a PushArticleBean as JSON whose content is the
 * article; NewsActivity opens it with "activity"="push", which pays the push reward. A push
 * without content (a PushBean) opens nothing.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushArticleBean push = JSON.parseObject(intent.getStringExtra("push"), PushArticleBean.class);
        if (push.content != null) {
            ArticleList article = push.content;
            context.startActivity(new Intent(context, NewsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("activity", "push")
                    .putExtra("type", article.type)
                    .putExtra("article_id", article.id)
                    .putExtra("article_category_id", article.article_category_id)
                    .putExtra("name", article.name)
                    .putExtra("logo", (Serializable) article.logo));
        }
    }
}
