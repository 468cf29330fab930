/*
 * Tests the chat screen AutoGirlChatMessageActivity: the contact's opening line, scripted replies,
 * picture sending through the cropper, the camera path across recreation, deleting, leaving, the
 * history list, MessagesDatabase and MessageAdapter. Chats are opened with the intent the contact
 * grid really starts, so extras match the app's own flow. The static helpers idle, row, resId and
 * pickPicture are shared with ChatContactsTest. Messages of the chat screen are read back with
 * messenger type 2 through a fresh MessagesDatabase.
 */
package com.zensatec.fakecall.girlfriend.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import chat.Contact;
import chat.ContactsDatabase;
import chat.MessageRecord;
import chat.MessagesDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * The chat screen keeps these values in static fields, which would otherwise carry from one
     * test into the next and shift, for example, which reply line comes next.
     */
    @Before
    public void resetStatics() {
        AutoGirlChatMessageActivity.messageIndex = 0;
        AutoGirlChatMessageActivity.pendingImageUri = null;
        AutoGirlChatMessageActivity.chatDatabase = null;
        AutoGirlChatMessageActivity.deleteDialog = null;
    }

    /**
     * idle() runs only tasks already due on the paused main looper; delayed replies need idleFor()
     * to move the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so
     * scrolling and idling first are needed to avoid a NullPointerException here.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the resource id the shadow recorded when the image's drawable was created, so a layout
     * picture can be compared with an R.drawable constant.
     */
    static int resId(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    /**
     * Drives the picture flow end to end: the button must open a chooser, a PNG from the source
     * tree is returned as the pick, the screen must then start CropImageActivity, and the
     * cropper's result is read right after its setup with no click and fed back.
     */
    static Uri pickPicture(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // A relative path, so tests must run from the module root for the file to be found.
        Uri picture = Uri.fromFile(new File("src/main/res/drawable/annabellpic1.png").getAbsoluteFile());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent result = shadowOf(cropper).getResultIntent();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), result);
        return CropImage.getActivityResult(result).getUri();
    }

    /**
     * Position 0 is Anna Bell with id 1 and position 1 is Maya Rose with id 2, which is why
     * stored(1) and stored(2) are used below.
     */
    private Intent chatIntentFromList(int position) {
        ChatChatUserListActivity list = Robolectric.buildActivity(ChatChatUserListActivity.class).setup().get();
        row(list.findViewById(R.id.horizontalRecyclerView), position).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Idling after setup lets the work the screen posts, such as showing the opening line, run
     * before the test looks at the list.
     */
    private AutoGirlChatMessageActivity open(Intent intent) {
        AutoGirlChatMessageActivity chat = Robolectric.buildActivity(AutoGirlChatMessageActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private List<String> shown(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.text_content)).getText().toString());
        }
        return texts;
    }

    /**
     * Type 2 is the messenger type the chat screen stores under; getMessages filters on both
     * sender and type, as the database test below shows.
     */
    private static List<MessageRecord> stored(int senderId) {
        MessagesDatabase db = new MessagesDatabase(RuntimeEnvironment.getApplication());
        db.open();
        List<MessageRecord> messages = db.getMessages(senderId, 2);
        db.close();
        return messages;
    }

    /**
     * An empty text is still sent by clicking, which sends a pending picture alone.
     */
    private void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * isFromMe is 1 for the contact's lines and 0 for the user's, and only the contact's rows have
     * the avatar view R.id.image; a second opening must not store "Hiii" again, so the count stays
     * 1.
     */
    @Test
    public void firstOpeningShowsContactInToolbarAndStoresHiiiFromContact() {
        Intent intent = chatIntentFromList(0);
        AutoGirlChatMessageActivity chat = open(intent);
        Toolbar toolbar = chat.findViewById(R.id.toolbar);
        assertEquals("Anna Bell", toolbar.getTitle().toString());
        assertEquals("online", toolbar.getSubtitle().toString());
        assertEquals(Arrays.asList("Hiii"), shown(chat));
        assertNotNull(row(chat.findViewById(R.id.recyclerView), 0).findViewById(R.id.image));
        assertEquals(1, stored(1).size());
        assertEquals(1, stored(1).get(0).getIsFromMe());

        assertEquals(Arrays.asList("Hiii"), shown(open(intent)));
        assertEquals(1, stored(1).size());
    }

    @Test
    public void sendStoresMessageAndContactAnswersWithNextLinesAfterASecond() {
        Intent intent = chatIntentFromList(0);
        AutoGirlChatMessageActivity chat = open(intent);
        send(chat, "Hello");
        assertEquals(Arrays.asList("Hiii", "Hello"), shown(chat));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        send(chat, "Show me");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        // The trailing space in "Look at this " is part of the reply and must match exactly.
        List<String> expected = Arrays.asList("Hiii", "Hello", "I was just thinking about you", "Show me", "Look at this ");
        assertEquals(expected, shown(chat));
        List<MessageRecord> messages = stored(1);
        assertEquals(5, messages.size());
        assertEquals(0, messages.get(3).getIsFromMe());
        assertEquals(1, messages.get(4).getIsFromMe());
        assertEquals("annabellpic1", messages.get(4).getImage());
        View picture = row(chat.findViewById(R.id.recyclerView), 4).findViewById(R.id.imgme);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The reply's image field holds a drawable name, and the row shows that resource.
        assertEquals(R.drawable.annabellpic1, resId(picture));

        // Reopening rebuilds the same five rows from the store, in stored order.
        assertEquals(expected, shown(open(intent)));
    }

    @Test
    public void galleryPictureGoesThroughCropperShowsAboveInputAndIsSent() {
        AutoGirlChatMessageActivity chat = open(chatIntentFromList(1));
        View send = chat.findViewById(R.id.btn_send);
        EditText input = chat.findViewById(R.id.text_content);
        // The send button shows a thumb when the input is empty or only spaces and a send arrow
        // when there is text or a pending picture: "x" switches it, " " switches it back, so the
        // input is trimmed before the check.
        assertEquals(R.drawable.ic_thumb_up, resId(send));
        input.setText("x");
        assertEquals(R.drawable.ic_send, resId(send));
        input.setText(" ");
        assertEquals(R.drawable.ic_thumb_up, resId(send));

        Uri cropped = pickPicture(chat, R.id.btngallery);
        assertEquals("file", cropped.getScheme());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layimgselected).getVisibility());
        assertNotNull(((ImageView) chat.findViewById(R.id.imgtosent)).getDrawable());
        assertEquals(R.drawable.ic_send, resId(send));

        // Sending with empty text sends the pending picture, hides the preview and resets the
        // icon; the message is stored second, after "Hiii", with the cropped file URI as its image
        // and isFromMe 0.
        send(chat, "");
        assertEquals(View.GONE, chat.findViewById(R.id.layimgselected).getVisibility());
        assertEquals(R.drawable.ic_thumb_up, resId(send));
        MessageRecord sent = stored(2).get(1);
        assertEquals(cropped.toString(), sent.getImage());
        assertEquals(0, sent.getIsFromMe());
        View picture = row(chat.findViewById(R.id.recyclerView), 1).findViewById(R.id.imgme);
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    /**
     * The camera click starts an intent whose "output" extra names where the photo goes, and the
     * test writes the picture there itself before the screen is recreated.
     */
    @Test
    public void cameraPhotoIsCroppedEvenWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        ActivityController<AutoGirlChatMessageActivity> controller =
                Robolectric.buildActivity(AutoGirlChatMessageActivity.class, chatIntentFromList(0)).setup();
        controller.get().findViewById(R.id.btncamera).performClick();
        Uri output = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra("output");
        Files.copy(new File("src/main/res/drawable/annabellpic1.png").toPath(), new File(output.getPath()).toPath());

        AutoGirlChatMessageActivity chat = controller.recreate().get();
        // Delivered straight to the recreated instance with null data, so the screen must find the
        // photo from the output location chosen before recreation and still start the cropper.
        chat.onActivityResult(4, Activity.RESULT_OK, null);
        Intent crop = shadowOf(chat).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(chat).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layimgselected).getVisibility());
        assertNotNull(((ImageView) chat.findViewById(R.id.imgtosent)).getDrawable());
    }

    /**
     * After "Bye" and its reply the rows are Hiii, Bye and the reply; deleting row 1 twice removes
     * "Bye" and then the reply, leaving only "Hiii" on screen and in the store.
     */
    @Test
    public void longPressAsksAndDeleteRemovesMessageFromScreenAndStore() {
        AutoGirlChatMessageActivity chat = open(chatIntentFromList(0));
        send(chat, "Bye");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        deleteRow(chat, 1);
        assertEquals("Message is deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Hiii", "I was just thinking about you"), shown(chat));
        deleteRow(chat, 1);
        assertEquals(Arrays.asList("Hiii"), shown(chat));
        assertEquals(1, stored(1).size());
        assertEquals("Hiii", stored(1).get(0).getContent());
    }

    /**
     * A long press must open the delete dialog, and its OK button must both delete and dismiss it.
     */
    private static void deleteRow(Activity chat, int position) {
        row(chat.findViewById(R.id.recyclerView), position).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Back and the toolbar up arrow both ask the same question; No keeps the chat open and Yes
     * finishes it.
     */
    @Test
    public void backAndUpArrowAskToGoHomeAndYesCloses() {
        AutoGirlChatMessageActivity chat = open(chatIntentFromList(0));
        chat.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to go to home screen???", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(chat.isFinishing());

        shadowOf(chat).clickMenuItem(android.R.id.home);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("Do you want to go to home screen???", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(chat.isFinishing());
    }

    /**
     * With no messages the history shows the empty note; opening Maya Rose's chat stores "Hiii"
     * under sender 2, so the history then has one row whose time is the stored date string, and
     * tapping it opens that chat marked "History".
     */
    @Test
    public void historyShowsOneRowPerContactWithMessagesAndOpensThatChat() {
        GirlChatHistoryActivity empty = Robolectric.buildActivity(GirlChatHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoChat).getVisibility());

        open(chatIntentFromList(1));
        GirlChatHistoryActivity history = Robolectric.buildActivity(GirlChatHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.varticalRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("Maya Rose", ((TextView) row.findViewById(R.id.chat_profile_name)).getText().toString());
        assertEquals("Hiii", ((TextView) row.findViewById(R.id.txtLastMsg)).getText().toString());
        assertEquals(stored(2).get(0).getDate(), ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.txtNoChat).getVisibility());

        row.performClick();
        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(AutoGirlChatMessageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("History", started.getStringExtra("isFrom"));
        assertEquals(2, started.getIntExtra("id", 0));
        assertEquals("Maya Rose", started.getStringExtra("name"));
    }

    /**
     * Three rows differ in sender or type, so only the first matches sender 1 and type 2;
     * hasMessagesFrom uses the same pair, and deleting by message id removes only that row.
     */
    @Test
    public void messagesDatabaseFiltersBySenderAndTypeAndDeletes() {
        MessagesDatabase db = new MessagesDatabase(RuntimeEnvironment.getApplication());
        db.open();
        assertFalse(db.hasAnyMessages());
        db.insertMessage(message(1, 2, 0, "mine"));
        db.insertMessage(message(1, 1, 0, "other type"));
        db.insertMessage(message(2, 2, 1, "other sender"));
        assertTrue(db.hasAnyMessages());

        List<MessageRecord> mine = db.getMessages(1, 2);
        assertEquals(1, mine.size());
        assertEquals("mine", mine.get(0).getContent());
        assertEquals("img", mine.get(0).getImage());
        assertEquals("10:00 AM", mine.get(0).getDate());
        assertTrue(db.hasMessagesFrom(1, 1));
        assertFalse(db.hasMessagesFrom(3, 2));
        assertTrue(db.getMessages(3, 2).isEmpty());

        db.deleteMessage(mine.get(0).getMsgId());
        assertFalse(db.hasMessagesFrom(1, 2));
        assertTrue(db.hasMessagesFrom(2, 2));
        db.close();
    }

    /**
     * Every message built here has image "img" and date "10:00 AM", which the database test reads
     * back.
     */
    private static MessageRecord message(int senderId, int type, int isFromMe, String content) {
        MessageRecord message = new MessageRecord();
        message.setSenderId(senderId);
        message.setMessengerType(type);
        message.setIsFromMe(isFromMe);
        message.setContent(content);
        message.setImage("img");
        message.setDate("10:00 AM");
        return message;
    }

    /**
     * The contact inserted first gets id 1, matching sender 1, so the incoming row's avatar comes
     * from its image path "annabell"; the outgoing row uses a layout without R.id.image.
     */
    @Test
    public void messageAdapterPicksLayoutByAuthorAndMarksOnlyLastOwnMessageRead() {
        ContactsDatabase contacts = new ContactsDatabase(RuntimeEnvironment.getApplication());
        contacts.open();
        Contact contact = new Contact();
        contact.setImgPath("annabell");
        contacts.insertContact(contact);
        contacts.close();

        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
        ArrayList<MessageRecord> messages = new ArrayList<>();
        messages.add(message(1, 2, 1, "from you"));
        messages.add(message(1, 2, 0, "from me"));
        messages.get(0).setImage("");
        messages.get(1).setShowTime(1);
        adapter.setMessages(messages);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View you = bind(adapter, parent, 0);
        View me = bind(adapter, parent, 1);
        assertEquals(View.VISIBLE, you.findViewById(R.id.image).getVisibility());
        assertEquals(R.drawable.annabell, resId(you.findViewById(R.id.image)));
        assertNull(me.findViewById(R.id.image));
        // The read mark shows only on the user's message when it is the last row; showTime 1 hides
        // the time, while the default keeps it visible.
        assertEquals(View.INVISIBLE, you.findViewById(R.id.lyt_read).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.lyt_read).getVisibility());
        assertEquals(View.VISIBLE, you.findViewById(R.id.text_time).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.text_time).getVisibility());

        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // addMessage appends and reports one insertion at position 2, the end; the user's message
        // is no longer last, so its read mark turns invisible as well.
        adapter.addMessage(message(1, 2, 1, "last from you"));
        assertEquals(Arrays.asList(2), inserted);
        assertEquals(View.INVISIBLE, bind(adapter, parent, 1).findViewById(R.id.lyt_read).getVisibility());
        assertEquals(View.INVISIBLE, bind(adapter, parent, 2).findViewById(R.id.lyt_read).getVisibility());
    }

    /**
     * Creates a holder of the position's view type and binds it without a RecyclerView; the
     * FrameLayout only serves as the parent for inflating the row layout.
     */
    private static View bind(MessageAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
