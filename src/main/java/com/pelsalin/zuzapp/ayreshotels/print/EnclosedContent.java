/*
 * Builds one PDF string from a begin keyword, the appended content and an end keyword; both
 * keywords are empty until set.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

/**
 * Content written between a begin and an end keyword, each optionally on a line of its own.
 */
public class EnclosedContent extends Base {

	protected String mBegin;
	protected String mEnd;
	protected StringBuilder mContent;

	public EnclosedContent() {
		mBegin = "";
		mEnd = "";
		mContent = new StringBuilder();
	}

	/**
	 * For example, keyword("begin", true, true) gives "\nbegin\n", and with both flags false the
	 * value comes back unchanged.
	 */
	private static String keyword(String Value, boolean NewLineBefore, boolean NewLineAfter) {
		return (NewLineBefore ? "\n" : "") + Value + (NewLineAfter ? "\n" : "");
	}

	public void setBeginKeyword(String Value, boolean NewLineBefore, boolean NewLineAfter) {
		mBegin = keyword(Value, NewLineBefore, NewLineAfter);
	}

	public void setEndKeyword(String Value, boolean NewLineBefore, boolean NewLineAfter) {
		mEnd = keyword(Value, NewLineBefore, NewLineAfter);
	}

	public void addContent(String Value) {
		mContent.append(Value);
	}

	@Override
	public String toPDFString() {
		return mBegin + mContent.toString() + mEnd;
	}

	@Override
	public void clear() {
		// Only the content is emptied; the begin and end keywords stay for the next toPDFString.
		mContent.setLength(0);
	}

}
