/*
 * Static fields with no locking carry the values between activities. Each keeps its last value for
 * the life of the process.
 */
package state;

/**
 * The scheduled call's picture and video, written by DetailActivity before it sets the alarm and
 * read by CallActivity and CameraActivity.
 */
public class SharedCallState {
    public static byte[] imageBytes;
    public static String imagePath;
    public static String videoPath;
}
