/*
 * Shows a full-screen incoming call over the lock screen: the caller's picture and name on top of
 * a live front-camera preview, while the bundled ring.mp3 asset plays at full media volume.
 * onCreate reads the caller from the launching intent, and the image path from SharedCallState,
 * into static fields. onStart starts the ring, and the surface callback opens the front camera
 * when the preview surface exists and releases it when the surface goes away. Answering hands the
 * caller to CameraActivity in a fresh task, and rejecting returns to MainActivity. onStop stops
 * and releases the player and puts the saved media volume back.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.girlfriend.fakecall.R;

import state.SharedCallState;

public class CallActivity extends AppCompatActivity {
    AudioManager audioManager;
    ImageView callerImage;
    TextView nameView, numberView;
    ImageView gifAnswer;
    @BindView(R.id.gif_reject) ImageView gifReject;
    RelativeLayout callingLayout;

    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    Camera camera;
    /**
     * True between a successful startPreview and the next stopPreview or surfaceDestroyed;
     * surfaceChanged reads it to stop a running preview before restarting.
     */
    boolean previewing;
    boolean isBusy = false;
    Boolean hasRingtone = false;
    int ringCount = 0;
    int retryCount = 0;
    MediaPlayer mediaPlayer;
    Ringtone ringtone;
    int cameraId = 0;
    /**
     * The STREAM_MUSIC level captured in playRingFile before it is raised to maximum; it is
     * restored when the ring completes and again in onStop.
     */
    int savedVolume;
    String ringPath;

    /**
     * Static, so every instance shares one set of caller values and each onCreate overwrites them;
     * openCameraActivity reads them when the call is taken.
     */
    public static String imagePath, callerName, callerNumber;
    public static int position;
    public static String ringtonePath;

    /**
     * Left empty so the back key does nothing; the screen is left only through the answer, reject
     * or end handlers.
     */
    public void onBackPressed() {
    }

    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to the screen builds a new MediaPlayer; onStop
        // releases the previous one.
        playRingtone();
    }

    /**
     * Takes the clicked View, as click handlers do, ignores it and moves on to CameraActivity.
     */
    public void reciveCall(View view) {
        openCameraActivity();
    }

    public void rejectCall(View view) {
        leaveToMain();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the screen show over the keyguard, wake the display and keep it
        // on while the call is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
        // Must follow setContentView, since the binding looks up gif_reject in the content view
        // just set.
        ButterKnife.bind(this);
        callerName = getIntent().getStringExtra("name");
        callerNumber = getIntent().getStringExtra("number");
        // The picture path comes from SharedCallState, which DetailActivity fills when it
        // schedules the call, not from the intent; showCallerInfo calls contains on it, so it must
        // be non-null.
        imagePath = SharedCallState.imagePath;
        position = getIntent().getIntExtra("position", 0);
        ringtonePath = "android.resource://" + getPackageName() + "/raw/ring.mp3";
        callingLayout = findViewById(R.id.calling);
        callerImage = findViewById(R.id.caller_image);
        nameView = findViewById(R.id.caller_name);
        numberView = findViewById(R.id.caller_number);
        gifAnswer = findViewById(R.id.gif_answer);
        surfaceView = findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        // The callback opens and releases the camera in step with the surface, so the camera is
        // held only while the surface exists.
        surfaceHolder.addCallback(new CallPreviewCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // With setZOrderOnTop(false) the preview stays beneath the window's views, and the
        // bringToFront calls below raise each caller view within its parent, callingLayout last.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setVisibility(View.VISIBLE);
        callerImage.bringToFront();
        nameView.bringToFront();
        numberView.bringToFront();
        gifAnswer.bringToFront();
        gifReject.bringToFront();
        callingLayout.bringToFront();
        showCallerInfo();
    }

    public void endCall(View view) {
        Intent intent = new Intent(CallActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Walks the cameras and opens the first front-facing one that opens, whose id goes in
     * cameraId. Returns null when there is none or when every Camera.open throws, for example
     * while another screen still holds the camera.
     */
    private Camera openFrontCamera() {
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    cam = Camera.open(i);
                    this.cameraId = i;
                    break;
                } catch (RuntimeException e) {
                    Log.e("TAG", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
        return cam;
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor's mounting angle. A
     * front camera mounted at 270 with ROTATION_0 gives (270+0)%360 = 270, then (360-270)%360 =
     * 90. A back camera at 90 with ROTATION_90 gives (90-90+360)%360 = 0. A rotation outside the
     * four cases leaves degrees at 0.
     */
    private static void setCameraOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // front camera preview is mirrored
            result = (info.orientation + degrees) % 360;
            // The outer modulo maps a sum of 0 to 0 rather than 360.
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo, e.g. orientation 0 with
            // degrees 270 gives (0-270+360)%360 = 90.
            result = ((info.orientation - degrees) + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Builds a URI to the raw ring resource and passes its string on to playRingFile; any
     * exception is printed, and the screen then stays silent.
     */
    void playRingtone() {
        try {
            Uri notificationSound = Uri.parse("android.resource://" + getPackageName() + "/raw/ring.mp3");
            // the system ringtone is only used when no ring file is set
            if (notificationSound.equals("")) {
                this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                this.ringtone.play();
                return;
            }
            playRingFile(notificationSound.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the STREAM_MUSIC level, raises the stream to its maximum, then plays the ring.mp3
     * asset once on that stream. fileUri is only kept in ringPath; the sound always comes from the
     * asset. The player is not set to loop, so the completion listener restores the volume when
     * the file ends.
     */
    public void playRingFile(String fileUri) {
        this.ringPath = fileUri;
        this.mediaPlayer = new MediaPlayer();
        try {
            this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Must be read before the next line raises the level, or the level restored later
            // would be the maximum.
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = getAssets().openFd("ring.mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            this.mediaPlayer.setOnCompletionListener(new RingtoneCompletionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the image source from the path. A path containing "resource" names a drawable by the
     * text after its last dot, so "a.resource.pic" looks up the drawable pic; any other path is
     * loaded as a URI. Only the name text is set; the number view is left as it is.
     */
    void showCallerInfo() {
        if (imagePath.contains("resource")) {
            Log.e("TAG", "path seconds " + imagePath);
            Log.e("TAG", "last index" + imagePath.substring(imagePath.lastIndexOf(".") + 1));
            Resources res = getResources();
            // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws the
            // NotFoundException caught below.
            int id = res.getIdentifier(imagePath.substring(imagePath.lastIndexOf(".") + 1), "drawable", getPackageName());
            // A name that matches no drawable leaves the layout's own image.
            try {
                Drawable drawable = res.getDrawable(id);
                callerImage.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
            } catch (Resources.NotFoundException e) {
            }
        } else {
            callerImage.setImageURI(Uri.parse(imagePath));
        }
        nameView.setText(callerName);
    }

    /**
     * Starts MainActivity and finishes; finishing brings onStop, which stops and releases the ring
     * player and restores the volume.
     */
    public void leaveToMain() {
        if (ringtonePath.equals("")) {
            if (ringtone != null) {
                ringtone.stop();
            }
        }
        startActivity(new Intent(CallActivity.this, MainActivity.class));
        finish();
    }

    /**
     * CLEAR_TASK with NEW_TASK clears any existing task that CameraActivity would join before
     * starting it as a new root, so finish is not called here. Only name, number and position
     * travel in the intent; CameraActivity takes the video path from SharedCallState.
     */
    public void openCameraActivity() {
        Intent i = new Intent(CallActivity.this, CameraActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("name", callerName);
        i.putExtra("number", callerNumber);
        i.putExtra("position", position);
        startActivity(i);
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores the STREAM_MUSIC level saved in playRingFile. The player is stopped while it is
     * still playing, and released in any case, since onStart makes a new one.
     */
    protected void onStop() {
        super.onStop();
        String ringTonePath = "android.resource://" + getPackageName() + "/R.raw.ring";
        if (this.ringtone != null && ringTonePath.equals("")) {
            this.ringtone.stop();
        }
        if (this.mediaPlayer != null) {
            try {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // Fetched again because audioManager is set only inside playRingFile and can still be null
        // here.
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    }

    /**
     * Runs when the ring ends and puts the volume back, so the maximum level does not outlast the
     * ring even while the screen stays open.
     */
    class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {
        public void onCompletion(MediaPlayer mp) {
            CallActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, CallActivity.this.savedVolume, 0);
        }
    }

    /**
     * Ties the camera to the surface: surfaceCreated opens it, surfaceChanged restarts the preview
     * and sets its orientation for each new size or rotation, and surfaceDestroyed stops and
     * releases it.
     */
    private final class CallPreviewCallback implements SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }

            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                previewing = true;
                CallActivity.setCameraOrientation(CallActivity.this, cameraId, camera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a front camera that opens, camera stays null and there is no preview.
        public void surfaceCreated(SurfaceHolder holder) {
            camera = openFrontCamera();
            if (camera != null) {
                camera.getParameters().getSupportedFocusModes().contains("auto");
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }
            // Cleared even when already null, so a later surfaceChanged does not stop a released
            // camera and the next surfaceCreated starts fresh.
            camera = null;
            previewing = false;
        }
    }
}
