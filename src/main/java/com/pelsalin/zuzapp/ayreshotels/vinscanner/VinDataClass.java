/*
 * Holds one decoded vehicle as strings plus a list of category records. Both parse methods in
 * VinDataParsingClass fill it, and only BodyClass and the category list start non-null, so unset
 * fields read as null.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import java.util.ArrayList;
import java.util.List;

public class VinDataClass {
	public String Year;
	public String MakeName;
	public String ModelName;
	public String TransmissionType;
	public String EngineType;
	public String BodyClass = "";

	/**
	 * setCategoryData stores the caller's list itself, not a copy, so later changes to that list
	 * show here.
	 */
	public List<CategoryDataClass> CategoryDataGroup = new ArrayList<CategoryDataClass>();

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getMakeName() {
		return MakeName;
	}

	public void setMakeName(String makeName) {
		MakeName = makeName;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public String getTransmissionType() {
		return TransmissionType;
	}

	public void setTransmissionType(String transmissionType) {
		TransmissionType = transmissionType;
	}

	public String getEngineType() {
		return EngineType;
	}

	public void setEngineType(String engineType) {
		EngineType = engineType;
	}

	public String getBodyClass() {
		return BodyClass;
	}

	public void setBodayClass(String bodayClass) {
		BodyClass = bodayClass;
	}

	public List<CategoryDataClass> getCategoryData() {
		return CategoryDataGroup;
	}

	public void setCategoryData(List<CategoryDataClass> myArrayList) {
		CategoryDataGroup = myArrayList;
	}

}
