/*
 * Stores chat messages in the SQLite file messeges.db, in table messeges_table, with one row for
 * each MessageRecord. open() must run before any other method, because they all use the database
 * field. A conversation is identified by the pair sender_id and messenger_type: getMessages loads
 * one, and hasMessagesFrom checks whether it exists. insertMessage writes the new row id back into
 * the record, and deleteMessage removes a row by that id. onUpgrade does nothing at version 1.
 */
package chat;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MessagesDatabase extends SQLiteOpenHelper {
    
    /**
     * Null until open() is called.
     */
    SQLiteDatabase database;
    public MessagesDatabase(Context context) {
        super(context, "messeges.db", null, 1);
    }

    /**
     * msg_id is assigned by SQLite; pos_id and the other columns are whatever the caller stores.
     */
    public String createTableSql = "Create table messeges_table(msg_id INTEGER PRIMARY KEY AUTOINCREMENT,pos_id INTEGER,sender_id INTEGER,messenger_type INTEGER,msg_date TEXT,msg_content TEXT,msg_img TEXT,isfromme INTEGER,show_time INTEGER )";
    public void open() {
        this.database = this.getWritableDatabase();
    }


    /**
     * Builds the where clause from the int, for example "msg_id=7". If no row matches, nothing is
     * deleted.
     */
    public void deleteMessage(int messageId){
        String where = "msg_id="+messageId;
        database.delete("messeges_table",where,null);
    }

    /**
     * For senderId 3 and messengerType 1, the query becomes "... where sender_id = 3 AND
     * messenger_type = 1". There is no ORDER BY, so SQL does not guarantee the row order. When
     * nothing matches, the method returns an empty list.
     */
    @SuppressLint({"Range"})
    public ArrayList<MessageRecord> getMessages(int senderId, int messengerType){
        String sql = "select * from messeges_table where sender_id = "+senderId+" AND messenger_type = "+messengerType;
        Cursor cursor = database.rawQuery(sql, null);
        ArrayList<MessageRecord> msgList = new ArrayList<>();

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                MessageRecord msg = new MessageRecord();
                msg.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
                msg.setMessengerType(cursor.getInt(cursor.getColumnIndex("messenger_type")));
                msg.setPosId(cursor.getInt(cursor.getColumnIndex("pos_id")));
                msg.setSenderId(cursor.getInt(cursor.getColumnIndex("sender_id")));
                msg.setShowTime(cursor.getInt(cursor.getColumnIndex("show_time")));
                msg.setIsFromMe(cursor.getInt(cursor.getColumnIndex("isfromme")));
                msg.setDate(cursor.getString(cursor.getColumnIndex("msg_date")));
                msg.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
                msg.setImage(cursor.getString(cursor.getColumnIndex("msg_img")));
                msgList.add(msg);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return msgList;
    }

    /**
     * Counts every row in the table, across all conversations.
     */
    public boolean hasAnyMessages() {
        String sql = "select * from messeges_table";
        Cursor cursor = database.rawQuery(sql, null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * msg_id is not put, so SQLite assigns a new one, which is then set as the record's msgId.
     */
    public void insertMessage(MessageRecord msg){
        ContentValues cv = new ContentValues();
        cv.put("pos_id",msg.getPosId());
        cv.put("messenger_type",msg.getMessengerType());
        cv.put("sender_id",msg.getSenderId());
        cv.put("isfromme",msg.getIsFromMe());
        cv.put("show_time",msg.getShowTime());
        cv.put("msg_date",msg.getDate());
        cv.put("msg_content",msg.getContent());
        cv.put("msg_img",msg.getImage());
        // insert returns the new row id as a long, or -1 on failure, so msgId becomes -1 if the
        // insert fails. The cast to int drops the high bits of any id outside the int range.
        msg.setMsgId((int) database.insert("messeges_table",null,cv));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Uses the same filter as getMessages. It returns true exactly when getMessages would return a
     * non-empty list for the same arguments.
     */
    public boolean hasMessagesFrom(int senderId, int messengerType) {
        String sql = "select * from messeges_table where sender_id = "+senderId+" AND messenger_type = "+messengerType;
        Cursor cursor = database.rawQuery(sql, null);
        int count  =cursor.getCount();
        cursor.close();
        if(count>0){
            return true;
        }else{
            return false;
        }
    }
}
