/*
 * Holds two mutable lists, one of FlickrPhotoSets and one of PhotoSet, each starting empty; the
 * getters return the live lists and the setters replace them outright.
 */
package com.pelsalin.zuzapp.ayreshotels.flickr;

import java.util.ArrayList;

public class FlickrUserData {

	ArrayList<FlickrPhotoSets> arrFlickrPhotoSets = new ArrayList<FlickrPhotoSets>();
	ArrayList<PhotoSet> arrPhotosets = new ArrayList<PhotoSet>();

	public FlickrUserData() {

	}

	public ArrayList<FlickrPhotoSets> getArrFlickrPhotoSets() {
		return arrFlickrPhotoSets;
	}

	public void setArrFlickrPhotoSets(
			ArrayList<FlickrPhotoSets> arrFlickrPhotoSets) {
		this.arrFlickrPhotoSets = arrFlickrPhotoSets;
	}

	public ArrayList<PhotoSet> getArrPhotosets() {
		return arrPhotosets;
	}

	public void setArrPhotosets(ArrayList<PhotoSet> arrPhotosets) {
		this.arrPhotosets = arrPhotosets;
	}
}
