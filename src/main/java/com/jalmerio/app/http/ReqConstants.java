/*
 * Holds the relative endpoint paths that callers pass to RequestManager.requestAsyn, each a
 * "group/action" string with no leading slash. AddGoldHttp uses HTTP_ADD_GOLD. The two message
 * fragments use HTTP_MESSAGE_LIST_NOTIFY and HTTP_MESSAGE_LIST_NOTICE, which differ only in the
 * action, so swapping them swaps what the two lists show.
 */
package com.jalmerio.app.http;

/**
 * Every field is a public static final String literal, so it is a compile-time constant that the
 * compiler copies into each caller; a changed value reaches a caller only when that caller is
 * recompiled. Each value spells out its own group prefix, such as user, task, article, video,
 * grule or message, instead of building it from a shared piece.
 */
public class ReqConstants {

    // 注册
    public static final String HTTP_REGIST = "user/regist";
    // 阅读历史
    public static final String  HTTP_NEWS_HISTORY = "task/user-record";
    // 短信
    public static final String  HTTP_SMS = "user/sms";
    // 验证
    public static final String HTTP_AUTH_REG = "user/auth-reg";
    // 用户协议
    public static final String  HTTP_RULE = "user/rule";
    // 用户退出
    public static final String HTTP_LOGOUT = "user/logout";
    // 用户登录
    public static final String HTTP_LOGIN = "user/login";
    // 用户信息
    public static final String HTTP_INFO = "user/info";
    // 修改会员信息
    public static final String  HTTP_EDIT_MEMBER = "user/edit-member";
    // 修改密码
    public static final String  HTTP_EDIT_PASSWORD = "user/edit-password";
    // 修改性别
    public static final String  HTTP_EDIT_SEX = "user/edit-sex";
    // 添加收徒
    public static final String HTTP_SHOUTU_ADD = "shoutu/add";
    // 唤醒收徒
    public static final String  HTTP_WAKEUP = "shoutu/awaken";
    // 微信验证
    public static final String HTTP_BIND_WX = "user/bind-wx";
    // 电话验证
    public static final String HTTP_BIND_TEL = "user/bind-tel";
    // 作者
    public static final String HTTP_AUTHOR = "user/author";
    // 我的收徒
    public static final String  HTTP_MY_RESCUIT = "shoutu/index";
    // 个人收入
    public static final String HTTP_INCOME = "problem/income";
    // 问题
    public static final String  HTTP_PROBLEM = "problem/index";
    // 关于我们
    public static final String  HTTP_ABOUT_US = "problem/about-us";
    /**
     * HTTP_ARTICLE ends in index, like HTTP_PROBLEM, HTTP_VIDEO_DETAILS and HTTP_COMMENT_LIST; its
     * name does not show which article call it serves, so check its callers before changing it.
     */
    public static final String  HTTP_ARTICLE = "article/index";
    // 新闻列表
    public static final String  HTTP_ARTICLE_LIST = "article/article-list";
    // 新闻分类
    public static final String  HTTP_ARTICLE_CATEGORY = "article-category/index";
    // 视频分类
    public static final String  HTTP_VIDEO_CATEGORY = "video-category/index";
    // 视频列表
    public static final String  HTTP_VIDEO_LIST = "video/video-list";
    // 上传图片
    public static final String HTTP_UPLOAD = "user/upload";
    // 查询任务列表
    public static final String  HTTP_TGLIST = "task/tglist";
    // 推荐视频
    public static final String  HTTP_RECOMMEND = "video/video-recomment";
    // 推荐详情视频
    public static final String  HTTP_VIDEO_DETAILS_RECOMMEND = "video/tuijian";
    // 查询视频详情
    public static final String  HTTP_VIDEO_DETAILS = "video/index";
    // 视频点赞
    public static final String  HTTP_VIDEO_CLICK = "video/click";
    // 推荐文章
    public static final String  HTTP_ARTICLE_RECOMMEND = "article/tuijian";
    // 头条福利
    public static final String  HTTP_GSIGN = "task/gsign";
    // 签到
    public static final String  HTTP_CLICK = "task/click";
    // 文章详情
    public static final String  HTTP_ARTICLE_CLICK = "article/click";
    // 添加签到金币
    public static final String  HTTP_TASK_QIANDAO_ADD_GOLD = "task/gold";
    // 查找广告位
    public static final String  GET_ADVER = "article/get-adver";
    // 查询广告的相关信息
    public static final String  GET_ADVER_INFO = "article/adver-info";
    // 添加金币
    public static final String  HTTP_PUSH_GOLD = "article/push-gold";
    // 意见反馈
    public static final String  HTTP_FEEDBACKS = "task/feedbacks";
    // 清空历史记录
    public static final String  HTTP_HISTORY_CLEAR = "task/delete-record";
    // 用户收藏
    public static final String  HTTP_COLLECT = "task/collect";

