/*
 * Entity for one saved account row. afinal maps its fields to table columns, with uid as the @Id
 * primary key that DatabaseManager uses for lookup, update and delete. The accessors only read and
 * write fields, with no checks.
 */
package com.dalvadex.login.common.db.entities;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 登录页保存的历史账号（本地数据库表）
 */
public class UserInfo {

    /** 账号id，主键 */
    @Id
    private String uid;
    /** 账号名 */
    private String uname;
    /** 登录密文 */
    private String token;
    /** 保存时间（毫秒） */
    private long time;
    /** 账号附加信息（JSON） */
    private String userinfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Milliseconds as set by the caller; nothing in this class fills it in.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }
}
