/*
 * Runs the screen where the user enters a name and number, may pick a profile image and must pick
 * a video, then saves a Contact through CallHistoryStore and opens MainActivity. Image and video
 * picks come back through onActivityResult under request codes 77 and 7. The image is shown cut to
 * a circle and kept as its uri string. The video is copied into a time-stamped file on external
 * storage, and that file's path is what gets saved. The Done handler reads videoFile and imagePath
 * as left there, so a contact is saved only after a video copy has succeeded. An adaptive banner
 * ad is loaded into a container when the screen is created.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

import util.PathUtils;

import model.Contact;

import data.CallHistoryStore;

public class AddNewPersonActivity extends Activity {
    private Bitmap pickedBitmap;
    /**
     * onActivityResult sets this to the copy destination and clears it when the copy throws an
     * IOException. Done refuses to save while it is null.
     */
    File videoFile;
    Uri videoUri;
    private Uri imageUri;
    ImageView profileImageView, backButton;
    EditText phoneInput, nameInput;
    CallHistoryStore personDao;
    TextView videoLabel, doneButton;
    /**
     * Starts as the default user drawable and is replaced by each picked image.
     */
    Bitmap profileBitmap;
    /**
     * Holds the picked image's uri string, not a file path. It stays null when no image is picked,
     * and that null goes into the Contact.
     */
    private String imagePath;
    final int videoRequestCode = 11;
    private AdView adView;
    LinearLayout adContainer;
    private boolean imagePickEnabled = true;

    class ImagePickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openImagePicker();
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner in the current
     * orientation. For example, 1080 px at density 2.75 gives 392.7, which the int cast cuts to
     * 392 dp.
     */
    private AdSize buildAdSize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Draws an opaque oval filling the bitmap's bounds, then draws the source with SRC_IN so only
     * pixels inside the oval keep the image. A non-square source gives an ellipse rather than a
     * circle. The input bitmap is recycled before the new one is returned.
     */
    private Bitmap toCircularBitmap(Bitmap bitmap) {
        Bitmap output =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new bitmap to transparent so the area outside the oval stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Any opaque colour works here, because SRC_IN keeps the source only where this oval has
        // alpha.
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }

    @SuppressLint("NewApi")
    private String getRealPathFromUri(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        String documentId;
        Cursor cursor;
        // Above API 23 a document uri has an id of the form "type:number" or "number". The number
        // is then looked up as a video _id. Any other uri is queried itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && DocumentsContract.isDocumentUri(this, contentUri)) {
            documentId = DocumentsContract.getDocumentId(contentUri);
            // Keeps the text after the first colon, so "video:42" becomes "42". With no colon,
            // indexOf gives -1 and the whole id is kept.
            documentId = documentId.substring(documentId.indexOf(":") + 1);
            cursor =
                    getContentResolver()
                            .query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    filePathColumn,
                                    "_id=?",
                                    new String[]{documentId},
                                    null);
        } else {
            cursor =
                    getContentResolver().query(contentUri, filePathColumn, null, null, null);
        }

        // A null cursor, an empty one or a null DATA value ends in the catch, and the method
        // returns null.
        String result = null;
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndex);
        } catch (NullPointerException | CursorIndexOutOfBoundsException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(buildAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Opens the document picker for image types. The chosen image arrives in onActivityResult with
     * request code 77.
     */
    private void openImagePicker() {
        Intent pickIntent =
                new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 77);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the image result, which is accepted only while imagePickEnabled is true. The
        // intent's data carries the picked uri.
        if (resultCode == RESULT_OK && requestCode == 77) {
            if (imagePickEnabled) {
                imageUri = data.getData();
                try {
                    // getBitmap decodes the full image. On an IOException nothing after it runs,
                    // so the view, imagePath and profileBitmap keep their previous values.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    profileImageView.setImageBitmap(toCircularBitmap(pickedBitmap));
                    // Done passes this uri string into the Contact as the image.
                    imagePath = imageUri.toString();
                    profileBitmap = pickedBitmap;
                    Log.e("TAG", "on Result values of imagepath" + imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        } else if (resultCode == RESULT_OK && requestCode == 7) {
            // Code 7 comes from the video chooser set up in onCreate.
            Log.e("TAG", "get path " + data.getData());
            // The source file is found from this uri by either PathUtils or getRealPathFromUri.
            videoUri = data.getData();
            File fileToCopy = null;

            // Below API 26 the source path comes from PathUtils. From API 26 on it comes from the
            // MediaStore query in getRealPathFromUri.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                try {
                    String sourcePath = PathUtils.getPath(this, data.getData());
                    // A video whose file can't be found is not taken.
                    if (sourcePath == null) {
                        return;
                    }
                    fileToCopy = new File(sourcePath);

                    videoFile = new File(this.videoUri.toString());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("TAG", " value get path " + getRealPathFromUri(videoUri));
                String sourcePath = getRealPathFromUri(videoUri);
                if (sourcePath == null) {
                    return;
                }
                fileToCopy = new File(sourcePath);
            }

            // Names the destination after the pick time in yyyyMMdd_HHmmss form, so two picks
            // within the same second map to the same file. FileUtils.copyFile creates the
            // destination's parent folder if it is missing.
            videoFile = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Fake Video Call/"
                            + File.separator
                            + "VID_"
                            + new SimpleDateFormat("yyyyMMdd_HHmmss")
                            .format(new Date().getTime())
                            + ".mp4");

            try {
                // If this copy throws, videoFile is cleared, so Done asks for a video again.
                FileUtils.copyFile(fileToCopy, videoFile);
                Toast.makeText(AddNewPersonActivity.this, "New Video Added..", 2000).show();
            } catch (IOException e) {
                e.printStackTrace();
                videoFile = null;
            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_person_activity);
        // The ad view is built in code and given its ad unit id before loadBannerAd, which sizes
        // and loads it.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner));
        adContainer = findViewById(R.id.adbannercontainer);
        adContainer.addView(adView);
        loadBannerAd();
        profileImageView = findViewById(R.id.userPic);
        videoLabel = findViewById(R.id.videoImageView);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);
        // Serves as the default picture until an image is picked.
        profileBitmap =
                BitmapFactory.decodeResource(getResources(), R.drawable.user);
        nameInput = findViewById(R.id.nameEdit);
        phoneInput = findViewById(R.id.phoneEdit);
        personDao = CallHistoryStore.getInstance(this);
        // Opens a chooser for any video type. Its result comes back with request code 7.
        videoLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent uploadIntent = new Intent();
                        uploadIntent.setType("video/*");
                        uploadIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(uploadIntent, "Select Video"), 7);
                    }
                });
        // Leaves the screen without saving.
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        // Checks name first, then number, then video, and each missing one stops
                        // the save with a toast. Text made only of spaces counts as filled, since
                        // it is not equal to "".
                        String nameText = nameInput.getText().toString();
                        String numberText = phoneInput.getText().toString();
                        if (nameText.equalsIgnoreCase("")) {
                            Toast.makeText(AddNewPersonActivity.this, "Please Add Name!", 2000).show();
                            return;
                        }
                        if (numberText.equalsIgnoreCase("")) {
                            Toast.makeText(AddNewPersonActivity.this, "Please Add Number!", 2000).show();
                        } else if (videoFile != null) {
                            Log.e(
                                    "TAG",
                                    "on Result values of db insert data name "
                                            + nameInput
                                            + " number "
                                            + phoneInput
                                            + " image "
                                            + imagePath
                                            + " video "
                                            + videoFile);
                            // imagePath may still be null here when no image was picked.
                            Contact newPerson =
                                    new Contact(
                                            nameInput.getText().toString(),
                                            phoneInput.getText().toString(),
                                            imagePath,
                                            videoFile.toString());
                            personDao.addPerson(newPerson);
                            // This screen is not finished here and stays under MainActivity.
                            startActivity(new Intent(AddNewPersonActivity.this, MainActivity.class));
                        } else {
                            Toast.makeText(AddNewPersonActivity.this, "Please Add Video!", 2000).show();
                        }
                    }
                });
        // Tapping the profile image opens the image picker.
        profileImageView.setOnClickListener(new ImagePickListener());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
