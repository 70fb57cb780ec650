/*
 * Stores saved login accounts as UserInfo rows in one local afinal database file, reached through
 * a single shared instance. Each method opens the database anew through getDb with the caller's
 * context. It then finds, saves, updates or deletes rows keyed by uid.
 */
package com.dalvadex.login.common.db;

import android.content.Context;

import com.dh.logsdk.log.Log;
import com.dalvadex.login.common.db.entities.UserInfo;

import net.tsz.afinal.FinalDb;

import java.util.List;

/**
 * 历史账号数据库（afinal FinalDb）
 */
public class DatabaseManager {
    private static final String DB_NAME = "dalvadex_login.db";

    private static DatabaseManager instance = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public FinalDb getDb(Context context) {
        // Every method below goes through here, so each operation uses a FinalDb created for the
        // same database file name.
        return FinalDb.create(context, DB_NAME);
    }

    /** 保存账号，已存在同一uid时更新 */
    public boolean saveUser(Context context, UserInfo userInfo) {
        FinalDb db = getDb(context);
        // Looks the uid up first, so a repeat uid updates the row instead of inserting another.
        // The update path returns true as written, while the insert path returns what save
        // reports.
        if (db.findById(userInfo.getUid(), UserInfo.class) != null) {
            db.update(userInfo);
            Log.d("update user:" + userInfo.getUid());
            return true;
        }
        return db.save(userInfo);
    }

    public UserInfo findUserById(Context context, String uid) {
        return getDb(context).findById(uid, UserInfo.class);
    }

    public List<UserInfo> findAllUsers(Context context) {
        return getDb(context).findAll(UserInfo.class);
    }

    public void deleteUser(Context context, String uid) {
        getDb(context).deleteById(UserInfo.class, uid);
    }

    public void deleteAllUsers(Context context) {
        getDb(context).deleteAll(UserInfo.class);
    }
}