    // 收藏列表
    public static final String HTTP_COLLECT_LIST="task/collect-list";
    // 用户取消收藏
    public static final String  HTTP_COLLECT_CANCEL = "task/collect-delete";
    // 查找这些收藏的文章 是否收藏
    public static final String  HTTP_COLLECT_IS = "task/is-collect";
    /**
     * HTTP_VIDEO_WATCH is declared among the collection paths but belongs to the video group, like
     * HTTP_VIDEO_CLICK and HTTP_VIDEO_LIST.
     */
    public static final String  HTTP_VIDEO_WATCH = "video/watch";
    // 搜索
    public static final String  HTTP_ARTICLE_SEARCH = "article/search";

    // 达到目标获得金币参数
    public static final String  HTTP_ADD_GOLD = "grule/gold";
    // 金币详情
    public static final String  HTTP_GOLD_DETAILS = "grule/gold-index";
    // 收入详情
    public static final String  HTTP_MONEY_DETAILS = "grule/l-index";
    /**
     * HTTP_ARTICLE_READ belongs to the article group even though it is declared among the grule
     * paths; where a constant is declared has no effect on the request.
     */
    public static final String  HTTP_ARTICLE_READ = "article/read";
    // 每周金币
    public static final String  HTTP_MONEY_WEEK = "grule/moneyw";
    // 总金币信息
    public static final String  HTTP_MONEY_TOTAL = "grule/moneyt";
    /**
     * HTTP_YINCOME is a grule path, separate from HTTP_INCOME, which is under problem.
     */
    public static final String  HTTP_YINCOME = "grule/yincome";
    // 抽奖
    public static final String  HTTP_DRAW = "grule/draw";
    // 抽奖记录
    public static final String  HTTP_DRAW_RECODE = "grule/draw-table";
    // 是否更新
    public static final String HTTP_UPDATE="task/update";
    // 开宝箱
    public static final String  HTTP_OPEN_BOX = "grule/box";

    // 通知列表
    public static final String  HTTP_MESSAGE_LIST_NOTIFY = "message/message-notice";
    // 查找通知
    public static final String  HTTP_MESSAGE_LIST_NOTICE = "message/message-placard";
    // 置顶列表
    public static final String  HTTP_ZHIDING = "article/stick-list";
    // 用户评论文章
    public static final String  HTTP_COMMENT_ADD = "comment/add";
    // 添加视频评论
    public static final String  HTTP_VIDEO_COMMENT_ADD = "comment/vadd";
    // 获取文章评论
    public static final String  HTTP_COMMENT_LIST = "comment/index";
    // 获取视频评论
    public static final String  HTTP_VIDEO_COMMENT_LIST = "comment/vindex";
    // 清空所有通知
    public static final String  HTTP_MESSAGE_LIST_CLEAR = "message/message-clear";
    // 评论点赞
    public static final String  HTTP_COMMENT_PRAISE = "comment/click";
    // 视频评论点赞
    public static final String  HTTP_COMMENT_VIDEO_PRAISE = "comment/vclick";
    // 是否关注
    public static final String  HTTP_IS_ATTENTION = "message/is-attention";
    // 关注
    public static final String  HTTP_ATTENTION = "message/attention";
    // 取消关注
    public static final String  HTTP_ATTENTION_CANCEL = "message/cancel-attention";
    // 我的关注
    public static final String  HTTP_MY_ATTENTION = "message/my-attention";
    // 关注的文章
    public static final String  HTTP_ATTENTION_ARTICLE = "message/attention-article";
    /**
     * A path added after HTTP_FIVE_TXS should keep the same two-segment group/action form with no
     * leading slash.
     */
    public static final String HTTP_FIVE_TXS = "message/five-txs";
}
