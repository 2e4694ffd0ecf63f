/*
 * Base for printable parts that hold an ordered list of string pieces, render them joined, and
 * empty them through clear.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

import java.util.ArrayList;

public abstract class List extends Base {

	protected ArrayList<String> mList;

	public List() {
		mList = new ArrayList<String>();
	}

	/**
	 * Joins the entries in insertion order with no separator between them, so ["a","b"] renders as
	 * "ab"; an empty list renders "".
	 */
	protected String renderList() {
		StringBuilder sb = new StringBuilder();
		for (int x = 0; x < mList.size(); x++) {
			sb.append(mList.get(x).toString());
		}
		return sb.toString();
	}

	public void clear() {
		mList.clear();
	}

}
