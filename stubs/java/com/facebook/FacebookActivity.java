// Stand-in for the Facebook Android SDK's com.facebook.FacebookActivity, the screen where the user
// logs in. Plain: the login is granted at once (RESULT_OK), as a completed login would be.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
