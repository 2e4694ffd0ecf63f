/*
 * Checks that a PDF dictionary wraps its added content in << and >> lines and a stream wraps it in
 * stream and endstream lines, and that clear removes the content while the wrapping stays.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnclosedContentTest {

	@Test
	public void dictionaryAndStreamWrapTheirContentAndClearEmptiesIt() {
		Dictionary dictionary = new Dictionary();
		dictionary.addContent("/Type /Page\n");
		assertEquals("<<\n/Type /Page\n>>\n", dictionary.toPDFString());

		Stream stream = new Stream();
		stream.addContent("BT ET\n");
		assertEquals("stream\nBT ET\nendstream\n", stream.toPDFString());

		dictionary.clear();
		stream.clear();
		assertEquals("<<\n>>\n", dictionary.toPDFString());
		assertEquals("stream\nendstream\n", stream.toPDFString());
	}
}
