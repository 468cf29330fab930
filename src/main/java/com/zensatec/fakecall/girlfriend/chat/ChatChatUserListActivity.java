/*
 * Shows the saved chat contacts in a three-column grid, with a native ad loaded into a separate
 * container. When ContactsDatabase holds no contacts, it first stores one contact for each entry
 * of ChatUtils.names, built from the parallel ChatUtils arrays and stamped with the current time,
 * and then reads the stored list back. The list is built once in onCreate and handed to
 * UserAdapter. The add button opens CreateNewChatUserActivity and closes this screen.
 */
package com.zensatec.fakecall.girlfriend.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ChatUtils;

import chat.Contact;
import chat.ContactsDatabase;
import chat.UserAdapter;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatChatUserListActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView userRecyclerView;
    private ArrayList<Contact> users = new ArrayList<Contact>();
    private ContactsDatabase userDatabase;
    private ImageView backButton;
    private RelativeLayout contentLayout;
    private FrameLayout adContainer;
    private TextView loadingText;
    private Button addButton;
    private RelativeLayout mainLayout;

    private void bindViews(){

        mainLayout = findViewById(R.id.l1);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.ivBack);
        contentLayout = findViewById(R.id.relative);
        adContainer = findViewById(R.id.fmNativeAd);
        loadingText = findViewById(R.id.txtLoading);
        userRecyclerView = findViewById(R.id.horizontalRecyclerView);
        addButton = findViewById(R.id.ivAdd);
    }

    /**
     * Registers each asset view on the NativeAdView (media, headline, body, call to action) so the
     * SDK can track it. When the ad has no body, that view is made INVISIBLE, so it keeps its
     * space.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        // Set other ad assets.
        adView.setHeadlineView(headline);

        adView.setBodyView(adView.findViewById(R.id.ad_body));

        Button ctaButton = adView.findViewById(R.id.ad_call_to_action);
        ctaButton.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(ctaButton);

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

        // Uses the native ad unit id from resources. Each loaded ad is inflated into
        // native_ad_medium and replaces whatever the container held, so ads do not pile up in it.
        new com.google.android.gms.ads.AdLoader.Builder(ChatChatUserListActivity.this, getResources().getString(R.string.admob_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.native_ad_medium, null);
                        populateNativeAd(ad, adView);
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }

                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.

                        super.onAdLoaded();
                        Log.e("TAG","ad loaded");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }
                })
                .build()
                .loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user_list);

        bindViews();
        loadNativeAd();

        userDatabase = new ContactsDatabase(this);

        // finish() drops this screen from the back stack after the create screen is opened.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CreateNewChatUserActivity.class));
                finish();
            }
        });
        // Goes through onBackPressed, which only calls super.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChatChatUserListActivity.this.onBackPressed();
            }
        });

            // The database stays open across both branches and is closed only after the list has
            // been read.
            userDatabase.open();
            if (userDatabase.hasContacts()){
                // users is still empty at this point in onCreate, so this branch reads every
                // stored contact.
                if (users.size()<=0){
                    users.addAll(userDatabase.getAllContacts());
                }else {
                    users.clear();
                }
            }else {
                // Seeds from parallel arrays indexed by i, so numbers, videoPaths, imagePaths and
                // statuses must each be at least as long as names. The time is the current clock
                // in 12-hour form, for example "09:05 PM".
                for (int i = 0; i < ChatUtils.names.length; i++) {
                    Contact user = new Contact();
                    user.setName(ChatUtils.names[i]);
                    user.setNumber(ChatUtils.numbers[i]);
                    user.setVideoPath(ChatUtils.videoPaths[i]);
                    user.setImgPath(ChatUtils.imagePaths[i]);
                    user.setStatus(ChatUtils.statuses[i]);
                    user.setStatus(ChatUtils.statuses[i]);
                    user.setTime(new SimpleDateFormat("hh:mm a").format(new Date()));

                        userDatabase.insertContact(user);

                }

                // Reads the contacts just inserted back, so the list holds what the database
                // stored.
                if (users.size()<=0){
                    users.addAll(userDatabase.getAllContacts());
                }else {
                    users.clear();
                }
            }




        userDatabase.close();

        System.out.println("contact list data size=="+users.size());
        UserAdapter userAdapter = new UserAdapter(users, ChatChatUserListActivity.this,ChatChatUserListActivity.this);
        // Three contacts per row.
        userRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        userRecyclerView.setAdapter(userAdapter);
    }
}
