/*
 * Collects a new chat contact's name, number, status, avatar image and optional video, and saves
 * them as a Contact in ContactsDatabase. Picking an image uses request code 2 and then the
 * cropper, whose result sets the avatar and selectedImageUri. Picking a video uses code 7; the
 * file is copied into the app's external files folder and the copy's path is kept. The status
 * follows the radio group, and the custom text is read when saving. Create checks the number,
 * name, status and image in that order, then returns to the user list in the same way as the back
 * button.
 */
package com.zensatec.fakecall.girlfriend.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.girlfriend.fakecall.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import chat.Contact;
import chat.ContactsDatabase;
import utils.ChatUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateNewChatUserActivity extends AppCompatActivity {

    public ContactsDatabase dbHelper;
    private CircleImageView userImage;
    private ImageView backButton, selectImageButton;
    private TextView enterVideoView, createButton;
    /**
     * Saved as the contact's status: set to "online" in onCreate, then replaced by the checked
     * radio button's label, and by the custom field's text if create is pressed while the custom
     * layout is showing.
     */
    public String status;
    private RadioGroup statusRadioGroup;
    private EditText nameEdit  ,numberEdit, customStatusEdit;
    private RadioButton onlineRadio, offlineRadio, typingRadio, customRadio;
    private LinearLayout customStatusLayout, bannerAdContainer;
    /**
     * Static, so a picked image or video outlives a recreated screen; a new screen starts without
     * them, and a non-OK result of the image pick or crop clears the image.
     */
    public static Uri selectedVideoUri, selectedImageUri;
    private AdView adView;

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.625 is 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @SuppressLint("NewApi")
    private String getPathFromUri(Uri contentUri) {
        // Returns the file path from the media DATA column. A null cursor or an empty result
        // throws inside the try, the exception is swallowed, and path stays null.
        if (contentUri == null) return null;
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor;
        // Above API 23 a document Uri has an id of the form "type:id" or "id". The part after the
        // colon is looked up as a video _ID in external media. Any other Uri is queried itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && DocumentsContract.isDocumentUri(this, contentUri)) {
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            // "video:42" has its colon at index 5, so the id is "42". A bare "42" gives indexOf
            // -1; adding 1 gives 0, so the whole id is kept.
            String id = wholeID.substring(wholeID.indexOf(":") + 1);
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media._ID + "=?", new String[]{id}, null);
        } else {
            cursor = getContentResolver().query(contentUri, projection, null, null, null);
        }
        String path = null;
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (NullPointerException | CursorIndexOutOfBoundsException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    private void initViews() {
        backButton = findViewById(R.id.backbtn);
        userImage = findViewById(R.id.iv_user);
        selectImageButton = findViewById(R.id.iv_user_select);
        nameEdit = findViewById(R.id.edt_enter_name);
        numberEdit = findViewById(R.id.edt_enter_number);
        statusRadioGroup = findViewById(R.id.status_radiogroup);
        onlineRadio = findViewById(R.id.status_onine);
        offlineRadio = findViewById(R.id.status_offline);
        typingRadio = findViewById(R.id.status_typing);
        customRadio = findViewById(R.id.status_custom);
        customStatusLayout = findViewById(R.id.customalyout);
        customStatusEdit = findViewById(R.id.edt_custom_status);
        enterVideoView = findViewById(R.id.entervideo);
        createButton = findViewById(R.id.tv_create);
        bannerAdContainer = findViewById(R.id.bannerads_placement);
    }

    private void initAds() {
        // The banner is requested right after initialization starts; the empty callback means
        // nothing waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner));
        // The view is attached first; loadBannerAd gives it a size before loadAd, because an
        // AdView needs its size set before it loads.
        bannerAdContainer.addView(adView);
        loadBannerAd();
    }

    @SuppressLint("MissingPermission")
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // Request code 2 routes the result to the image branch of onActivityResult.
        startActivityForResult(Intent.createChooser(pickIntent, "Complete action using"), 2);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes handled: 2 is an image pick, 4 re-crops, 7 is a video pick, and the
        // cropper has its own code. A non-OK result for any code except 7 clears selectedImageUri,
        // so a cancelled crop leaves no image and create refuses to save.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                selectedImageUri = data.getData();
                // ChatUtils.imageUri keeps the uncropped picked Uri.
                ChatUtils.imageUri = data.getData();
                // The cropper reports back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which
                // the last branch below handles.
                CropImage.activity(selectedImageUri).start(this);
            } else if (requestCode == 4) {
                Log.e("TAG", "myURIIMAGE............." + selectedImageUri);
                // Code 4 crops whatever selectedImageUri already holds and does not read a Uri
                // from data.
                CropImage.activity(selectedImageUri).start(this);
            }  else if (requestCode == 7) {
                Log.e("TAG", "get path " + data.getData());
                selectedVideoUri = data.getData();
                Log.e("TAG", "get path " + data.getData());
                Uri fileUri = data.getData();
                String sourcePath = getPathFromUri(fileUri);
                // A video whose file can't be found keeps the picked content Uri, as a failed copy
                // does.
                if (sourcePath == null) {
                    return;
                }
                final File sourceLocation = new File(sourcePath);
                // The file is named VID_ plus a yyyyMMdd_HHmmss timestamp, so two picks in the
                // same second get the same name.
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime());
                String destLoc = "VID_" + timestamp + ".mp4";
                // The copy goes under app-specific external storage, in a subfolder named after
                // the app_name string.
                final File destinationLocation = new File(getExternalFilesDir(getString(R.string.app_name)), destLoc);
                try {
                    FileUtils.copyFile(sourceLocation, destinationLocation);
                    // The stored value is a plain absolute path parsed as a Uri with no scheme,
                    // and that string is what create saves as the video path.
                    selectedVideoUri = Uri.parse(destinationLocation.getAbsolutePath());
                    Toast.makeText(this, "New Video Added..", 2000).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                Uri resultUri = null;
                if (resultCode == RESULT_OK) {
                    resultUri = result.getUri();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                try {
                    // Decodes the cropped image at full size straight into the avatar view.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    userImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // From here on selectedImageUri points to the cropped image, not the picked one,
                // and create saves this value.
                selectedImageUri = resultUri;
            }
        } else if (requestCode != 7) {
            selectedImageUri = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the user list and finishes this screen so it is not left on the back stack. The
        // back arrow and a successful save both end here.
        startActivity(new Intent(CreateNewChatUserActivity.this, ChatChatUserListActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_chat_user);
        // A fresh start clears the static selections. A recreated screen keeps them.
        if (savedInstanceState == null) {
            selectedImageUri = null;
            selectedVideoUri = null;
        }

        initViews();
        initAds();

        // The database is opened and closed around each insert only.
        dbHelper = new ContactsDatabase(this);


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickImage();

            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The custom layout is visible only while the custom radio is checked, so its text
                // overrides the radio label.
                if (customStatusLayout.getVisibility() == View.VISIBLE) {
                    status = customStatusEdit.getText().toString();
                    Log.e("statusactive", "onClick: " + status);
                }

                // The first empty field shows its toast and stops the save. The video is optional;
                // without one the contact is saved with an empty string.
                if (numberEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateNewChatUserActivity.this, "Number should not be empty!", Toast.LENGTH_SHORT).show();

                } else if (nameEdit.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateNewChatUserActivity.this, "Name should not be empty!", Toast.LENGTH_SHORT).show();

                } else if (status.trim().isEmpty()) {
                    Toast.makeText(CreateNewChatUserActivity.this, "Status should not be empty!", Toast.LENGTH_SHORT).show();

                } else if (selectedImageUri == null) {
                    Toast.makeText(CreateNewChatUserActivity.this, " Please Upload Image click on camera button ", Toast.LENGTH_SHORT).show();
                } else {
                    Contact contact = new Contact();
                    contact.setImgPath(selectedImageUri.toString());
                    contact.setVideoPath(selectedVideoUri != null ? selectedVideoUri.toString() : "");
                    contact.setStatus(status);
                    contact.setNumber(numberEdit.getText().toString().trim());
                    contact.setName(nameEdit.getText().toString().trim());
                    dbHelper.open();
                    dbHelper.insertContact(contact);
                    dbHelper.close();
                    Toast.makeText(CreateNewChatUserActivity.this, "Contact Saved", Toast.LENGTH_SHORT).show();

                    onBackPressed();
                }
            }
        });

        // status stays "online" until the group's checked button changes, because the listener
        // fires only on a change.
        status = "online";
        statusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup myRadioGroup, int checkedId) {

                RadioButton myRadioButton = myRadioGroup.findViewById(checkedId);
                // findViewById returns null for checkedId -1, which is the value reported when the
                // group is cleared; status then keeps its previous value.
                if (myRadioButton != null) {
                    status = myRadioButton.getText().toString();
                }
                customStatusLayout.setVisibility(checkedId == R.id.status_custom ? View.VISIBLE : View.GONE);
            }
        });

        enterVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting ACTION_GET_CONTENT replaces the ACTION_PICK action set in the
                // constructor. Document Uris returned this way go through the document branch of
                // getPathFromUri.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                pickIntent.setType("video/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(pickIntent, "Select Video"), 7);
            }
        });

        // Looks up the same views again. The listeners set above stay in place because
        // findViewById returns the same view objects.
        initViews();
    }
}
