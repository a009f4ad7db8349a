// Stand-in for the android-crop library's com.soundcloud.android.crop.Crop, in the older form the
// app calls (public constructor, output(), setCropType()).
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intents for picking an image and cropping it to a square (or circle) through the
 * phone's picker and crop activities. Results come back to the activity's onActivityResult with
 * {@link #REQUEST_PICK} or {@link #REQUEST_CROP}.
 */
public class Crop {

    public static final int REQUEST_PICK = 9162;
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String ACTION_CROP = "com.android.camera.action.CROP";
    private static final String EXTRA_ERROR = "error";

    private final Intent cropIntent;

    public Crop(Uri source) {
        cropIntent = new Intent(ACTION_CROP);
        cropIntent.setDataAndType(source, "image/*");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
    }

    /**
     * Where the cropped image is written.
     */
    public Crop output(Uri output) {
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        cropIntent.putExtra("outputFormat", "JPEG");
        return this;
    }

    /**
     * Asks for a circular crop instead of a square one.
     */
    public Crop setCropType(boolean circle) {
        if (circle) {
            cropIntent.putExtra("circleCrop", "true");
        } else {
            cropIntent.removeExtra("circleCrop");
        }
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * The cropped image's Uri from a crop result.
     */
    public static Uri getOutput(Intent result) {
        Uri output = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output != null ? output : result.getData();
    }

    /**
     * The failure carried by a {@link #RESULT_ERROR} result.
     */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
