/*
 * Keeps the decoded vehicle list in a static field, so the instance setter replaces the list every
 * caller sees.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import java.util.ArrayList;
import java.util.List;

public class VinAllDataClass {
	public static List<VinDataClass> VinData = new ArrayList<VinDataClass>();

	public static List<VinDataClass> getHolderList() {
		return VinData;
	}

	public void setHolderList(List<VinDataClass> vinData) {
		VinData = vinData;
	}

}
