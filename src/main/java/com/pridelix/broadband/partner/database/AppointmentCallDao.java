/*
 * Records appointment ids in a local SQLite table and reports whether an id is already there. One
 * lazily created instance opens the database through DatabaseHelper on first use and keeps the
 * handle until close() clears it. After that, the next call reopens it.
 */
package com.pridelix.broadband.partner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AppointmentCallDao {
    private SQLiteDatabase database;
    private Context context;
    //单例模式
    private static AppointmentCallDao instance = null;

    private AppointmentCallDao(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, and later contexts are ignored. Creation is not
     * synchronized, so first use should come from a single thread.
     */
    public static AppointmentCallDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppointmentCallDao(context);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // If opening throws, the exception is swallowed and null is returned. The next call tries
        // to open again.
        if (database == null) {
            try {
                DatabaseHelper helper = new DatabaseHelper(context);
                database = helper.getReadableDatabase();
            } catch (Exception e) {
            }
        }
        return database;
    }

    //判断是否存在
    public synchronized boolean existsAppointment(long appointmentId) {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = db.query("appointment_call_info", null, "appointmentId=?", new String[]{String.valueOf(appointmentId)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public synchronized void insertAppointment(long appointmentId) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        // The id is stored as text. SQLite gives the declared column type "long" numeric affinity,
        // so the value is stored as an integer and the text-bound lookup in existsAppointment
        // still matches it.
        values.put("appointmentId", String.valueOf(appointmentId));
        db.insert("appointment_call_info", null, values);
    }
}
