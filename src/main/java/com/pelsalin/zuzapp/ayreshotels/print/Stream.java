/*
 * Makes content enclosed by the stream and endstream keywords, set through its parent class.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

public class Stream extends EnclosedContent {

	public Stream() {
		setBeginKeyword("stream", false, true);
		setEndKeyword("endstream", false, true);
	}

}
