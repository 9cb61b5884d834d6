package com.ralberio.svtrack.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The notifications received for the user's vehicles, kept on the device.
 */
public class DatabaseNotification extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notificationManager";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String KEY_ID = "id";
    private static final String KEY_VEHICLE_ID = "vehicle_id";
    private static final String KEY_TYPE = "notification_type";
    private static final String KEY_MESSAGE = "notification_message";
    private static final String KEY_DATE = "date";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";

    public DatabaseNotification(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_VEHICLE_ID + " TEXT, " + KEY_TYPE + " TEXT, " + KEY_MESSAGE + " TEXT, "
                + KEY_DATE + " TEXT, " + KEY_LAT + " TEXT, " + KEY_LNG + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * Every stored notification, oldest first; an empty list when there are none.
     */
    public ArrayList<PushNotify> getAllNotifications() {
        ArrayList<PushNotify> pushNotifies = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NOTIFICATIONS, new String[]{KEY_VEHICLE_ID, KEY_TYPE, KEY_MESSAGE,
                KEY_DATE, KEY_LAT, KEY_LNG}, null, null, null, null, KEY_DATE + ", " + KEY_ID);
        while (cursor.moveToNext()) {
            pushNotifies.add(new PushNotify(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return pushNotifies;
    }
}
