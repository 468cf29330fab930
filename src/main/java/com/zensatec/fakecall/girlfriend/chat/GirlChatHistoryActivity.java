/*
 * Shows a list of chat conversations. All contacts are read from ContactsDatabase. For each
 * contact where hasMessagesFrom(id, 2) holds, the last message returned by getMessages(id, 2)
 * becomes that row's preview text, time and position. The rows go to a ChatHistoryAdapter in a
 * vertical RecyclerView, with an empty-state text when there are none, and a native ad is loaded
 * into its own frame.
 */
package com.zensatec.fakecall.girlfriend.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import chat.ChatHistoryAdapter;
import chat.ChatHistoryItem;
import chat.Contact;
import chat.ContactsDatabase;
import chat.MessageRecord;
import chat.MessagesDatabase;

import java.util.ArrayList;

public class GirlChatHistoryActivity extends AppCompatActivity {

    public MessagesDatabase chatDbHelper;
    /**
     * A scratch buffer reused for each contact; it is cleared after that contact's row is built.
     */
    ArrayList<MessageRecord> messageList = new ArrayList<>();
    ArrayList<ChatHistoryItem> chatList = new ArrayList<>();
    /**
     * A copy of chatList; this list is the one handed to the adapter.
     */
    ArrayList<ChatHistoryItem> chatListView = new ArrayList<>();
    ArrayList<Contact> contacts = new ArrayList<>();
    ContactsDatabase dbHelper;
    private RelativeLayout toolbar, adContainer;
    private ImageView backIcon;
    private TextView titleView, noChatView, loadingView;
    private FrameLayout nativeAdContainer, adaptiveAdContainer;
    private RecyclerView chatRecyclerView;

    private void initViews() {
        toolbar = findViewById(R.id.rlToolbar);
        backIcon = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.txtTitle);
        adContainer = findViewById(R.id.rvAd);
        noChatView = findViewById(R.id.txtNoChat);
        loadingView = findViewById(R.id.txtLoading);
        nativeAdContainer = findViewById(R.id.fmNativeAd);
        chatRecyclerView = findViewById(R.id.varticalRecyclerView);
        adaptiveAdContainer = findViewById(R.id.fmAdaptive);
    }

    /**
     * Fills the headline, body and call-to-action views. setNativeAd comes last, after every asset
     * view has been registered on the ad view.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button install = adView.findViewById(R.id.ad_call_to_action);
        install.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(install);

        // With no body text the view is made INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    private void loadNativeAd() {

        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admob_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Inflated with a null parent, so the XML root's layout params are not
                        // applied; the container's defaults are used instead.
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_medium, null);
                        populateNativeAdView(unifiedNativeAd, adView);
                        // Clearing first means a later ad replaces the current one instead of
                        // stacking under it.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClicked() { super.onAdClicked(); }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("TAG", "ad loaded");
                }
            }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);

        initViews();
        loadNativeAd();

        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // To fetch All users Contacts
        dbHelper = new ContactsDatabase(this);

        // open the database for contacts
        dbHelper.open();

        if (dbHelper.hasContacts()) {
            // contacts starts empty in a new activity, so the addAll branch is the one taken here.
            if (contacts.size() > 0) {
                contacts.clear();
            } else {
                contacts.addAll(dbHelper.getAllContacts());
            }
        }
        dbHelper.close();

        chatDbHelper = new MessagesDatabase(this);
        chatDbHelper.open();

        for (int i = 0; i < contacts.size(); i++) {
            // The same argument 2 is passed to both the check and the fetch.
            if (chatDbHelper.hasMessagesFrom(contacts.get(i).getId(), 2)) {
                messageList.addAll(chatDbHelper.getMessages(contacts.get(i).getId(), 2));
                // The last element in list order is used as the preview. For example, with 3
                // messages, index 2 supplies the content, date and messenger type.
                if (messageList.size() > 0) {
                    // create list for displaying
                    ChatHistoryItem messageItem = new ChatHistoryItem();
                    messageItem.setId(contacts.get(i).getId());
                    messageItem.setName(contacts.get(i).getName());
                    messageItem.setNumber(contacts.get(i).getNumber());
                    messageItem.setVideoPath(contacts.get(i).getVideoPath());
                    messageItem.setStatus(contacts.get(i).getStatus());
                    messageItem.setImgPath(contacts.get(i).getImgPath());
                    messageItem.setMessage(messageList.get(messageList.size() - 1).getContent());
                    messageItem.setTime(messageList.get(messageList.size() - 1).getDate());
                    messageItem.setPosition(messageList.get(messageList.size() - 1).getMessengerType());
                    chatList.add(messageItem);
                    messageList.clear();
                }
            }
        }
        chatDbHelper.close();

        chatListView.clear();
        chatListView.addAll(chatList);
        System.out.println("chat list size==" + chatListView.size());
        ChatHistoryAdapter chatAdapter = new ChatHistoryAdapter(chatListView, this, "History", this);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        chatRecyclerView.setAdapter(chatAdapter);

        // The empty-state text is only ever made visible here, never hidden.
        if (chatListView.size() == 0) {
            noChatView.setVisibility(View.VISIBLE);
        }

    }
}
