/*
 * Stand-in for the studio's sign-in service: its local store of signed-in users (one row per
 * user id, in SQLite).
 */
package com.nortator.games.sdk.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortator.games.sdk.account.bean.ChangeDataBean;
import com.nortator.games.sdk.account.bean.account.UserInfo;
import com.nortator.games.sdk.account.utils.AccSharedUtils;

public class SqliteUtils {
    private static final SqliteUtils INSTANCE = new SqliteUtils();
    private SQLiteOpenHelper helper;

    public static SqliteUtils getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "dl_sdk_account.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE user (uid TEXT PRIMARY KEY, gender INTEGER, nick TEXT,"
                            + " info_time INTEGER, info_cost INTEGER, coin INTEGER, avatar TEXT, avatar_url TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    // The change figures of the signed-in user, or null when none is stored.
    public ChangeDataBean getChangeData(Context context) {
        Cursor cursor = db(context).query("user", new String[]{"info_time", "info_cost", "coin"}, "uid = ?",
                new String[]{AccSharedUtils.getLoginUid(context)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return new ChangeDataBean(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    // Writes the signed-in user's row.
    public void updateUserInfo(Context context, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("uid", AccSharedUtils.getLoginUid(context));
        values.put("gender", userInfo.getGender());
        values.put("nick", userInfo.getNick());
        values.put("info_time", userInfo.getTime());
        values.put("info_cost", userInfo.getCost());
        values.put("coin", userInfo.getCoin());
        values.put("avatar", userInfo.getAvatar());
        values.put("avatar_url", userInfo.getAvatarUrl());
        db(context).insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
