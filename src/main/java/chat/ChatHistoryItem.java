/*
 * Holds the data for one chat-history row, with public fields and a getter and setter for each
 * value except position, which has only a setter. ChatHistoryAdapter reads the name, message, time
 * and image path to draw the row. It passes the status, video path, number and id on to the chat
 * screen.
 */
package chat;

public class ChatHistoryItem {
    public String name,message,time,number,status,videoPath,imgPath;

    public int position,id;
    public int getId() {
        return id;
    }

    /**
     * Holds either a file path containing "/" or a drawable name; ChatHistoryAdapter chooses how
     * to load the image based on which one it is.
     */
    public String getImgPath() {
        return imgPath;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public String getVideoPath() {
        return videoPath;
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

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
