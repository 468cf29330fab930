/*
 * Plays the caller's video full screen as the screen opened when CallActivity takes the call, with
 * the front camera's preview drawn above it. onCreate takes the name and position from the intent
 * and the video path from SharedCallState, then points the VideoView at either a raw resource or a
 * storage URI. Playback starts only once the player reports it is prepared. The surface callbacks
 * open, preview and release the camera as on the ringing screen. Back stops the video and goes to
 * the home screen, while the end button opens MainActivity.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.girlfriend.fakecall.R;

import state.SharedCallState;

public class CameraActivity extends Activity {
    boolean previewing;
    Camera camera;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    VideoView videoView;
    MediaController mediaController;
    int cameraId = 0;

    String videoPath;
    private int retryCount = 0;

    String callerName;
    private int position;

    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the video is still stopped and the home
        // screen launched after it.
        super.onBackPressed();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.videoView.stopPlayback();
        }
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        // The same lock-screen and screen-on flags as the ringing screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        callerName = getIntent().getStringExtra("name");
        position = getIntent().getIntExtra("position", 0);
        // Read from SharedCallState rather than the intent; DetailActivity sets it when the call
        // is scheduled, and contains is called on it below.
        videoPath = SharedCallState.videoPath;
        surfaceView = findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new CameraPreviewCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Puts the camera surface above the window, so the preview is drawn over the VideoView
        // rather than hidden by it.
        surfaceView.setZOrderOnTop(true);
        videoView = findViewById(R.id.video);
        ImageView endButton = findViewById(R.id.end);

        mediaController = null;
        try {
            // No controller, so no playback controls appear over the video.
            this.videoView.setMediaController(null);
            // bundled videos are raw resources, user videos live on storage
            if (!videoPath.contains("storage")) {
                this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/" + videoPath));
            } else {
                this.videoView.setVideoURI(Uri.parse(videoPath));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // start is called from this listener, so playback begins only after the source has been
        // prepared.
        videoView.setOnPreparedListener(new VideoPreparedListener());

        endButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MainActivity starts on top; this activity is not finished here and stays in the
                // back stack.
                startActivity(new Intent(CameraActivity.this, MainActivity.class));
            }
        });
    }

    /**
     * The same camera lifecycle as in CallActivity: the camera opens on creation, its preview and
     * orientation restart on each change, and it stops and is released on destruction.
     */
    private final class CameraPreviewCallback implements SurfaceHolder.Callback {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                previewing = true;
                CameraActivity.setCameraOrientation(CameraActivity.this, cameraId, camera);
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
            // Reset so a later surfaceChanged does not stop a camera that has already been
            // released.
            camera = null;
            previewing = false;
        }
    }

    /**
     * Requests focus for the video, then starts it once prepare has finished.
     */
    class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        public void onPrepared(MediaPlayer mediaPlayer) {
            videoView.requestFocus();
            videoView.start();
        }
    }

    /**
     * Opens the first front-facing camera that opens and records its id. Returns null if none
     * opens.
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
                    Log.e("CAMERA ACTIVITY", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
        return cam;
    }

    /**
     * Front camera at 270 with ROTATION_90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back
     * camera at 90 with ROTATION_0 gives (90-0+360)%360 = 90.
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
            result = (360 - result) % 360;
        } else {
            result = ((info.orientation - degrees) + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    protected void onResume() {
        super.onResume();
    }
}
