/*
 * Holds the built-in chat contacts as five parallel arrays, where index i of every array describes
 * the same contact. It also holds a formatter for message times.
 */
package utils;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The built-in chat contacts, stored by the contact list on its first run, and the chat's shared
 * helpers. Each picture is a drawable named after the contact.
 */
public class ChatUtils {
    /**
     * The five arrays must keep the same length and order. Adding a contact means appending to
     * each one at the same index.
     */
    public static String[] names = {"Anna Bell", "Maya Rose", "Lily Grace", "Sofia Lane", "Nora Jade"};
    public static String[] numbers = {"555-0101", "555-0102", "555-0103", "555-0104", "555-0105"};
    public static String[] videoPaths = {"", "", "", "", ""};
    public static String[] imagePaths = {"annabell", "mayarose", "lilygrace", "sofialane", "norajade"};
    public static String[] statuses = {"online", "offline", "online", "typing...", "online"};

    public static Uri imageUri;
    public static Uri pickedImageUri;

    /**
     * The time shown on a message, as the contact list writes it: "hh:mm a".
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. It uses
        // the default locale and time zone, and hh is a 12-hour clock, so 13:05 prints as 01:05 PM
        // in English.
        return new SimpleDateFormat("hh:mm a").format(new Date(millis));
    }
}
