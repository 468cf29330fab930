/*
 * Lets the user edit one stored contact's name, number, picture and video, and saves the result.
 * onCreate reads the contact from the launching intent's extras, shows its picture and sets up the
 * buttons. A picked image (request 77) or video (request 7) comes back through onActivityResult. A
 * picked image replaces path and shows a circular crop. A picked video is copied to a timestamped
 * file and the copy is held in newVideoFile. Done checks the fields, writes the values to row
 * position + 1 of CallHistoryStore, opens DetailActivity with the values it stored and closes this
 * screen.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import data.CallHistoryStore;

public class EditActivity extends Activity {


    EditText numberEdit;
    /**
     * Values from the launching intent; videoPath is the stored video that Done either keeps or,
     * once a new copy is saved, deletes.
     */
    String name, number, videoPath;
    int position;
    File videoFile;
    /**
     * Image location given to updateContact; it starts as the intent's "path" extra and becomes
     * the picked image's content URI string after a successful pick.
     */
    private String path;
    ImageView backButton;
    TextView videoButton;
    LinearLayout adContainer;
    private AdView adView;
    CallHistoryStore dbHelper;
    EditText nameEdit;
    ImageView imageView;
    TextView doneButton;
    final int requestCode = 11;
    private Bitmap bitmap;
    byte[] imageBytes = null;
    private Uri imageUri;
    /**
     * Receives the result of deleting the previous video file when Done saves a new copy.
     */
    boolean videoDeleted = false;
    private MediaController mediaController;
    /**
     * Must be true for a result with request code 77 to be applied to the picture.
     */
    private boolean imagePickEnabled = true;
    /**
     * Stays null until a picked video has been copied, and is reset to null when the copy fails;
     * Done stores the copy only while this is non-null.
     */
    File newVideoFile = null;
    private int mode = 0;

    /**
     * Turns a picked video URI into a file path through the MediaStore DATA column. It returns
     * null for a null URI, and also when the cursor is null or empty or the column value is null,
     * because those exceptions are caught.
     */
    @SuppressLint("NewApi")
    private String getPathFromUri(final Uri uri) {

        if (null == uri) return null;
        String path = null;
        Cursor cursor;
        final String wholeID;
        final String id;
        final String column = MediaStore.Video.Media.DATA;
        final String[] projection = {column};
        // On API levels above 19 a document URI has an id shaped "type:number" or "number". For
        // example, "video:42" looks up the row with _id 42. Any other URI is queried itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
            wholeID = DocumentsContract.getDocumentId(uri);
            // Use the part after the colon, or the whole id when it has none
            id = wholeID.substring(wholeID.indexOf(":") + 1);
            // where id is equal to
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{id}, null);
        } else {
            cursor = getContentResolver().query(uri, projection, null, null, null);
        }
        try {
            int columnIndex = cursor.getColumnIndex(column);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (NullPointerException | CursorIndexOutOfBoundsException e) {

        } finally {
            // The cursor is closed whether the read succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }
    /**
     * Loads the banner into adView at the width from getAdSize; onCreate calls it only after
     * adView exists and has its unit id.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }
    /**
     * Converts the screen width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize() {

        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example, 1080 px at density 3.0 gives a width of 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Request code 77 is the one onActivityResult checks for a picked image.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 77);
    }
    /**
     * Crops the image to the oval that fills its bounds, so a square source becomes a circle and a
     * non-square one becomes an ellipse, with transparent corners.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this colour's full alpha matters: with SRC_IN the source is kept only where the
        // oval was drawn opaque.
        final int color = 0xffff0000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // After this call the input can no longer be drawn, so callers must use only the returned
        // bitmap.
        bitmap.recycle();

        return output;
    }
    /**
     * Handles two request codes: 77 for an image from openImagePicker and 7 for a video from the
     * video button; with RESULT_OK, data is used without a null check.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 77 && imagePickEnabled && resultCode == RESULT_OK) {
            imageUri = data.getData();
            try {

                // If decoding throws an IOException, the view and path keep the previous picture.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                imageView.setImageBitmap(toCircleBitmap(bitmap));
                // Storing the URI string means Done saves the picked image even though it takes
                // the branch for "nothing else changed".
                path = imageUri.toString();
                imageView.getDrawingCache(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 7) {
            String sourcePath = getPathFromUri(data.getData());
            // A video whose file can't be found leaves the current one in place.
            if (sourcePath == null) {
                return;
            }
            videoFile = new File(sourcePath);
            // The name carries the time down to the second, so each copy gets its own file under
            // the "Fake Video Call" folder of external storage.
            newVideoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fake Video Call/" + File.separator +
                    "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime()) +".mp4");
            try {
                FileUtils.copyFile(videoFile, newVideoFile);
                // The previous video is deleted only when Done stores the copy. If an IOException
                // is thrown, no copy is kept and no toast is shown.
                Toast.makeText(EditActivity.this, " Video Updated!", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
                newVideoFile = null;
            }
        }
    }
    /**
     * Leaves without saving, just like the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_activity);
        // The store is fetched before any button can trigger updateContact.
        dbHelper = CallHistoryStore.getInstance(this);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        this.adContainer = findViewById(R.id.adbannercontainer);
        this.adContainer.addView(adView);
        loadBannerAd();
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        videoPath = getIntent().getStringExtra("videoPath");
        path = getIntent().getStringExtra("path");
        // A missing "position" extra becomes 0, which Done maps to store row 1.
        position = getIntent().getIntExtra("position", 0);
        nameEdit = findViewById(R.id.editNameEdit);
        numberEdit = findViewById(R.id.editNumberEdit);
        imageView = findViewById(R.id.editImage);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.back);
        videoButton = findViewById(R.id.editVideo);
        if (path.contains("resource")) {
            Resources resources = getResources();
            // An unknown name gives id 0, which getDrawable rejects with an exception; the
            // drawable must also be a BitmapDrawable for the cast to succeed.
            final int resourceId = resources.getIdentifier((this.path.substring(this.path.lastIndexOf(".") + 1)), "drawable", getPackageName());
            Drawable mDrawable = resources.getDrawable(resourceId);
            Bitmap putImage = ((BitmapDrawable) mDrawable).getBitmap();
            imageView.setImageBitmap(putImage);
        } else {
            // Any other path, such as a file path or content URI, is loaded by Glide.
            Glide.with(this).load(path).into(imageView);
        }

        nameEdit.setText(name);
        numberEdit.setText(number);

        mediaController = new MediaController(EditActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sends request 7 through a chooser that accepts any video type.
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 7);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
        // Checks the name first, then the number; an empty value in either shows a short toast.
        // The store row is addressed as position + 1, the same 1-based numbering
        // MainActivity keeps in selectedPosition.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String number = numberEdit.getText().toString();
                if (name.equalsIgnoreCase("")) {
                    Toast.makeText(EditActivity.this, "Please Add Name!", Toast.LENGTH_SHORT).show();
                } else if (number.equalsIgnoreCase("")) {
                    Toast.makeText(EditActivity.this, "Please Add Number!", Toast.LENGTH_SHORT).show();
                } else if (newVideoFile == null && imageBytes == null) {
                    // Taken when no video copy is pending; path may already hold a newly picked
                    // image's URI.
                    dbHelper.updateContact(position + 1, name, number, path, videoPath);
                    Intent intent = new Intent(EditActivity.this, DetailActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("number", number);
                    intent.putExtra("path", path);
                    intent.putExtra("position", position);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                } else {
                    if (newVideoFile == null && imageBytes != null) {
                        dbHelper.updateContact(position + 1, name, number, path, videoPath);
                        Intent intent = new Intent(EditActivity.this, DetailActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("number", number);
                        intent.putExtra("path", imageBytes);
                        intent.putExtra("position", position);
                        intent.putExtra("videoPath", videoPath);
                        startActivity(intent);
                    } else if (newVideoFile != null && imageBytes == null) {
                        // Stores the copied file's path first; the previous video at videoPath is
                        // deleted right after.
                        dbHelper.updateContact(position + 1, name, number, path, newVideoFile.toString());
                        videoDeleted = new File(videoPath).delete();
                        Intent intent = new Intent(EditActivity.this, DetailActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("number", number);
                        intent.putExtra("path", path);
                        intent.putExtra("position", position);
                        intent.putExtra("videoPath", newVideoFile.toString());
                        startActivity(intent);
                    }
                }
                // This runs on every path, including after a validation toast, so the screen
                // closes either way.
                finish();
            }
        });
    }
}
