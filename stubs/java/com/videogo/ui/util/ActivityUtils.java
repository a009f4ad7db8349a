// Stand-in for the Ezviz demo app's ActivityUtils. The Ezviz sign-in page belongs to the Ezviz
// SDK, which is absent, so a sign-in request only tells the user it is not available and the
// account stays signed out.
package com.videogo.ui.util;

import android.app.Activity;
import android.widget.Toast;

public class ActivityUtils {

    /** An expired or missing Ezviz session asks for a new sign-in. */
    public static void handleSessionException(Activity activity) {
        goToLoginAgain(activity);
    }

    public static void goToLoginAgain(Activity activity) {
        Toast.makeText(activity, "Ezviz sign-in is not available", Toast.LENGTH_SHORT).show();
    }
}
