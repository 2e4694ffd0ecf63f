// Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk (a sign-in service that can't be
// had here): only the member the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** The stand-in needs nothing set up. */
    public static void sdkInitialize(Context context) {
    }
}
