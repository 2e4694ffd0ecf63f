/*
 * Contract for printable parts that render to PDF text and can be emptied.
 */
package com.pelsalin.zuzapp.ayreshotels.print;

public abstract class Base {

	public abstract String toPDFString();

	public abstract void clear();

}
