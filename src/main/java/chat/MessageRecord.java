/*
 * Plain data holder whose getters and setters match, one to one, the columns that MessagesDatabase
 * writes and reads. The flags isFromMe and showTime are ints because they are stored in INTEGER
 * columns.
 */
package chat;

/**
 * One row of messeges_table. msgId is set by the database on insert and filled in by
 * insertMessage or when a row is read back.
 */
public class MessageRecord {

    /**
     * These map to msg_id, pos_id, sender_id, messenger_type, show_time and isfromme. The pair
     * senderId and messengerType is what getMessages filters on to pick one conversation.
     */
    public int msgId,posId,senderId,messengerType,showTime,isFromMe;

    /**
     * These map to msg_content, msg_date and msg_img, all stored as TEXT.
     */
    public String content,date,image;

    public int getIsFromMe() {
        return isFromMe;
    }

    public int getMessengerType() {
        return messengerType;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getImage() {

        return image;
    }

    public int getPosId() {
        return posId;
    }

    public int getSenderId() {
        return senderId;
    }
    public int getShowTime() {
        return showTime;
    }

    public void setIsFromMe(int isFromMe) {
        this.isFromMe = isFromMe;
    }

    public void setMessengerType(int messengerType) {
        this.messengerType = messengerType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setImage(String image) {

        this.image = image;
    }

    public void setPosId(int posId) {
        this.posId = posId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
