/*
 * Shows one saved caller and schedules a fake incoming call from it. onCreate reads the caller
 * from the intent, shows the picture, name and number, and wires delete, edit, back, six delay
 * choices and a call-now button. Each choice writes the static callDelay and then calls
 * scheduleCall for seconds or scheduleDelayedCall for minutes. Both put the picture path, PNG
 * bytes and video path into SharedCallState and set an RTC_WAKEUP alarm that broadcasts name,
 * number, call flag and position to MyBroadcastReceiver. They then send the user to the home
 * screen.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.girlfriend.fakecall.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import state.SharedCallState;
import data.CallHistoryStore;

public class DetailActivity extends Activity {
    @BindView(R.id.twosecs) LinearLayout twosecs;
    @BindView(R.id.tensecs) LinearLayout tensecs;
    @BindView(R.id.thirtysecs) LinearLayout thirtysecs;
    @BindView(R.id.onemins) LinearLayout onemins;
    @BindView(R.id.fivemins) LinearLayout fivemins;
    @BindView(R.id.fifteenmins) LinearLayout fifteenmins;
    int imageId;
    Button callNowButton;
    ImageView callerImage;
    TextView nameView;
    private TextView numberView;
    ImageView backButton;
    ImageView deleteButton;
    ImageView editButton;
    CallHistoryStore callStore;

    /**
     * Static and shared; it holds seconds for scheduleCall and minutes for scheduleDelayedCall, so
     * each handler sets it right before calling the matching method.
     */
    public static int callDelay;
    String callerName;
    String callerNumber;
    String videoPath;
    /**
     * Never changed in this class, so the call extra sent with the alarm is always true.
     */
    boolean callEnabled = true;
    private String imagePath;
    int position;
    LinearLayout adContainer;


    /**
     * Back only finishes; unlike delete, it does not start MainActivity.
     */
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        ButterKnife.bind(this);
        callStore = CallHistoryStore.getInstance(this);
        adContainer = findViewById(R.id.nativeadcontainer);
        imageId = getIntent().getIntExtra("imageid", 20);
        callerName = getIntent().getStringExtra("name");
        callerNumber = getIntent().getStringExtra("number");
        // The path extra must be present: the image code below calls contains on it without a null
        // check.
        imagePath = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position", 0);
        videoPath = getIntent().getStringExtra("videoPath");
        callerImage = findViewById(R.id.user);
        nameView = findViewById(R.id.sname);
        numberView = findViewById(R.id.snumber);
        backButton = findViewById(R.id.ivBack);
        editButton = findViewById(R.id.edit);
        deleteButton = findViewById(R.id.delete);
        callNowButton= findViewById(R.id.callNow);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Deletes by number and name, then opens a new MainActivity and finishes this
               // screen.
               callStore.delete(callerNumber,callerName);
               startActivity(new Intent(DetailActivity.this , MainActivity.class));
               finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes every caller field on, and this screen is finished, so back from
                // EditActivity does not return here.
                Intent intent = new Intent(DetailActivity.this, EditActivity.class);
                intent.putExtra("name", callerName);
                intent.putExtra("number", callerNumber);
                intent.putExtra("path", imagePath);
                intent.putExtra("position", position);
                intent.putExtra("videoPath",videoPath);
                startActivity(intent);
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The same lookup as CallActivity: the text after the last dot names a drawable, and any
        // failure, including an unknown name, is swallowed so the layout's image stays.
        if (imagePath.contains("resource")) {
            Resources res = getResources();
            int id = res.getIdentifier(imagePath.substring(imagePath.lastIndexOf(".") + 1), "drawable", getPackageName());
            try {
                callerImage.setImageBitmap(((BitmapDrawable) res.getDrawable(id)).getBitmap());
            } catch (Exception e) {
            }
        } else {
            callerImage.setImageURI(Uri.parse(imagePath));
        }
        nameView.setText(callerName);
        numberView.setText(callerNumber);
        twosecs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailActivity.callDelay = 2;
                scheduleCall();
            }
        });
        callNowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Call now uses the same 2-second delay as the first option.
                DetailActivity.callDelay = 2;
                scheduleCall();
            }
        });
        tensecs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailActivity.callDelay = 10;
                scheduleCall();
            }
        });
        thirtysecs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailActivity.callDelay = 30;
                scheduleCall();
            }
        });
        onemins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 1 here means one minute, since scheduleDelayedCall multiplies by 60000.
                DetailActivity.callDelay = 1;
                scheduleDelayedCall();
            }
        });
        fivemins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailActivity.callDelay = 5;
                scheduleDelayedCall();
            }
        });
        fifteenmins.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DetailActivity.callDelay = 15;
                scheduleDelayedCall();
            }
        });
    }

    /**
     * The picture is handed over as PNG bytes plus its path in SharedCallState, not in the intent.
     * If the picture can't be read, the bytes are cleared and the path is still this caller's.
     */
    @SuppressLint("WrongConstant")
    public void scheduleCall() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra("name", this.callerName);
        intent.putExtra("number", this.callerNumber);
        SharedCallState.imagePath = this.imagePath;
        try {
            Bitmap bitmap;
            Log.e("TAG", "image path" + this.imagePath);
            if (this.imagePath.contains("resource")) {
                Resources res = getResources();
                bitmap = ((BitmapDrawable) res.getDrawable(res.getIdentifier(this.imagePath.substring(this.imagePath.lastIndexOf(".") + 1), "drawable", getPackageName()))).getBitmap();
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(this.imagePath));
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 does not change the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            SharedCallState.imageBytes = stream.toByteArray();
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
            SharedCallState.imageBytes = null;
        }
        intent.putExtra("call", this.callEnabled);
        intent.putExtra("position", this.position);
        Log.e("TAG", "video path  seconds" + this.videoPath);
        SharedCallState.videoPath = this.videoPath;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Example: callDelay 30 gives now + 30000 ms. The fixed request code with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are replaced and setting it
        // again replaces any earlier alarm from either schedule method. FLAG_IMMUTABLE is added
        // from API 23, where it exists.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((long) (callDelay * 1000)), PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        Toast.makeText(this, "Call set in " + callDelay + " seconds", Toast.LENGTH_LONG).show();
        // Goes to the launcher without finishing this activity.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * Same as scheduleCall, but the delay is in minutes.
     */
    public void scheduleDelayedCall() {
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra("name", this.callerName);
        intent.putExtra("number", this.callerNumber);
        SharedCallState.imagePath = this.imagePath;
        try {
            Bitmap bitmap;
            Log.e("TAG", "image path" + this.imagePath);
            if (this.imagePath.contains("resource")) {
                Resources res = getResources();
                bitmap = ((BitmapDrawable) res.getDrawable(res.getIdentifier(this.imagePath.substring(this.imagePath.lastIndexOf(".") + 1), "drawable", getPackageName()))).getBitmap();
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(this.imagePath));
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            SharedCallState.imageBytes = stream.toByteArray();
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
            SharedCallState.imageBytes = null;
        }
        intent.putExtra("call", this.callEnabled);
        intent.putExtra("position", this.position);
        Log.e("TAG", "video path  seconds" + this.videoPath);
        SharedCallState.videoPath = this.videoPath;
        // Example: callDelay 15 gives 15 * 60000 = 900000 ms; the cast to long happens before the
        // multiply.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // callDelay is in minutes here
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ((long) callDelay * 60000), PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        Toast.makeText(this, "Call set in " + callDelay + " minutes", Toast.LENGTH_LONG).show();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }
}
