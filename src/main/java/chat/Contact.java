/*
 * Holds one row of contacts_table as a plain data holder. ContactsDatabase fills it in
 * getAllContacts and writes its fields in insertContact. UserAdapter reads it to draw a contact
 * and to open a chat with it.
 */
package chat;

public class Contact {

    public String name,number,status,message,imgPath,videoPath,time;
    /**
     * Set from the table's autoincrement key when rows are read back. insertContact does not write
     * this field or update it, so a new Contact keeps id 0 after it is inserted.
     */
    public  int id;

    public int getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
