// Stand-in for the Facebook Android SDK's com.facebook.share.widget.ShareDialog; the app only
// constructs it.
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }
}
