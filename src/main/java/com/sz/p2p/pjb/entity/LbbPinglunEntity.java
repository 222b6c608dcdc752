/*
 * Plain holder for one comment: its id, time, text, avatar address and user name, all kept as
 * strings with no parsing.
 */
package com.sz.p2p.pjb.entity;

/**
 * 乐保宝评论
 */
public class LbbPinglunEntity {

    /** 评论ID */
    private String id;

    /** 评论时间 */
    private String comments_time;

    /** 评论内容 */
    private String content;

    /** 头像地址 */
    private String headImg;

    /** 用户名 */
    private String username;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returned as the string that was set; no date parsing happens here.
     */
    public String getComments_time() {
        return comments_time;
    }

    public void setComments_time(String comments_time) {
        this.comments_time = comments_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
