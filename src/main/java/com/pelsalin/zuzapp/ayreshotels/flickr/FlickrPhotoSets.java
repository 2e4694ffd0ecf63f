package com.pelsalin.zuzapp.ayreshotels.flickr;

import java.util.ArrayList;

/**
 * One page of a user's photo sets, or the photos of one set, with the paging figures Flickr
 * returned. The values are kept as the reply's text.
 */
public class FlickrPhotoSets {

	private String total = "";
	private String page = "";
	private String per_page = "";
	private String owner = "";
	private ArrayList<PhotoSet> list = new ArrayList<PhotoSet>();

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPer_page(String per_page) {
		this.per_page = per_page;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public ArrayList<PhotoSet> getList() {
		return list;
	}

	public void setList(ArrayList<PhotoSet> list) {
		this.list = list;
	}
}
