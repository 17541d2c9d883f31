/*
 * Creates the app's SQLite database, partner.db at schema version 1, with one table in which each
 * row pairs an auto-incremented id with an appointment id.
 */
package com.pridelix.broadband.partner.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "partner.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;
        sql = "create table appointment_call_info(id integer PRIMARY KEY AUTOINCREMENT, appointmentId long)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
