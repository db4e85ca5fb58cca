/*
 * Keeps one shared handle on an SQLite database of reminders. On first construction it copies a
 * prebuilt database file from the app's assets into the app's databases folder, replacing it when
 * the stored version number differs, and then opens it for writing through an SQLiteOpenHelper.
 * Each reminder's hour, minute and state live in one table, and its repeat days live in a second
 * table keyed by reminder id and weekday. Insert and list calls create both tables if they are
 * missing, and reads build ReminderItem objects by querying the weekday table once per reminder.
 * The constructor is private, so callers get the instance through newInstance, which builds and
 * opens it once.
 */
package com.lannera.absbutt.absbuttworkout;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ReminderUtil {
   
   /**
    * Used both as the asset name that is copied and as the file name the open helper opens, so the
    * copied file is the one later queried.
    */
   public static final String DATABASE_NAME = "abs.db";
   /**
    * Compared with the version stored in preferences under KEY_DB_VER; raising it makes
    * copyDBFromAsset delete an existing database file and copy the asset again on the next
    * construction.
    */
   public static final int DATABASE_VERSION = 1;
   public static final String KEY_DB_VER = "db_version";
   /**
    * Set once by newInstance and never cleared in this class, so every later call returns the same
    * object.
    */
   private static ReminderUtil reminderUtil = null;
   public final String NAME_TABLE_REMINDER = "reminder";
   public final String NAME_TABLE_WEEKDAY = "weekday_table";
   public final String NAME_WEEKDAY_COLUMN = "weekdays";
   public final String REMINDER_ID = "reminder_id";
   public final String REMINDER_HOURS_COLUMN = "reminder_hours";
   public final String REMINDER_MINUTES_COLUMN = "reminder_minutes";
   public final String REMINDER_STATE = "reminder_state";
   public String PACKAGE;
   public String folderPath;
   String filePath = "";
   public final String CREATEREMINDERTABLE = "create table IF NOT EXISTS reminder(reminder_id integer primary key autoincrement, reminder_hours tinyint null, reminder_minutes tinyint not null, reminder_state tinyint not null) ;";
   /**
    * The composite primary key lets each weekday appear only once per reminder; a second insert of
    * the same pair fails for that row.
    */
   public final String CREATEWEEKDAYTABLE = "create table IF NOT EXISTS weekday_table(reminder_id integer  not null,weekdays tinyint not null, primary key ('reminder_id', 'weekdays'),foreign key (reminder_id) references reminder (reminder_id) on delete cascade);";
   
   private SQLiteOpenHelper mOpenHelper = null;
   private SQLiteDatabase mDatabase = null;
   private Context mContext = null;
   
   /**
    * Order matters: the paths and PACKAGE must be set before copyDBFromAsset, which reads them,
    * and the copy must finish before open(), so the helper opens the copied file rather than a
    * fresh empty one.
    */
   private ReminderUtil(Context context) {
      
      this.mContext = context;
      PACKAGE = mContext.getPackageName();
      // isCheckDB builds this same path again from PACKAGE, so both places must agree.
      folderPath = "data/data/" + PACKAGE + "/databases";
      filePath = folderPath + "/" + DATABASE_NAME; 
      copyDBFromAsset(mContext, DATABASE_NAME);
      open();
   }
   
   /**
    * Both null checks make repeated calls no-ops. The helper's onCreate and onUpgrade create no
    * tables; tables come from createNewTable or insertReminder.
    */
   private void open() {
      if(mOpenHelper == null)
         mOpenHelper = new SQLiteOpenHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION) {

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }

            @Override
            public void onCreate(SQLiteDatabase db) {
               System.out.println("Database.Database(...).new SQLiteOpenHelper() {...}.onCreate()");

            }
         };
      if(mDatabase == null)
         mDatabase = mOpenHelper.getWritableDatabase();
   }
   
   /**
    * The context from the first call is kept; contexts passed on later calls are ignored.
    */
   public static ReminderUtil newInstance(Context context) {
      if (reminderUtil == null) {
         reminderUtil = new ReminderUtil(context);
      } 
      return reminderUtil;
   }
   /**
    * Runs in two steps. If the file exists and the stored version differs, it is deleted. Then, if
    * no file is present, the asset is copied and the version is recorded. Example: stored 1 and
    * DATABASE_VERSION 1 means nothing is deleted and nothing is copied. Because the default is 1,
    * an existing file with no recorded version counts as current.
    */
   public void copyDBFromAsset(Context mContext, String dbName) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
      if(isCheckDB(dbName)) {   
         int table_version = prefs.getInt(KEY_DB_VER, 1);
         if(table_version != DATABASE_VERSION) {
            File file = new File(filePath);
            boolean isDel = file.delete();
            // A failed delete is only printed, and the next check then still finds the file and
            // skips the copy.
            if(!isDel) {
               System.out.println("eo delete dc db");
            }
         }   
      }   
      // This is checked again rather than using else, because the step above may just have deleted
      // the file.
      if(!isCheckDB(dbName)) {
         try {  
            File folder = new File(folderPath);
            if (!folder.exists()) {
               folder.mkdirs();
            }   
            AssetManager mAssetManager= mContext.getAssets();
            File f = new File(filePath);
            FileOutputStream mFileOutputStream = new FileOutputStream(f);
            InputStream mInputStream = mAssetManager.open(dbName);
            BufferedInputStream mBufferedInputStream = new BufferedInputStream(mInputStream);
            // The asset is copied in 1024-byte chunks, and only the count actually read is
            // written, so the last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int read = 0;   
            while ((read = mBufferedInputStream.read(buffer, 0, buffer.length)) != -1) {  
               mFileOutputStream.write(buffer, 0, read);  
            }   
            mFileOutputStream.flush();
            mFileOutputStream.close();
            mInputStream.close();
            mBufferedInputStream.close();
            //luu database version hien tai
            SharedPreferences.Editor editor = prefs.edit();
            // The version is recorded only after a full copy. An exception skips this and is only
            // printed, and the constructor still goes on to open().
            editor.putInt(KEY_DB_VER, DATABASE_VERSION);      
            editor.commit();
         } catch (FileNotFoundException e) {   
            e.printStackTrace();
         } catch (IOException e) {   
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Returns true for any file present at that path; the contents are not checked.
    */
   private boolean isCheckDB(String dbName) {
      String filePath = "data/data/" + PACKAGE + "/databases/" + dbName;  
      File f = new File(filePath);  
      if (f.exists()) {  
         return true;  
      }   
      else {  
         return false;  
      }
   }
   
   /**
    * The table name is spliced into the SQL text, so it must not contain a quote.
    */
   public boolean checkTableExist(String tableName){
      // Returns true when sqlite_master lists a table with exactly that name.
      String query = "SELECT name FROM sqlite_master "
            + "WHERE type = 'table' AND name = '" + tableName + "'";
      @SuppressWarnings("deprecation")
      Cursor cur = mDatabase.rawQuery(query, null);
      boolean exist = cur.getCount() > 0;
      cur.close();
      return exist;
   }
   
   /**
    * Ensures both tables exist, inserts the reminder row, and then adds weekday rows under the
    * returned row id, which for this autoincrement key equals reminder_id. insert returns -1 on
    * failure, and that value is then used for the weekdays and returned.
    */
   public int insertReminder(int hour, int minutes, int[] days,
         int state) {
      
      if(!checkTableExist(NAME_TABLE_REMINDER)){
         mDatabase.execSQL(CREATEREMINDERTABLE);
      }
      if(!checkTableExist(NAME_TABLE_WEEKDAY)){
         mDatabase.execSQL(CREATEWEEKDAYTABLE);
      }
      
      ContentValues cv = new ContentValues();
      cv.put(REMINDER_HOURS_COLUMN, hour);
      cv.put(REMINDER_MINUTES_COLUMN, minutes);
      cv.put(REMINDER_STATE, state);
      int reminderID = (int) mDatabase.insert(NAME_TABLE_REMINDER, null, cv);
      
      insertWeekdays(reminderID, days);
      return reminderID;
   }

   @SuppressWarnings("deprecation")
   public int[] getweekdays(int reminderId) {
      int[] d = null;
      Cursor c = mDatabase.rawQuery("select * from " + NAME_TABLE_WEEKDAY
                  + " where " + REMINDER_ID+ " = " + reminderId, null);
      if (c.getCount() > 0) {
         if (c.moveToFirst()) {
            d = new int[c.getCount()];
            int i = 0;
            do {
               d[i++] = c.getInt(c
                     .getColumnIndex(NAME_WEEKDAY_COLUMN));
            } while (c.moveToNext());
         }
      }

      c.close();
      return d;
   }

   /**
    * Only positive entries are stored. For example, {0, 2, 0, 4} stores days 2 and 4.
    */
   public void insertWeekdays(int reminderId, int[] weekdays) {
      for (int i = 0; i < weekdays.length; i++) {
         if (weekdays[i] > 0) {
            ContentValues cv = new ContentValues();
            cv.put(REMINDER_ID, reminderId);
            cv.put(NAME_WEEKDAY_COLUMN, weekdays[i]);
            mDatabase.insert(NAME_TABLE_WEEKDAY, null, cv);
         }
      }
   }

   /**
    * Removes every weekday row for the reminder; nothing happens if there are none.
    */
   public void deleteWeekdays(int reminderId) {
      mDatabase.delete(NAME_TABLE_WEEKDAY, REMINDER_ID + " = "
            + reminderId, null);
   }
   
   @SuppressWarnings("deprecation")
   public ArrayList<ReminderItem> getListReminder() {   
      createNewTable();
      ArrayList<ReminderItem> listReminderItems = new ArrayList<ReminderItem>();
      String query = "select * from " + NAME_TABLE_REMINDER;
      Cursor c = mDatabase.rawQuery(query, null);
      if (c.getCount() > 0) {
         if (c.moveToFirst()) {
            do {
               ReminderItem item = new ReminderItem();
               int reminderId = c.getInt(c.getColumnIndex(REMINDER_ID));
               int[] days = getweekdays(reminderId);

               item.setId(reminderId);
               item.setHour(c.getInt(c.getColumnIndex(REMINDER_HOURS_COLUMN)));
               item.setMinute(c.getInt(c.getColumnIndex(REMINDER_MINUTES_COLUMN)));
               item.setDays(days);
               item.setState(c.getInt(c.getColumnIndex(REMINDER_STATE)));
               listReminderItems.add(item);
            } while (c.moveToNext());
         }
      }
      c.close();
      return listReminderItems;
   }
   @SuppressWarnings("deprecation")
   public ReminderItem getReminder(int reminderId) {
      ReminderItem item = null;
      String query = "select * from " + NAME_TABLE_REMINDER + " WHERE "
            + REMINDER_ID + " = " + reminderId;
      Cursor c = mDatabase.rawQuery(query, null);
      if (c.getCount() > 0) {
         if (c.moveToFirst()) {
            item = new ReminderItem();
            item.setHour(c.getInt(c.getColumnIndex(REMINDER_HOURS_COLUMN)));
            item.setMinute(c.getInt(c.getColumnIndex(REMINDER_MINUTES_COLUMN)));
            item.setState(c.getInt(c.getColumnIndex(REMINDER_STATE)));
            int[] days = getweekdays(reminderId);
            item.setDays(days);
         }
      }
      c.close();
      return item;
   }
   
   /**
    * Changes only matching rows; an unknown id changes nothing.
    */
   public void updateReminderState(int reminderId, int state) {
      ContentValues cv = new ContentValues();
      cv.put(REMINDER_STATE, state);
      mDatabase.update(NAME_TABLE_REMINDER, cv, REMINDER_ID + "="
            + reminderId, null);
   }
   
   public void updateReminderTime(int reminderId, int hours, int minutes) {
      ContentValues cv = new ContentValues();

      cv.put(REMINDER_HOURS_COLUMN, hours);
      cv.put(REMINDER_MINUTES_COLUMN, minutes);
      mDatabase.update(NAME_TABLE_REMINDER, cv, REMINDER_ID + "="
            + reminderId, null);
   }
   
   /**
    * The old set is cleared before the new entries are inserted, so days left out of the new array
    * do not survive.
    */
   public void updateRepeatReminder(int rId, int[] weekdays) {
      deleteWeekdays(rId);
      insertWeekdays(rId, weekdays);
   }
   
   public void deleteReminder(int reminderId) {
      // Only the reminder table is touched here; this call sends no delete to the weekday table.
      mDatabase.delete(NAME_TABLE_REMINDER, REMINDER_ID + "="
            + reminderId, null);
   }
   
   /**
    * Can be called repeatedly: each table is created only when checkTableExist reports it missing.
    */
   public void createNewTable() {
      if (!checkTableExist(NAME_TABLE_REMINDER)) {
         mDatabase.execSQL(CREATEREMINDERTABLE);
      }
      if (!checkTableExist(NAME_TABLE_WEEKDAY)) {
         mDatabase.execSQL(CREATEWEEKDAYTABLE);
      }
   }
}
