/*
 * Lists the stored contacts and opens the detail screen for a tapped one, sometimes after showing
 * an interstitial ad. onCreate copies every contact from CallHistoryStore into the list behind
 * ContactAdapter. A tap puts a detail intent in the static detailIntent and sets the static
 * selectedPosition. It also increments the "interadcount" counter in CounterStore, which decides
 * whether an ad is loaded first. Every ad outcome resets the counter and then launches
 * detailIntent. The add button opens AddNewPersonActivity, and Back opens StartActivity.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import data.CallHistoryStore;
import data.CounterStore;
import dialog.LoadingDialog;
import model.Contact;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, so changes to it show after a notify call.
     */
    ArrayList<Contact> contacts;
    CallHistoryStore contactDatabase;
    ContactAdapter adapter;

    FloatingActionButton addButton;
    RecyclerView recyclerView;
    ImageView backButton;

    /**
     * 1-based store row of the last tapped contact, set as the real position plus one.
     */
    public static int selectedPosition;

    /**
     * Kept static so the ad callbacks, which fire later, launch the intent built by the most
     * recent tap.
     */
    public static Intent detailIntent;

    TextView loadingText;
     private EditText nameEdit;
    private EditText phoneEdit;

    /**
     * Set when a load succeeds; it is cleared once the ad is shown or when a load fails, so each
     * display needs a new load.
     */
    public static InterstitialAd interstitialAd=null;

    /**
     * Shown while an interstitial loads and dismissed by both load callbacks.
     */
    public static LoadingDialog loadingDialog;
    LinearLayout adFrame;
    CounterStore counterStore;
    SharedPreferences prefs;
    private int pendingIndex = 0;

    /**
     * Starts StartActivity rather than finishing, so this activity stays below it on the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_2);
        loadingDialog = new LoadingDialog();

         counterStore = new CounterStore(this);
         prefs = getSharedPreferences("fake_pref", MODE_PRIVATE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adFrame = findViewById(R.id.adFrame);
        loadingText = findViewById(R.id.txtLoading);
        recyclerView = findViewById(R.id.listView1);
        addButton = findViewById(R.id.addButton);
        nameEdit = findViewById(R.id.nameEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addButton.setOnClickListener(new AddContactClickListener());
        contactDatabase = CallHistoryStore.getInstance(this);
        contacts = new ArrayList<>();
        // The list keeps the order returned by getAllContacts.
        for (Contact entry : contactDatabase.getAllContacts()) {

            contacts.add(entry);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContactAdapter(this, contacts);
        recyclerView.setAdapter(adapter);

        // The log reads element 0, so it runs only when the list is non-empty.
        if (contacts.size() > 0) {
            adapter.notifyDataSetChanged();
            Log.e("TAG", "Arraylist size " + contacts.size()+" value of 0 "+contacts.get(0).getName());

        }

    }

    /**
     * Binds each contact to a list_custom_layout row and handles taps, including the ad-counter
     * logic.
     */
    public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

         private final int viewTypeItem = 1;
         private final int viewTypeAd= 0;
         private final int viewTypeOther= 2;
          Context context;
        ArrayList<Contact> items;
        View headerView = null;
        /**
         * A value of 0 turns the ad-slot position mapping in toRealPosition into the identity.
         */
        private int adInterval = 0;

        CounterStore counterStore;
        SharedPreferences prefs;

        public ContactAdapter(Context context, ArrayList<Contact> items) {
            this.context = context;
            this.items = items;
            this.counterStore = new CounterStore(context);
            this.prefs = context.getSharedPreferences("fake_pref", Context.MODE_PRIVATE);

        }
        /**
         * With no loaded ad, the counter is reset and detail opens at once. With an ad, the reset
         * and the launch happen only inside the listener's onAdDismissedFullScreenContent, or
         * onAdFailedToShowFullScreenContent, so detailIntent must still be the tapped contact's
         * intent when it fires.
         */
        private void openDetailWithAd() {
            if (interstitialAd != null) {
                interstitialAd.show(MainActivity.this);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        counterStore.putInt("interadcount", 0);
                        startActivity(detailIntent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        counterStore.putInt("interadcount", 0);
                        startActivity(detailIntent);
                    }
                });
            } else {
                counterStore.putInt("interadcount", 0);
                startActivity(detailIntent);
            }
        }

        /**
         * With a non-zero adInterval, every third slot counts as an ad, so slot p maps to list
         * index p - p / 3. For example, slot 4 gives 4 - 1 = 3 and slot 5 gives 4.
         */
        private int toRealPosition(int position) {
            if (this.adInterval == 0) {
                return position;
            }
            return position - (position / 3);
        }
        /**
         * Always returns the list size; the adInterval branch only logs.
         */
        @Override
        public int getItemCount() {

            if (this.items.size() > 0 && adInterval > 0) {
                if (this.items.size() > adInterval){
                    Log.e("holder",this.items.size() / adInterval+" Size plus");
                }

            }
            Log.e("holder",this.items.size()+" items.size");
            return this.items.size();
        }

        /**
         * A null list entry reports viewTypeAd, but onCreateViewHolder inflates the same row
         * layout for every type.
         */
        @Override
        public int getItemViewType(int position) {
            Contact contact = items.get(toRealPosition(position));
            if (contact != null) {
                return viewTypeItem;
            }

            return viewTypeAd;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            Log.e("TAG","position"+position+"real position "+toRealPosition(position));
            // The cast holds because onCreateViewHolder only ever creates ContactViewHolder.
            final ContactViewHolder holder1 = (ContactViewHolder) holder;

                System.out.println("path==" + items.get(toRealPosition(position)).getImagePath());
                System.out.println("path Name==" + items.get(toRealPosition(position)).getName());
                String path = items.get(toRealPosition(position)).getImagePath();

                // A stored path without "/" or with "resource" is a drawable name; anything else is
                // loaded by Glide.
                // The lines below index items by the raw position, which matches the real position
                // only while adInterval is 0.
                if (!items.get(toRealPosition(position)).getImagePath().contains("/") || path.contains("resource"))
                {
                    Resources resources = this.context.getResources();
                    // The drawable name is the text after the last "."; a plain name with no "."
                    // keeps the whole string, since lastIndexOf gives -1 and substring(0) returns
                    // it unchanged. So "face" stays "face", and "...R.drawable.face" gives "face".
                    final int resourceId = resources.getIdentifier((items.get(position).getImagePath().substring(items.get(position).getImagePath().lastIndexOf(".") + 1)), "drawable", this.context.getPackageName());
                    Drawable mDrawable = resources.getDrawable(resourceId);
                    Bitmap imageBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                    holder1.pictureView.setImageBitmap(imageBitmap);
                }
                else
                {
                    Glide.with(this.context).load(items.get(position).getImagePath()).into(holder1.pictureView);
                }
                holder1.nameText.setText(items.get(position).getName());
                holder1.numberText.setText(items.get(position).getNumber());



            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap raises the counter by one before the branch below checks it.
                    int interAdCounter = counterStore.getInt("interadcount");
                    counterStore.putInt("interadcount",interAdCounter+1);
                    selectedPosition = toRealPosition(position)+1;

                    String videoFilePath = items.get(toRealPosition(position)).getVideoPath();
                    String imgpath = items.get(toRealPosition(position)).getImagePath();

                    Log.e("TAG", "video path " + videoFilePath + "image path " + imgpath);
                    detailIntent = new Intent(context, DetailActivity.class);
                    detailIntent.putExtra("name", items.get(toRealPosition(position)).getName());
                    detailIntent.putExtra("number", items.get(toRealPosition(position)).getNumber());
                    // A bare drawable name is wrapped as an android.resource URI ending in
                    // "R.drawable.<name>", so the receiving screen's "resource" test and last-dot
                    // split recover the name.
                    if (!items.get(toRealPosition(position)).getImagePath().contains("/"))
                    {
                        Log.e("TAG", "Log image path main " +items.get(toRealPosition(position)).getImagePath());
                        String path = "android.resource://" + context.getPackageName() + "/R.drawable." + items.get(toRealPosition(position)).getImagePath();
                        Log.e("TAG", "Log image path main " +path);
                        detailIntent.putExtra("path", path);
                    }else{
                        detailIntent.putExtra("path", items.get(toRealPosition(position)).getImagePath());
                    }
                    if (!items.get(toRealPosition(position)).getVideoPath().contains("/"))
                    {
                        Log.e("TAG", "Log video path main " + items.get(toRealPosition(position)).getVideoPath());
                        String videoPath = "android.resource://" + context.getPackageName() + "/R.raw." + items.get(toRealPosition(position)).getVideoPath();
                        Log.e("TAG", "Log video path main " +videoPath);
                    }
                    detailIntent.putExtra("videoPath",items.get(toRealPosition(position)).getVideoPath());
                    // This is the raw adapter position, which EditActivity turns into row position
                    // + 1; that matches selectedPosition only while adInterval is 0.
                    detailIntent.putExtra("position", position);
                    // Checks the "fake_pref" preferences directly: without an "interadcount" key
                    // there, the counter is set to 1 and detail opens with no ad.
                    if (!prefs.contains("interadcount"))
                    {
                        counterStore.putInt("interadcount", 1);
                        context.startActivity(detailIntent);
                    }else {
                        Log.e("TAG", "Shared name" +counterStore.getInt("interadcount"));
                        // The increment above writes the count back, so a stored count of 1
                        // becomes 2 on this tap, and the check passes as long as counterStore
                        // returns what it stored.
                        if (counterStore.getInt("interadcount") >= 2) {

                            loadingDialog.show(getSupportFragmentManager(), "");
                            final AdRequest adRequest = new AdRequest.Builder().build();
                            String adunit = getString(R.string.interstitial_full_screen);

                            // On success the ad is kept and shown through openDetailWithAd; on
                            // failure the counter is reset and detail opens directly.
                            InterstitialAd.load(context, adunit, adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    interstitialAd = ad;
                                    loadingDialog.dismiss();
                                    openDetailWithAd();
                                }
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {

                                    interstitialAd = null;
                                    loadingDialog.dismiss();
                                    counterStore.putInt("interadcount", 0);
                                    startActivity(detailIntent);
                                }
                            });


                        }
                        else
                        {

                            // Below the threshold, detail opens at once and the counter keeps its
                            // increment.
                            context.startActivity(detailIntent);
                        }

                    }

                }
            });

        }

        /**
         * Every view type uses the same contact row layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.list_custom_layout, parent, false);
            return new ContactViewHolder(view);
        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {

            TextView nameText, numberText;
            ImageView pictureView;

            public ContactViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.name);
                numberText = itemView.findViewById(R.id.number);
                pictureView = itemView.findViewById(R.id.pic);
            }
        }
    }

    /**
     * Opens the screen for adding a new contact.
     */
    class AddContactClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, AddNewPersonActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
