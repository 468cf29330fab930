/*
 * Tests the caller screens under Robolectric against the real CallHistoryStore: adding, listing,
 * opening, editing and deleting callers, plus the store, the counter and PathUtils on their own.
 * Rows are compared through listed, which flattens the store into one string. Screen changes are
 * checked through next, which removes one started intent and checks its target. CallFlowTest
 * reuses USER and next.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;

import data.CallHistoryStore;
import data.CounterStore;
import model.Contact;
import testing.MediaProvider;
import util.PathUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallersTest {
    /**
     * The picture path that the activities pass for a caller on the default picture; the stored
     * value itself is just "user".
     */
    static final String USER = "android.resource://com.girlfriend.fakecall/R.drawable.user";
    private Application app;
    private CallHistoryStore store;

    @After
    public void tearDown() {
        // Closing releases the database, so the next test's new helper doesn't share an open
        // connection.
        store.close();
    }

    @Before
    public void setUp() throws Exception {
        // The singleton would otherwise keep a helper tied to an earlier test's application, so it
        // is cleared by reflection before getInstance runs.
        Field instance = CallHistoryStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        store = CallHistoryStore.getInstance(app);
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The whole component is compared, so a wrong target screen fails here. When no screen was
        // started, intent is null and the call throws NullPointerException.
        assertEquals(new ComponentName(activity, screen), intent.getComponent());
        return intent;
    }

    private String listed() {
        StringBuilder s = new StringBuilder();
        for (Contact c : store.getAllContacts()) {
            // Adds one "name,number,image,video;" entry per row in store order, so a whole table
            // compares as one string.
            s.append(c.getName()).append(',').append(c.getNumber()).append(',').append(c.getImagePath()).append(',').append(c.getVideoPath()).append(';');
        }
        return s.toString();
    }

    private static void opensDetail(Activity activity, String name, String number, String videoPath, int position) {
        Intent detail = next(activity, DetailActivity.class);
        assertEquals(name, detail.getStringExtra("name"));
        assertEquals(number, detail.getStringExtra("number"));
        assertEquals(USER, detail.getStringExtra("path"));
        assertEquals(videoPath, detail.getStringExtra("videoPath"));
        assertEquals(position, detail.getIntExtra("position", -1));
    }

    private static int pictureResource(View row) {
        // Returns the resource id that the row's picture bitmap was created from.
        return shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(R.id.pic)).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addCallerChecksFieldsThenSavesPictureAndCopiedVideo() throws Exception {
        AddNewPersonActivity activity = Robolectric.buildActivity(AddNewPersonActivity.class).setup().get();
        View done = activity.findViewById(R.id.done);
        // The checks run in the order name, number, video, and each toast names the first field
        // that is missing.
        done.performClick();
        assertEquals("Please Add Name!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.nameEdit)).setText("Anna");
        done.performClick();
        assertEquals("Please Add Number!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText("555");
        done.performClick();
        assertEquals("Please Add Video!", ShadowToast.getTextOfLatestToast());
        // Nothing is saved while any field is missing.
        assertEquals("", listed());

        File png = new File(app.getFilesDir(), "pic.png");
        // A real 4x4 PNG is written so that the chosen picture can be decoded.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageView userPic = activity.findViewById(R.id.userPic);
        userPic.performClick();
        Uri picture = Uri.fromFile(png);
        // Answers the picker that the click started, returning the file's uri.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        // The shadow bitmap's description records its source uri, which proves the view shows the
        // picked file.
        assertTrue(shadowOf(((BitmapDrawable) userPic.getDrawable()).getBitmap()).getDescription().contains("Bitmap for " + picture));

        MediaProvider.install();
        // clip.mp4 is the file that id 42 resolves to, as the PathUtils test shows, so picks of id
        // 42 have a file to copy.
        Files.write(new File(app.getFilesDir(), "clip.mp4").toPath(), new byte[]{1, 2, 3});
        File folder = new File(Environment.getExternalStorageDirectory(), "Fake Video Call");
        pickVideo(activity, R.id.videoImageView, "content://com.android.providers.media.documents/document/video%3A7");
        // A document uri for id 7 copies nothing, so the folder isn't even created.
        assertFalse(folder.exists());
        pickVideo(activity, R.id.videoImageView, "content://media/external/video/media/42");
        // The media uri for id 42 makes a copy. That copy is deleted so that the next pick's copy
        // is the only file left.
        assertTrue(folder.listFiles()[0].delete());
        pickVideo(activity, R.id.videoImageView, "content://com.android.providers.media.documents/document/video%3A42");
        File[] copies = folder.listFiles();
        assertEquals(1, copies.length);
        // The copy is named VID_, then eight digits, an underscore, six digits and .mp4.
        assertTrue(copies[0].getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copies[0].toPath()));

        done.performClick();
        // The saved row holds the picked picture uri and the path of the copy, not the path of
        // clip.mp4.
        assertEquals("Anna,555," + picture + "," + copies[0].getPath() + ";", listed());
        next(activity, MainActivity.class);
    }

    @Test
    public void listShowsCallersBackGoesHomeAndSecondTapOpensDetailAfterFailedAd() {
        store.addPerson(new Contact("Anna", "555", null, "/storage/a.mp4"));
        store.addPerson(new Contact("Bea", "666", null, "girl"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the list load and bind its rows before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listView1);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Anna", text(row, R.id.name));
        assertEquals("555", text(row, R.id.number));
        // A null image is stored as "user" and is shown as R.drawable.user.
        assertEquals(R.drawable.user, pictureResource(row));

        activity.findViewById(R.id.back).performClick();
        // Back starts StartActivity rather than only finishing this screen.
        next(activity, StartActivity.class);

        row.performClick();
        // The position in the intent is 0-based, so the first row sends 0.
        opensDetail(activity, "Anna", "555", "/storage/a.mp4", 0);

        list.getChildAt(1).performClick();
        // Commits the pending dialog transaction so that its Dialog exists to check.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(MainActivity.loadingDialog.getDialog().isShowing());
        // No screen opens while the dialog shows. The detail starts only after the looper idles
        // and the ad step ends.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bea", next(activity, DetailActivity.class).getStringExtra("name"));
        // interadcount in fake_pref must read 0 after the ad step.
        assertEquals(0, app.getSharedPreferences("fake_pref", 0).getInt("interadcount", -1));
        assertFalse(MainActivity.loadingDialog.isAdded());
    }

    private Intent secondOfTwo(Class<?> screen) {
        // Creates two rows and an intent that points at the second one, B at position 1.
        store.addPerson(new Contact("A", "1", null, "a"));
        store.addPerson(new Contact("B", "2", null, "b"));
        return new Intent(app, screen).putExtra("name", "B").putExtra("number", "2")
                .putExtra("path", USER).putExtra("videoPath", "b").putExtra("position", 1);
    }

    @Test
    public void deleteRemovesCallerAndOpensList() {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, secondOfTwo(DetailActivity.class)).setup().get();
        activity.findViewById(R.id.delete).performClick();
        // Only B's row is gone, and A's null picture reads back as "user".
        assertEquals("A,1,user,a;", listed());
        next(activity, MainActivity.class);
    }

    @Test
    public void editChecksNameAndNumberThenUpdatesThatCallerAndOpensDetail() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, secondOfTwo(EditActivity.class)).setup().get();
        EditText name = activity.findViewById(R.id.editNameEdit);
        EditText number = activity.findViewById(R.id.editNumberEdit);
        View done = activity.findViewById(R.id.done);
        // The name is checked before the number.
        name.setText("");
        done.performClick();
        assertEquals("Please Add Name!", ShadowToast.getTextOfLatestToast());
        name.setText("Bea");
        number.setText("");
        done.performClick();
        assertEquals("Please Add Number!", ShadowToast.getTextOfLatestToast());
        // Failed checks leave both rows unchanged and start no screen.
        assertEquals("A,1,user,a;B,2,user,b;", listed());
        assertNull(shadowOf(activity).getNextStartedActivity());

        number.setText("22");
        done.performClick();
        // The intent's position 1 is 0-based and updateContact counts from 1, yet the second row
        // is the one that changed. The image is written as USER itself, and the list below still
        // shows the default drawable for it.
        assertEquals("A,1,user,a;Bea,22," + USER + ",b;", listed());
        opensDetail(activity, "Bea", "22", "b", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.user, pictureResource(((RecyclerView) main.findViewById(R.id.listView1)).getChildAt(1)));
    }

    /**
     * Clicks the button that starts the picker, then answers with the given uri as RESULT_OK.
     */
    private static void pickVideo(Activity activity, int button, String video) {
        activity.findViewById(button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse(video)));
    }

    @Test
    public void editKeepsOldVideoUnlessDoneStoresAReadableNewOne() throws Exception {
        File old = new File(app.getFilesDir(), "old.mp4");
        Files.write(old.toPath(), new byte[]{9});
        store.addPerson(new Contact("A", "1", null, old.getPath()));
        Intent intent = new Intent(app, EditActivity.class).putExtra("name", "A").putExtra("number", "1")
                .putExtra("path", USER).putExtra("videoPath", old.getPath()).putExtra("position", 0);
        MediaProvider.install();
        String media = "content://media/external/video/media/42";

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // clip.mp4 doesn't exist yet, so this pick has no readable file behind it.
        pickVideo(edit, R.id.editVideo, media);
        edit.findViewById(R.id.done).performClick();
        // Done without a readable new video keeps the old path.
        assertEquals("A,1," + USER + "," + old.getPath() + ";", listed());

        Files.write(new File(app.getFilesDir(), "clip.mp4").toPath(), new byte[]{1, 2, 3});
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        pickVideo(edit, R.id.editVideo, "content://com.android.providers.media.documents/document/video%3A7");
        pickVideo(edit, R.id.editVideo, media);
        // The leading space is part of the expected toast text.
        assertEquals(" Video Updated!", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.back).performClick();
        // Leaving with back after a successful pick keeps the old file; only done replaces it.
        assertTrue(old.exists());

        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        pickVideo(edit, R.id.editVideo, media);
        edit.findViewById(R.id.done).performClick();
        // Done with a readable new video deletes the old file, and the row then points at a copy
        // in the Fake Video Call folder.
        assertFalse(old.exists());
        File stored = new File(store.getAllContacts().get(0).getVideoPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Fake Video Call"), stored.getParentFile());
        assertTrue(stored.exists());
    }

    @Test
    public void storeListsInOrderUpdatesByOneBasedPlaceAndDeletesByNumberAndName() {
        store.addPerson(new Contact("A", "1", null, "a"));
        store.addPerson(new Contact("B", "2", "content://p/2", "b"));
        store.addPerson(new Contact("C", "3", null, "c"));
        store.updateContact(2, "B2", "22", "user", "v");
        // Place 4 is past the three rows, so nothing changes.
        store.updateContact(4, "D", "4", "user", "d");
        // Number 1 and name C both match no single row, so nothing is deleted.
        store.delete("1", "C");
        assertEquals("A,1,user,a;B2,22,user,v;C,3,user,c;", listed());
        // Both number and name match A here, so only that row goes.
        store.delete("1", "A");
        assertEquals("B2,22,user,v;C,3,user,c;", listed());
    }

    @Test
    public void counterStartsAtZeroAndLivesInFakePref() {
        CounterStore counter = new CounterStore(app);
        // A key that was never stored reads as 0.
        assertEquals(0, counter.getInt("interadcount"));
        counter.putInt("interadcount", 5);
        assertEquals(5, app.getSharedPreferences("fake_pref", 0).getInt("interadcount", 0));
    }

    @Test
    public void pathUtilsReadsFileAndContentUrisAndRejectsOthers() throws Exception {
        MediaProvider.install();
        // A file uri returns its path part unchanged.
        assertEquals("/sdcard/x.mp4", PathUtils.getPath(app, Uri.parse("file:///sdcard/x.mp4")));
        assertEquals(new File(app.getFilesDir(), "clip.mp4").getPath(),
                PathUtils.getPath(app, Uri.parse("content://media/external/video/media/42")));
        try {
            // http is neither a file nor a content uri, so getPath throws URISyntaxException.
            PathUtils.getPath(app, Uri.parse("http://host/x.mp4"));
            fail();
        } catch (URISyntaxException expected) {
        }
    }
}
