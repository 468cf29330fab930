/*
 * Immutable value for one caller, built from and saved to CallHistoryStore rows.
 */
package model;

/**
 * One saved caller: name, number, picture and video. The picture is a content uri string or a
 * drawable name; a caller saved without one keeps the default drawable "user".
 */
public class Contact {
    private final String name;
    private final String number;
    private final String imagePath;
    private final String videoPath;

    public Contact(String name, String number, String imagePath, String videoPath) {
        this.name = name;
        this.number = number;
        // Only the image gets a fallback, so getImagePath never returns null, while the name,
        // number and video may stay null.
        this.imagePath = imagePath != null ? imagePath : "user";
        this.videoPath = videoPath;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
