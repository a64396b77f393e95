/*
 * Creates the SQLite file for saved metronome settings at schema version 1, with one "saves"
 * table. Raising the version passed to super makes onUpgrade drop that table and rebuild it, which
 * deletes every saved row.
 */
package com.velririx.metronome;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SaveDatabaseHelper extends SQLiteOpenHelper {

     public SaveDatabaseHelper(Context context) {
         super(context, "easymetronome.db", null, 1);
     }

     @Override
     public void onCreate(SQLiteDatabase db) {
         // Every column but _id is NOT NULL, so each insert must supply all eight values; vibrate
         // and downbeat hold 1 or 0.
         db.execSQL("create table saves(_id integer primary key autoincrement, " +
                 "save text not null, " +
                 "beats integer not null," +
                 "note integer not null," +
                 "bpm integer not null," +
                 "volume integer not null," +
                 "vibrate integer not null," +
                 "downbeat integer not null," +
                 "sound integer not null);");
     }

     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.w(SaveDatabaseHelper.class.getName(),
                 "Upgrading database from version " + oldVersion + " to "
                         + newVersion + ", which will destroy all old data");
         db.execSQL("DROP TABLE IF EXISTS saves");
         onCreate(db);
     }
 }
