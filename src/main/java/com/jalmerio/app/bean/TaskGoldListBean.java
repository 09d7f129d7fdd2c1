/*
 * Holds nineteen reward and rate settings, every one a String, in a serializable object. Each
 * value is reachable as a public field or through a getter and setter pair. The constructors do
 * not cover every field, so some values can only be filled through setters or direct field writes.
 */
package com.jalmerio.app.bean;

import java.io.Serializable;

public class TaskGoldListBean implements Serializable {
    public String invitation;//邀请拜师的金币
    public String read;//阅读新闻的浏览量
    public String video;//阅读视频的浏览量
    public String shoutu;//收徒提成比例
    public String shareq;//分享到qq提成
    public String sharep;//分享到空间提成
    public String bask;//晒收入提成比例
    public String awaken;//唤醒好友
    public String push;//接受白名单推送
    public String comment;//发表评论
    public String gcomment;//好评

    /**
     * From here on, no field is a constructor parameter: an object built with the eleven-argument
     * constructor has share_news_gold, share_zone, share_wx, share_sina, prentice_tribute,
     * share_video_gold, share_sys and reg all null.
     */
    public String share_news_gold;//新闻分享次数金币(文章)
    public String share_zone;//分享到QQ空间
    public String share_wx;//分享到微信
    public String share_sina;//分享到微博

    public String prentice_tribute;//徒弟贡献(文章)
    public String share_video_gold;//分享视频的金币数量(视频)
    public String share_sys;//系统分享

    public String reg;//注册新用户金币

    /**
     * Each getter returns the field as stored, and each setter assigns it with no parsing or
     * checks, so a caller that needs a number must convert the text itself and handle null.
     */
    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getShoutu() {
        return shoutu;
    }

    public void setShoutu(String shoutu) {
        this.shoutu = shoutu;
    }

    public String getShareq() {
        return shareq;
    }

    public void setShareq(String shareq) {
        this.shareq = shareq;
    }

    public String getSharep() {
        return sharep;
    }

    public void setSharep(String sharep) {
        this.sharep = sharep;
    }

    public String getBask() {
        return bask;
    }

    public void setBask(String bask) {
        this.bask = bask;
    }

    public String getAwaken() {
        return awaken;
    }

    public void setAwaken(String awaken) {
        this.awaken = awaken;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGcomment() {
        return gcomment;
    }

    public void setGcomment(String gcomment) {
        this.gcomment = gcomment;
    }

    public String getShare_news_gold() {
        return share_news_gold;
    }

    public void setShare_news_gold(String share_news_gold) {
        this.share_news_gold = share_news_gold;
    }

    public String getShare_zone() {
        return share_zone;
    }

    public void setShare_zone(String share_zone) {
        this.share_zone = share_zone;
    }

    public String getShare_wx() {
        return share_wx;
    }

    public void setShare_wx(String share_wx) {
        this.share_wx = share_wx;
    }

    public String getShare_sina() {
        return share_sina;
    }

    public void setShare_sina(String share_sina) {
        this.share_sina = share_sina;
    }

    public String getPrentice_tribute() {
        return prentice_tribute;
    }

    public void setPrentice_tribute(String prentice_tribute) {
        this.prentice_tribute = prentice_tribute;
    }

    public String getShare_video_gold() {
        return share_video_gold;
    }

    public void setShare_video_gold(String share_video_gold) {
        this.share_video_gold = share_video_gold;
    }

    public String getShare_sys() {
        return share_sys;
    }

    public void setShare_sys(String share_sys) {
        this.share_sys = share_sys;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    /**
     * Leaves all nineteen fields null.
     */
    public TaskGoldListBean() {

    }

    /**
     * Arguments follow the first eleven fields in declaration order; as all are Strings, a swapped
     * pair still compiles, for example passing read where video belongs.
     */
    public TaskGoldListBean(String invitation, String read, String video, String shoutu, String shareq, String sharep, String bask, String awaken, String push, String comment, String gcomment) {
        this.invitation = invitation;
        this.read = read;
        this.video = video;
        this.shoutu = shoutu;
        this.shareq = shareq;
        this.sharep = sharep;
        this.bask = bask;
        this.awaken = awaken;
        this.push = push;
        this.comment = comment;
        this.gcomment = gcomment;
    }
}
