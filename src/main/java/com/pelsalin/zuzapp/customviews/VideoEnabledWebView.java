package com.pelsalin.zuzapp.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the post and video pages. It is a plain WebView; a VideoEnabledWebChromeClient
 * set on it shows the page's HTML5 video full screen.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
