/*
 * Tests the chat contact grid, the form that creates a contact, its video copying and
 * ContactsDatabase. The list screen stores five built-in contacts on first run, the form validates
 * and saves a new one and then reopens the list. Helpers shared from ChatTest scroll rows into
 * place and read drawable ids. Databases are read back through fresh ContactsDatabase instances,
 * so assertions see what was persisted, not only what the screen shows.
 */
package com.zensatec.fakecall.girlfriend.chat;

import static com.zensatec.fakecall.girlfriend.chat.ChatTest.resId;
import static com.zensatec.fakecall.girlfriend.chat.ChatTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;

import chat.Contact;
import chat.ContactsDatabase;
import testing.MediaProvider;
import utils.ChatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatContactsTest {

    /**
     * CreateNewChatUserActivity keeps its picked picture and video in static fields, which outlive
     * a single activity, so they are cleared before every test.
     */
    @Before
    public void resetStatics() {
        CreateNewChatUserActivity.selectedImageUri = null;
        CreateNewChatUserActivity.selectedVideoUri = null;
    }

    /**
     * Opens, reads and closes its own connection, so the result reflects the stored rows and not
     * the state of any adapter.
     */
    private static List<Contact> storedContacts() {
        ContactsDatabase db = new ContactsDatabase(RuntimeEnvironment.getApplication());
        db.open();
        List<Contact> contacts = db.getAllContacts();
        db.close();
        return contacts;
    }

    private static RecyclerView grid(Activity list) {
        return list.findViewById(R.id.horizontalRecyclerView);
    }

    /**
     * row() scrolls first, so positions past the visible part of the grid still have a bound view.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.profile_name)).getText().toString();
    }

    /**
     * The first build stores the five ChatUtils contacts; the second build must read them back and
     * not insert again, so the stored count stays 5 rather than 10.
     */
    @Test
    public void firstRunStoresBuiltInContactsAndLaterRunsShowWhatIsStored() {
        ChatChatUserListActivity list = Robolectric.buildActivity(ChatChatUserListActivity.class).setup().get();
        RecyclerView grid = grid(list);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(ChatUtils.names[i], name(grid, i));
            // getIdentifier returns 0 for a missing drawable name, so the non-zero check proves
            // each built-in image path names a real drawable before comparing ids.
            int picture = list.getResources().getIdentifier(ChatUtils.imagePaths[i], "drawable", list.getPackageName());
            assertTrue(picture != 0);
            assertEquals(picture, resId(row(grid, i).findViewById(R.id.profile_image)));
        }
        assertEquals(5, storedContacts().size());

        RecyclerView again = grid(Robolectric.buildActivity(ChatChatUserListActivity.class).setup().get());
        assertEquals(5, again.getAdapter().getItemCount());
        assertEquals("Nora Jade", name(again, 4));
        assertEquals(5, storedContacts().size());
    }

    @Test
    public void tapOpensChatWithContactExtrasAndPlusOpensCreateForm() {
        ChatChatUserListActivity list = Robolectric.buildActivity(ChatChatUserListActivity.class).setup().get();
        // Row 3 is the fourth built-in contact, so its stored id is 4 because ids start at 1; the
        // extras carry the contact's name, status, drawable name and id into the chat screen.
        row(grid(list), 3).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(AutoGirlChatMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Sofia Lane", chat.getStringExtra("name"));
        assertEquals("typing...", chat.getStringExtra("status"));
        assertEquals("sofialane", chat.getStringExtra("imgpath"));
        assertEquals(4, chat.getIntExtra("id", 0));
        assertEquals("auto", chat.getStringExtra("isFrom"));

        list.findViewById(R.id.ivAdd).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateNewChatUserActivity.class.getName(), create.getComponent().getClassName());
    }

    /**
     * Returns the most recent toast, which is left from an earlier click if this click showed
     * none.
     */
    private static String clickCreate(Activity form) {
        form.findViewById(R.id.tv_create).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The checks run number, name, status, picture: the status starts as "online" and passes, so
     * the picture message shows first, but after status_custom empties the status its message wins
     * even though no picture was chosen.
     */
    @Test
    public void createFormChecksNumberNameStatusPictureInOrder() {
        CreateNewChatUserActivity form = Robolectric.buildActivity(CreateNewChatUserActivity.class).setup().get();
        assertEquals("online", form.status);
        assertEquals("Number should not be empty!", clickCreate(form));
        ((EditText) form.findViewById(R.id.edt_enter_number)).setText("555-0199");
        assertEquals("Name should not be empty!", clickCreate(form));
        ((EditText) form.findViewById(R.id.edt_enter_name)).setText("Zoe");
        assertEquals(" Please Upload Image click on camera button ", clickCreate(form));
        form.findViewById(R.id.status_custom).performClick();
        assertEquals("Status should not be empty!", clickCreate(form));
        // Failed validation stores nothing and keeps the form open.
        assertTrue(storedContacts().isEmpty());
        assertFalse(form.isFinishing());
    }

    /**
     * Walks the full create flow: padded number and name, offline status, a cropped picture, one
     * cancelled video pick and one real pick, then save and return to the list.
     */
    @Test
    public void newContactWithPictureAndVideoIsSavedAndShownInList() throws Exception {
        ChatChatUserListActivity list = Robolectric.buildActivity(ChatChatUserListActivity.class).setup().get();
        list.findViewById(R.id.ivAdd).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CreateNewChatUserActivity form = Robolectric.buildActivity(CreateNewChatUserActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.edt_enter_number)).setText(" 555-0199 ");
        ((EditText) form.findViewById(R.id.edt_enter_name)).setText(" Zoe Park ");
        form.findViewById(R.id.status_offline).performClick();
        Uri picture = ChatTest.pickPicture(form, R.id.iv_user);
        form.findViewById(R.id.entervideo).performClick();
        // A cancelled pick must leave no copy, which the single file checked below proves.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        writeClip(form);
        MediaProvider.install();
        pickVideo(form, "content://com.android.providers.media.documents/document/video%3A42");
        // Exactly one copy lands in the external files folder named after the app, and its 4 bytes
        // match clip.mp4, so the picked video was copied rather than referenced.
        File[] copies = form.getExternalFilesDir(form.getString(R.string.app_name)).listFiles();
        assertEquals(1, copies.length);
        assertEquals(4, copies[0].length());

        // Saving trims the padded inputs, so " 555-0199 " is stored as "555-0199" and " Zoe Park "
        // as "Zoe Park".
        assertEquals("Contact Saved", clickCreate(form));
        assertTrue(form.isFinishing());
        // Index 5 because opening the list first stored the five built-in contacts, making the new
        // one the sixth row.
        Contact saved = storedContacts().get(5);
        assertEquals("Zoe Park", saved.getName());
        assertEquals("555-0199", saved.getNumber());
        assertEquals("offline", saved.getStatus());
        assertEquals(picture.toString(), saved.getImgPath());
        // The stored video path is the local copy's absolute path, not the content URI that was
        // picked.
        assertEquals(copies[0].getAbsolutePath(), saved.getVideoPath());

        // After saving, the form starts the list screen again, and a list built from that intent
        // shows six rows with the new contact last.
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(ChatChatUserListActivity.class.getName(), back.getComponent().getClassName());
        RecyclerView grid = grid(Robolectric.buildActivity(ChatChatUserListActivity.class, back).setup().get());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Zoe Park", name(grid, 5));

        // A fresh form asks for a picture again, so saving must clear the static picture selection
        // instead of carrying it into the next form.
        CreateNewChatUserActivity next = Robolectric.buildActivity(CreateNewChatUserActivity.class).setup().get();
        ((EditText) next.findViewById(R.id.edt_enter_number)).setText("555-0200");
        ((EditText) next.findViewById(R.id.edt_enter_name)).setText("Ava");
        assertEquals(" Please Upload Image click on camera button ", clickCreate(next));
    }

    /**
     * Writes four bytes {1, 2, 3, 4} to the app's files folder, so the 4-byte length of a copy
     * identifies it as this clip.
     */
    private static void writeClip(Activity activity) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "clip.mp4"))) {
            out.write(new byte[]{1, 2, 3, 4});
        }
    }

    /**
     * Clicks the video button, pops the intent it started and returns RESULT_OK with the given URI
     * as data, the way a picker answers.
     */
    private static void pickVideo(Activity form, String video) {
        form.findViewById(R.id.entervideo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(video)));
    }

    /**
     * Three URI forms are tried: a plain media URI with id 42 and a documents URI with a bare id
     * 42 are both copied into the app folder, while a documents URI for id 7, which has no file,
     * is kept as given.
     */
    @Test
    public void videoPickCopiesPlainMediaUrisAndBareIdsAndKeepsTheUriOfOneWithoutFile() throws Exception {
        CreateNewChatUserActivity form = Robolectric.buildActivity(CreateNewChatUserActivity.class).setup().get();
        writeClip(form);
        MediaProvider.install();
        String copies = form.getExternalFilesDir(form.getString(R.string.app_name)).getPath();
        pickVideo(form, "content://media/external/video/media/42");
        assertTrue(CreateNewChatUserActivity.selectedVideoUri.getPath().startsWith(copies));
        String unknown = "content://com.android.providers.media.documents/document/video%3A7";
        pickVideo(form, unknown);
        assertEquals(unknown, CreateNewChatUserActivity.selectedVideoUri.toString());
        pickVideo(form, "content://com.android.providers.media.documents/document/42");
        assertTrue(CreateNewChatUserActivity.selectedVideoUri.getPath().startsWith(copies));
    }

    /**
     * A new database reports no contacts; the first insert gets id 1, and getImagePath returns the
     * stored path for that id and null for an unknown id such as 99.
     */
    @Test
    public void contactsDatabaseRoundTripAndImagePathLookup() {
        ContactsDatabase db = new ContactsDatabase(RuntimeEnvironment.getApplication());
        db.open();
        assertFalse(db.hasContacts());
        Contact contact = new Contact();
        contact.setName("Ivy");
        contact.setNumber("555-0110");
        contact.setStatus("online");
        contact.setVideoPath("");
        contact.setImgPath("/files/ivy.jpg");
        contact.setMessage("See you");
        contact.setTime("10:00 AM");
        db.insertContact(contact);
        assertTrue(db.hasContacts());

        List<Contact> all = db.getAllContacts();
        assertEquals(1, all.size());
        Contact read = all.get(0);
        assertEquals(1, read.getId());
        assertEquals("Ivy", read.getName());
        assertEquals("555-0110", read.getNumber());
        assertEquals("online", read.getStatus());
        assertEquals("", read.getVideoPath());
        assertEquals("See you", read.getMessage());
        assertEquals("10:00 AM", read.getTime());
        assertEquals("/files/ivy.jpg", db.getImagePath(read.getId()));
        assertNull(db.getImagePath(99));
        db.close();
    }
}
