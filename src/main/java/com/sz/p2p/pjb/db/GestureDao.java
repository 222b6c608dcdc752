/*
 * SQLiteOpenHelper over one table with one row per user, keyed by userId. findByUserId reads that
 * row into a UserGestureEntity, saveGesture writes a whole row and replaces any row already there,
 * and updateGestureEnabled changes only the flag. The database opens lazily on the first
 * getReadableDatabase or getWritableDatabase call.
 */
package com.sz.p2p.pjb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sz.p2p.pjb.entity.UserGestureEntity;

/**
 * 手势密码数据库：每个用户一行（用户ID、手势密码摘要、头像URL、是否开启）。
 */
public class GestureDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "gesture.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user_gesture";

    public GestureDao(Context context) {
        // Uses the application context, so the helper does not keep a reference to an Activity
        // passed in.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId is the primary key, so there is at most one row per user; gestureEnabled is 0
        // when an insert leaves it out.
        db.execSQL("CREATE TABLE " + TABLE + " (userId INTEGER PRIMARY KEY, gesturePwd TEXT,"
                + " portraitUrl TEXT, gestureEnabled INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade deletes every stored row and creates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 按用户ID查询，没有记录时返回 null。 */
    public UserGestureEntity findByUserId(int userId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"userId", "gesturePwd", "portraitUrl", "gestureEnabled"},
                "userId = ?", new String[]{String.valueOf(userId)}, null, null, null);
        try {
            // No matching row gives null. NULL text columns are read as "", so callers get empty
            // strings rather than null for the password and portrait.
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserGestureEntity entity = new UserGestureEntity();
            entity.userId = cursor.getInt(0);
            entity.gesturePwd = cursor.isNull(1) ? "" : cursor.getString(1);
            entity.portraitUrl = cursor.isNull(2) ? "" : cursor.getString(2);
            entity.gestureEnabled = cursor.getInt(3);
            return entity;
        } finally {
            cursor.close();
        }
    }

    /** 保存手势：该用户已有记录时覆盖，否则新增。 */
    public void saveGesture(UserGestureEntity entity) {
        ContentValues values = new ContentValues();
        values.put("userId", entity.userId);
        values.put("gesturePwd", entity.gesturePwd);
        values.put("portraitUrl", entity.portraitUrl);
        values.put("gestureEnabled", entity.gestureEnabled);
        // CONFLICT_REPLACE deletes any row with the same userId and inserts this one, so every
        // column is written from the entity.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 修改该用户手势的开启状态（0 关闭，1 开启）。 */
    public void updateGestureEnabled(int enabled, int userId) {
        ContentValues values = new ContentValues();
        values.put("gestureEnabled", enabled);
        // Only an existing row is updated; if the user has no row yet, nothing is written.
        getWritableDatabase().update(TABLE, values, "userId = ?", new String[]{String.valueOf(userId)});
    }
}
