/*
 * Makes content enclosed by the << and >> delimiters, set as the begin and end keywords of its
 * parent class.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

public class Dictionary extends EnclosedContent {

	public Dictionary() {
		setBeginKeyword("<<", false, true);
		setEndKeyword(">>", false, true);
	}
}
