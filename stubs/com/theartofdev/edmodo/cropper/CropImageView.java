// A small replacement for the image cropper library: only the crop result, which is all the
// code uses of CropImageView.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * Not a view here; the real CropImageView is an Android view showing the crop frame.
 */
public class CropImageView {

    /**
     * The Uri of the cropped picture, or the error that stopped the crop.
     */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
