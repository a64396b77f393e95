/*
 * Reads and writes the saves table through SaveDatabaseHelper. open must be called before any
 * insert, query or delete, since db stays null until then, and close shuts the helper's database.
 * Every query asks for the columns array and readRecord reads the cursor by position, so the two
 * must stay in step. insertSave reads the new row back by its id, so callers get the id together
 * with the stored values.
 */
package com.velririx.metronome;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaveRepository {

     private SQLiteDatabase db;
     private SaveDatabaseHelper dbHelper;
     /**
      * readRecord depends on this order: 0 _id, 1 volume, 2 save, 3 beats, 4 bpm, 5 note, 6 sound,
      * 7 vibrate, 8 downbeat.
      */
     private String[] columns = {
         "_id",
         "volume",
         "save",
         "beats",
         "bpm",
         "note",
         "sound",
         "vibrate",
         "downbeat"
         
     };

     public SaveRepository(Context context) {
    	 
    	 dbHelper = new SaveDatabaseHelper(context);
     }
     
     private SaveRecord readRecord (Cursor cursor){
    	 SaveRecord record = new SaveRecord();
    	 record.setId(cursor.getLong(0));
    	 record.setName(cursor.getString(2));
    	 record.setBeats(cursor.getInt(3));
    	 record.setNote(cursor.getInt(5));
    	 record.setBpm(cursor.getInt(4));
    	 record.setVolume(cursor.getInt(1));
    	 record.setSound(cursor.getInt(6));
    	 // Any value other than 1, such as 0 or 2, reads as false.
    	 if(cursor.getInt(7) == 1){
    		 record.setVibrate(true);
    	 }else{
    		 record.setVibrate(false);
    	 }
    	 
    	 if(cursor.getInt(8) == 1){
    		 record.setDownbeat(true);
    	 }else{
    		 record.setDownbeat(false);
    	 }
    	 
    	 return record;
     }
     
     public SaveRecord insertSave(String title, int bpm, int beats, int note, int sound, int volume, boolean vibrate, boolean downbeat) {
    	 ContentValues initialValues = new ContentValues();
         initialValues.put("save", title);
         initialValues.put("bpm", bpm);
         initialValues.put("beats", beats);
         initialValues.put("note", note);
         initialValues.put("sound", sound);
         initialValues.put("volume", volume);
         // Booleans are written as 1 or 0 to fit the integer columns.
         if(vibrate)
         {
        	 initialValues.put("vibrate", 1);
         }
         else
         {
        	 initialValues.put("vibrate", 0);
         }
         
         if(downbeat)
         {
        	 initialValues.put("downbeat", 1);
         }
         else
         {	
        	 initialValues.put("downbeat", 0); 
         }
         
         // insert returns -1 on failure; the query that follows then finds no row, and reading
         // from the cursor throws.
         long insertId = db.insert("saves", null,
                 initialValues);
         Cursor cursor = db.query("saves",
                 columns, "_id = " + insertId, null,
                 null, null, null);
         cursor.moveToFirst();
         SaveRecord newSave = readRecord(cursor);
         cursor.close();
         return newSave;
     }

     public void open() {
         db = dbHelper.getWritableDatabase();
     }

     public void deleteSave(SaveRecord save) {
         long id = save.getId();
         System.out.println("Save deleted with id: " + id);
         db.delete("saves", "_id = " + id, null);
     }

     public void close() {
         dbHelper.close();
     }

     public SQLiteDatabase getDatabase() {
         return db;
     }
     
     /**
      * Reads a single row only to learn the table's column names. On an exception it logs and
      * returns null, and the finally block closes any cursor that was opened.
      */
     public List getColumnNames() {
    	 Cursor cursor = null;
    	 List columnNames = null;
    	 try{
    		 cursor = db.rawQuery("select * from saves limit 1",null);
    		 if (cursor!=null) {
    			 columnNames = new ArrayList(Arrays.asList(cursor.getColumnNames()));
    		 }
    	 } catch (Exception e) {
    		 Log.v("saves",e.getMessage(),e);
    		 e.printStackTrace();
    	 } finally {
    		 if (cursor !=null) cursor.close();
    	 }
		 return columnNames;
     }

     public ArrayList getAllSaves() {
         ArrayList saveList = new ArrayList();

         // There is no ordering clause, so rows come back in whatever order SQLite returns them.
         Cursor cursor = db.query("saves", columns, null, null, null, null, null);

         // On an empty table moveToFirst fails and isAfterLast is already true, so the loop never
         // runs and an empty list is returned.
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
         	SaveRecord save = readRecord(cursor);
             saveList.add(save);
             cursor.moveToNext();
         }
         // Make sure to close the cursor
         cursor.close();
         return saveList;
     }
}
