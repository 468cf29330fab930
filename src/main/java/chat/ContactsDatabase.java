/*
 * Stores contacts in the SQLite file contacts.db, in table contacts_table. open() must run before
 * any query or insert, because they all use the database field, which stays null until then.
 * onCreate builds the table the first time the database is opened. onUpgrade does nothing at
 * version 1. The read methods run raw selects and copy the columns into Contact objects or return
 * single values.
 */
package chat;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ContactsDatabase extends SQLiteOpenHelper{

    public ContactsDatabase(Context context) {
        super(context, "contacts.db", null, 1);
    }

    /**
     * The image column is named cnimg, not cntimg. The column names used in insertContact and in
     * the read methods must match these names exactly.
     */
    public String createTableSql = "Create table contacts_table(id INTEGER PRIMARY KEY AUTOINCREMENT,cntname TEXT,cntstatus TEXT,cntnumber TEXT,cntvideo TEXT,cnimg TEXT,cntmessage TEXT,cnttime TEXT )";
    public void open() {
        this.database = this.getWritableDatabase();
    }



    /**
     * Set only by open(); any query made before open() throws a NullPointerException.
     */
    SQLiteDatabase database;
    /**
     * The id is joined directly into the SQL. The loop keeps the cnimg value of the last matching
     * row, and since id is the primary key there is at most one such row. The method returns null
     * when no row has that id.
     */
    public String getImagePath(int id) {
        String path = null;
        String sql = "select * from contacts_table where id = " + id;
        Cursor cursor = this.database.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                path = cursor.getString(cursor.getColumnIndex("cnimg"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return path;
    }
    /**
     * Counts every row in the table and returns true if there is at least one.
     */
    public boolean hasContacts(){
        String sql = "select * from contacts_table";
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        if(count>0){
            return true;
        }else{
            return false;

        }
    }
    /**
     * id is not put, so SQLite assigns a new one. The row id that insert returns is not kept.
     * SQLiteDatabase.insert returns -1 on failure instead of throwing an exception.
     */
    public void insertContact(Contact contact){
        ContentValues cv = new ContentValues();
        cv.put("cntname",contact.getName());
        cv.put("cntstatus",contact.getStatus());
        cv.put("cntnumber",contact.getNumber());
        cv.put("cntvideo",contact.getVideoPath());
        cv.put("cnimg",contact.getImgPath());
        cv.put("cntmessage",contact.getMessage());
        cv.put("cnttime",contact.getTime());
        database.insert("contacts_table",null,cv);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * The results are not checked with getCount first. On an empty cursor, moveToFirst leaves
     * isAfterLast true, so the loop is skipped and an empty list is returned.
     */
    @SuppressLint({"Range"})
    public ArrayList<Contact> getAllContacts(){
        String sql = "select * from contacts_table";
        Cursor cursor = this.database.rawQuery(sql, null);
        ArrayList<Contact> cntList = new ArrayList<>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            Contact cnt = new Contact();
            cnt.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cnt.setName(cursor.getString(cursor.getColumnIndex("cntname")));
            cnt.setStatus(cursor.getString(cursor.getColumnIndex("cntstatus")));
            cnt.setNumber(cursor.getString(cursor.getColumnIndex("cntnumber")));
            // Logs the video path of each row at error level.
            Log.e("TAG", "get video uri"+cursor.getString(cursor.getColumnIndex("cntvideo")));
            cnt.setVideoPath(cursor.getString(cursor.getColumnIndex("cntvideo")));
            cnt.setImgPath(cursor.getString(cursor.getColumnIndex("cnimg")));
            cnt.setTime(cursor.getString(cursor.getColumnIndex("cnttime")));
            cnt.setMessage(cursor.getString(cursor.getColumnIndex("cntmessage")));
            cntList.add(cnt);
            cursor.moveToNext();
        }
        cursor.close();
        return cntList;

    }


}
