/*
 * Lets tests resolve a picked video document to a file path without a real media store. install
 * registers this provider under the "media" authority and makes the shadow package manager report
 * the media documents authority as a documents provider. It must run before the code under test
 * looks at the uri. After that, a media store query reaches query, which returns a one-column
 * "_data" cursor.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * Answers the media store's video query for document id 42 with the file "clip.mp4" in the app's
 * files.
 */
public class MediaProvider extends ContentProvider {
    /**
     * Serves the media store, and makes the media documents authority a documents provider, as
     * on a device, so that picked "document/video:42" uris are read as documents.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ComponentName documents = new ComponentName("com.android.providers.media", "MediaDocumentsProvider");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addProviderIfNotPresent returns the provider info it registers, so the authority is set
        // on that info. DocumentsContract.isDocumentUri looks for a provider with this authority
        // that also answers PROVIDER_INTERFACE, so the filter on the next line is needed as well.
        packages.addProviderIfNotPresent(documents).authority = "com.android.providers.media.documents";
        packages.addIntentFilterForProvider(documents, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; true reports that the provider started.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        // Null args also gets the row, so a query with no selection arguments finds the clip. Any
        // other first argument, for example "7", gives an empty cursor, meaning no file for that
        // id.
        if (args == null || args[0].equals("42")) {
            // Only the path is handed out; nothing here checks that the file exists.
            cursor.addRow(new Object[]{new File(getContext().getFilesDir(), "clip.mp4").getPath()});
        }
        return cursor;
    }

    /**
     * getType and the write methods change nothing: no type, no inserted uri, zero rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
