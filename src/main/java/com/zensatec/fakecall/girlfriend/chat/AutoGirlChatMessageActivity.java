/*
 * Runs a one-contact chat screen backed by MessagesDatabase. onCreate reads the contact from
 * intent extras, loads that contact's stored messages of type 2 and hands them to MessageAdapter;
 * if there are none, it stores a "Hiii" greeting instead. Each send adds the user's record to the
 * adapter and the database, and one second later posts a reply taken from the lines of the
 * messages.txt asset, stepping through them with the static messageIndex. An image from the
 * gallery or camera goes through the cropper and waits in the static pendingImageUri until the
 * next send. Back and the toolbar's up arrow show a loaded interstitial ad first and then an exit
 * prompt.
 */
package com.zensatec.fakecall.girlfriend.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import utils.ChatUtils;

import chat.MessageRecord;
import chat.MessagesDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AutoGirlChatMessageActivity extends AppCompatActivity {

    /**
     * Kept static so showDeleteDialog can dismiss a dialog still open from an earlier long press
     * before it builds the next one.
     */
    public static Dialog deleteDialog;
    /**
     * Position in primaryMessages for the next reply. onCreate sets it to 0, and sendMessage
     * increments it before any other check, so the first reply reads index 1. A press with nothing
     * to send still advances it.
     */
    public static int messageIndex = 0;
    /**
     * Shared handle, recreated in each onCreate. Every caller in this class opens it just before
     * its query or write and closes it right after.
     */
    public static MessagesDatabase chatDatabase;
    /**
     * Static, so it outlives an instance; onCreate clears it so a new screen does not start with
     * an old image, but keeps it when the screen is recreated, as while the camera app is open.
     */
    public static Uri pendingImageUri = null;
    /**
     * Filled from the "name", "status" and "imgpath" extras; they stay null when the intent has no
     * extras.
     */
    String contactName,contactStatus,imagePath;
    /**
     * Comes from the "id" extra and is 0 when absent. It selects which stored messages are loaded
     * and is set as the sender id on every new record. Values below 6 choose the asset-based image
     * name in replies.
     */
    int contactId;
    private Toolbar toolbar;
    private RecyclerView chatRecyclerView;
    private LinearLayout selectedImageLayout;
    InterstitialAd interstitialAd;

    private ImageView closeImageButton;
    private ImageView selectedImageView;
    private ImageView galleryButton;
    private ImageView cameraButton;
    private EditText contentInput;
    private ImageView sendButtonView;
    /**
     * Reply lines read from messages.txt in onCreate, starting at that file's second line (see
     * readAssetLines).
     */
    ArrayList<String> primaryMessages = new ArrayList<>();
    ArrayList<String> secondaryMessages = new ArrayList<>();
    ArrayList<String> tertiaryMessages = new ArrayList<>();
/**
 * Assigned in setupMessageList. It is the same btn_send view as sendButtonView, and messageInput
 * is the same text_content view as contentInput.
 */
private ImageView sendImageButton;
    private EditText messageInput;

    /**
     * Records loaded from the database in onCreate; setupMessageList gives them to the adapter
     * only when there is at least one.
     */
    ArrayList<MessageRecord> chatMessages = new ArrayList<>();
    private MessageAdapter messageAdapter;

    private RecyclerView messageRecycler;
    private ActionBar actionBar;

    public String fromSource="";

    /**
     * Asks for confirmation before deleting the long-pressed message. The dialog is not
     * cancelable, so only its two buttons close it, and both reset the row's background to
     * transparent. OK deletes the row by messageId from the database first, then removes it from
     * the adapter at position.
     */
    private void showDeleteDialog(View anchor, final int position, final int messageId) {
        if (AutoGirlChatMessageActivity.deleteDialog != null) {
            AutoGirlChatMessageActivity.deleteDialog.dismiss();
        }
        AutoGirlChatMessageActivity.deleteDialog = new Dialog(this);
        // A window feature has to be requested before setContentView.
        AutoGirlChatMessageActivity.deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AutoGirlChatMessageActivity.deleteDialog.setCancelable(false);
        AutoGirlChatMessageActivity.deleteDialog.setContentView(com.girlfriend.fakecall.R.layout.dialog_deletemember);

        LinearLayout okLayout = AutoGirlChatMessageActivity.deleteDialog.findViewById(com.girlfriend.fakecall.R.id.dialog_ok);
        LinearLayout cancelLayout = AutoGirlChatMessageActivity.deleteDialog.findViewById(com.girlfriend.fakecall.R.id.dialog_cancel);

        okLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                anchor.setBackgroundColor(AutoGirlChatMessageActivity.this.getResources().getColor(android.R.color.transparent));
                chatDatabase.open();
                chatDatabase.deleteMessage(messageId);
                chatDatabase.close();
                messageAdapter.removeMessage(position);
                AutoGirlChatMessageActivity.deleteDialog.dismiss();
                Toast.makeText(AutoGirlChatMessageActivity.this, "Message is deleted", Toast.LENGTH_SHORT).show();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                anchor.setBackgroundColor(AutoGirlChatMessageActivity.this.getResources().getColor(android.R.color.transparent));
                AutoGirlChatMessageActivity.deleteDialog.dismiss();
            }
        });

        // Clears the default window background so only the dialog_deletemember layout shows.
        AutoGirlChatMessageActivity.deleteDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        AutoGirlChatMessageActivity.deleteDialog.show();
    }
    /**
     * Yes finishes the activity; No, or tapping outside the cancelable dialog, just closes the
     * prompt. finish() is called only here in this class.
     */
    private void showExitDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to go to home screen???");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * The keyboard is hidden through the focused view's window token, so nothing happens when no
     * view has focus.
     */
    private void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        chatRecyclerView = findViewById(R.id.recyclerView);
        selectedImageLayout = findViewById(R.id.layimgselected);
        closeImageButton = findViewById(R.id.imgsendclose);
        selectedImageView = findViewById(R.id.imgtosent);
        galleryButton = findViewById(R.id.btngallery);
        cameraButton = findViewById(R.id.btncamera);
        contentInput = findViewById(R.id.text_content);
        sendButtonView = findViewById(R.id.btn_send);
    }


    /**
     * Starts the Mobile Ads SDK and requests one interstitial; the load callback later sets
     * interstitialAd to the ad or to null. It runs only from onCreate, so once an ad has been
     * shown, no other is loaded for this screen.
     */
    private void initAds(Context context){

        MobileAds.initialize(context, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.interstitial_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                    }
                });

    }
    /**
     * The picked image arrives in onActivityResult under request code 2.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
    }

    private void captureImage() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target is a new file in the app-specific external folder named after the app; its
        // name is the app name plus the current millis plus ".jpg".
        pendingImageUri = Uri.fromFile(new File(getExternalFilesDir(getString(R.string.app_name)), getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".jpg"));
        ChatUtils.pickedImageUri = Uri.fromFile(new File(getExternalFilesDir(getString(R.string.app_name)), getResources().getString(R.string.app_name) + System.currentTimeMillis() + ".jpg"));
        // The camera writes the full image there, and request 4 then crops pendingImageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
        startActivityForResult(intent, 4);
    }

    /**
     * Sends the typed text, the pending image or both as the user's message, then schedules one
     * reply.
     */
    private void sendMessage() {
        messageIndex++;


        String content = messageInput.getText().toString();
        // Returns only when the text is empty and no image preview is showing. Whitespace-only
        // text still counts as content here, unlike the trimmed check in textWatcher.
        if (content.isEmpty()){

            if (selectedImageLayout.getVisibility()==View.GONE){
                return;
            }
        }

        String image="";
        // Once the preview is shown, pendingImageUri holds the cropped image; with no image the
        // record gets an empty string.
        if (pendingImageUri!=null){
            image = pendingImageUri.toString();
        }


        MessageRecord myMessage = new MessageRecord();

        myMessage.setMessengerType(2);
        myMessage.setImage(image);
        myMessage.setContent(content);
        myMessage.setDate(ChatUtils.formatTime(System.currentTimeMillis()));
        // The user's messages are stored with 0; replies and the greeting are stored with 1.
        myMessage.setIsFromMe(0);
        myMessage.setSenderId(contactId);
        myMessage.setPosId(messageAdapter.getItemCount());
        // Records whose position is a multiple of 5 get 0 and all others get 1; for example,
        // positions 0, 5 and 10 get 0.
        myMessage.setShowTime(messageAdapter.getItemCount()%5==0?0:1);
        messageAdapter.addMessage(myMessage);
        // Each database call is wrapped in open and close, because every user of the shared
        // chatDatabase closes it after use.
        chatDatabase.open();
        chatDatabase.insertMessage(myMessage);
        chatDatabase.close();

        messageRecycler.scrollToPosition(messageAdapter.getItemCount()-1);
        pendingImageUri=null;
        // Hiding the preview before clearing the text matters. setText triggers textWatcher, which
        // switches back to the thumb-up icon only when the preview is GONE.
        selectedImageLayout.setVisibility(View.GONE);
        messageInput.setText("");


        /*
         * Add a simple message sent reply at delayed interval
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after the send, on the looper of the thread that called
                // sendMessage. Any exception is caught and printed, so no reply is posted; for
                // example, an empty reply list makes get(0) fail.
                try {
                    // Wraps to 0 once the index reaches the list's last position. With 5 lines,
                    // successive replies use indexes 1, 2, 3, 0, 1.
                    if (primaryMessages.size()-1 <= messageIndex){
                        messageIndex = 0;
                    }
                    String toSent = primaryMessages.get(messageIndex);
                    String image = "";
                    // A "(" marks an image name after it. For "hello(pic3)", image becomes
                    // "pic3)", and removing that and the "(" leaves "hello". For a contact id
                    // below 6 named "Anna Lee", the image becomes "annaleepic3"; otherwise the
                    // intent's imgpath is used.
                    if (toSent.contains("(")){
                        image = toSent.substring(toSent.indexOf("(")+1);
                        toSent=toSent.replace(image,"");
                        toSent=toSent.replace("(","");

                        if (contactId<6){
                            image = contactName.replace(" ","").toLowerCase()+image.replace(")","");
                        }else {
                            image = imagePath;
                        }
                    }
                    MessageRecord receivedMessage = new MessageRecord();
                    receivedMessage.setMessengerType(2);
                    System.out.println("image name==="+image);
                    receivedMessage.setImage(image);
                    receivedMessage.setContent(toSent);
                    receivedMessage.setDate(ChatUtils.formatTime(System.currentTimeMillis()));
                    receivedMessage.setIsFromMe(1);
                    receivedMessage.setSenderId(contactId);
                    receivedMessage.setPosId(messageAdapter.getItemCount());
                    receivedMessage.setShowTime(messageAdapter.getItemCount()%5==0?0:1);
                    messageAdapter.addMessage(receivedMessage);
                    chatDatabase.open();
                    chatDatabase.insertMessage(receivedMessage);
                    chatDatabase.close();
                    messageRecycler.scrollToPosition(messageAdapter.getItemCount()-1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * Reads a text asset line by line. The first line is only logged, never added, so the list
     * starts at the file's second line. On IOException it returns the lines read so far, possibly
     * none, and try-with-resources closes the reader either way.
     */
    public ArrayList<String> readAssetLines(String filename) {
        ArrayList<String> lines = new ArrayList<String>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open(filename)))) {
            Log.e("Reader Stuff", reader.readLine());

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                Log.e("code", mLine);
                lines.add(mLine);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Must run after onCreate loads the stored messages, because an empty chatMessages is what
     * makes it create and store the "Hiii" greeting.
     */
    public void setupMessageList() {
        messageRecycler = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageRecycler.setLayoutManager(layoutManager);
        messageRecycler.setHasFixedSize(true);
        messageAdapter = new MessageAdapter(this);
        messageRecycler.setAdapter(messageAdapter);

        if (chatMessages.size() > 0) {
            messageAdapter.setMessages(chatMessages);
            messageAdapter.notifyDataSetChanged();
        } else {
            MessageRecord myMessage = new MessageRecord();

            myMessage.setMessengerType(2);
            myMessage.setImage("");
            myMessage.setContent("Hiii");
            myMessage.setDate(ChatUtils.formatTime(System.currentTimeMillis()));
            myMessage.setIsFromMe(1);
            myMessage.setSenderId(contactId);
            myMessage.setPosId(messageAdapter.getItemCount());
            myMessage.setShowTime(messageAdapter.getItemCount()%5==0?0:1);
            messageAdapter.addMessage(myMessage);
            chatDatabase.open();
            chatDatabase.insertMessage(myMessage);
            chatDatabase.close();
        }

        // A long press passes the row view, its adapter position and the record's database id to
        // showDeleteDialog.
        messageAdapter.setLongClickListener(new MessageAdapter.MessageLongClickListener() {
            @Override
            public void onItemLongClick(View view, MessageRecord message, int position) {
                showDeleteDialog(view,position,message.getMsgId());

            }
        });

        // The send button and input are looked up here rather than in bindViews. sendMessage,
        // textWatcher and onActivityResult use these fields, so this must run before any of them.
        sendImageButton = findViewById(R.id.btn_send);
        messageInput = findViewById(R.id.text_content);
        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        messageInput.addTextChangedListener(textWatcher);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(contactName);
        toolbar.setSubtitle(contactStatus);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayShowHomeEnabled(true);

    }

    /**
     * Shows the thumb-up icon only when the text is blank after trimming and no image preview is
     * visible; otherwise it shows the send icon.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
                    if (s.toString().trim().length() == 0 && selectedImageLayout.getVisibility() == View.GONE) {
                        sendImageButton.setImageResource(R.drawable.ic_thumb_up);

                    }else{
                        sendImageButton.setImageResource(R.drawable.ic_send);
                    }

        }
    };

    /**
     * A loaded ad is shown first, and the exit prompt appears after the ad is dismissed or fails
     * to show. The field is cleared as soon as the ad shows, so it is not shown again. With no ad,
     * the prompt appears straight away.
     */
    public void showInterstitialAd(){
        if (interstitialAd != null) {
            interstitialAd.show(this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    System.out.println("ondismiss call");
                    showExitDialog();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    showExitDialog();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    interstitialAd = null;
                }
            });
        } else {
            showExitDialog();
        }
    }


    /**
     * Handles the steps of attaching an image. Gallery (2) and camera (4) results go to the
     * cropper, and the crop result becomes the pending image shown in the preview. Any result
     * other than OK, including a cancelled crop, clears pendingImageUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        Bitmap myBitmap = null;
        Uri resultUri = null;

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // The picked content Uri is cropped first; only the crop result below becomes the
                // image that is sent.
                pendingImageUri = intent.getData();
                ChatUtils.pickedImageUri = intent.getData();
                CropImage.activity(pendingImageUri)
                        .start(this);

                Log.e("TAG", "OIMAGE............." + pendingImageUri);
            }else if (requestCode == 4) {
                Log.e("TAG", "myURIIMAGE............." + pendingImageUri);
                // The photo is in the file pendingImageUri pointed to, which the static field
                // keeps if the activity was recreated.
                CropImage.activity(pendingImageUri)
                        .start(this);

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImageView.CropResult result = CropImage.getActivityResult(intent);
                if (resultCode == RESULT_OK) {
                    resultUri = result.getUri();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                // If loading the bitmap fails, it stays null, but the preview is still made
                // visible and the cropped Uri is still kept for sending.
                try {
                    myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    sendImageButton.setImageResource(R.drawable.ic_send);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pendingImageUri = resultUri;

                selectedImageLayout.setVisibility(View.VISIBLE);
                selectedImageView.setImageBitmap(myBitmap);
            }

        } else {
            pendingImageUri = null;
        }
    }

    /**
     * Does not call super, so back always goes through showInterstitialAd and the exit prompt.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAd();
    }

    /**
     * Order matters here. Views are bound first, and the extras are read before contactId is used
     * for the query and contactName for the toolbar. The stored messages are loaded before
     * setupMessageList decides whether to add the greeting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_chat);
        bindViews();
        if (getIntent().getExtras() != null) {
            this.contactName = getIntent().getStringExtra("name");
          this.contactStatus = getIntent().getStringExtra("status");
           this.imagePath = getIntent().getStringExtra("imgpath");
           fromSource = getIntent().getStringExtra("isFrom");
           contactId = getIntent().getIntExtra("id",0);
        }

        initAds(this);

        if (savedInstanceState == null) {
            pendingImageUri = null;
        }
        chatDatabase = new MessagesDatabase(this);
        chatDatabase.open();
        // Loads only this contact's messages of type 2, the type every record in this class is
        // created with.
        if (chatDatabase.hasAnyMessages()) {
            chatMessages.addAll(chatDatabase.getMessages(contactId, 2));
        }
        chatDatabase.close();

        setupToolbar();
        setupMessageList();


        // Restarts the reply sequence for each new screen; being static, the value would otherwise
        // carry over from an earlier chat.
        messageIndex = 0;

        primaryMessages.addAll(readAssetLines("messages.txt"));
        secondaryMessages.addAll(readAssetLines("message1.txt"));
        tertiaryMessages.addAll(readAssetLines("message2.txt"));


        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });

        // Resets both the pending Uri and the preview. The send icon stays as it is until the text
        // changes again.
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    pendingImageUri = null;
                selectedImageLayout.setVisibility(View.GONE);
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                captureImage();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_facebook, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like back, and super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            showInterstitialAd();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the soft keyboard, if any view has focus, once creation has finished.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        hideKeyboard();
    }

}
