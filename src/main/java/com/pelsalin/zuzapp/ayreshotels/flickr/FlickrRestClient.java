package com.pelsalin.zuzapp.ayreshotels.flickr;

import android.app.Activity;

/**
 * Sign-in for Flickr calls. The screens only read public photo sets, which Flickr serves to the API
 * key alone (see FlickrAPICalls), so there is no user to sign in.
 */
public class FlickrRestClient {

	public static void setAuth(Activity activity) {
	}
}
