/*
 * Fetches decoder JSON from VinDecoderAppConfig.VinApi and turns it into VinDataClass records.
 * parseVINData reads a Results array of flat objects and returns one record, while getDomainData
 * reads a styleHolder array with nested categories and publishes the list through VinAllDataClass.
 * Both make a blocking network call through HttpClass, so VinApi must be set first and the calls
 * must run off the main thread.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VinDataParsingClass {

	/**
	 * Raw body of the latest response from either method, overwritten on every call.
	 */
	public static String Result;

	/**
	 * getDomainData assigns styleholder and Category on each call; being static, they keep the
	 * last parsed values between calls.
	 */
	static JSONArray  styleholder,vehicle_size,vehicle_style,market,vehicle_type;
	static JSONObject Category,Media;
	
	public static int count=0;
	public static int count_thumb=0;
	public static int count_desc=0;
	
	String Url;

	

	public static VinDataClass parseVINData() {

		// Stays null if the request fails, the JSON cannot be parsed, or Results is missing or
		// empty.
		VinDataClass vinData = null;
		try {

			Result = HttpClass.getJSONfromURL(VinDecoderAppConfig.VinApi);

			// A failed request leaves Result empty, which makes this constructor throw
			// JSONException; the catch below then returns null.
			JSONObject jsonobj = new JSONObject(Result);

			if (jsonobj != null) {
				if (jsonobj.has("Results")) {
					JSONArray jsonarr = jsonobj.getJSONArray("Results");
					// A new record is made for each element, so only the last one is returned;
					// with three entries, entries 0 and 1 are discarded.
					for (int i = 0; i < jsonarr.length(); i++) {
						vinData = new VinDataClass();
						JSONObject job = jsonarr.getJSONObject(i);

						if (job != null) {
							// getString throws when a key is missing, which stops the loop and
							// returns the current vinData, possibly only partly filled.
							vinData.setBodayClass(job.getString("BodyClass"));
							vinData.setEngineType(job.getString("EngineConfiguration"));
							vinData.setMakeName(job.getString("Make"));
							vinData.setModelName(job.getString("Model"));
							vinData.setTransmissionType(job.getString("TransmissionStyle"));
							vinData.setYear(job.getString("ModelYear"));
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vinData;
	}

	@SuppressLint("LongLogTag")
	public static void getDomainData() {

		Result = HttpClass.getJSONfromURL(VinDecoderAppConfig.VinApi);
		Log.e("VinDataParsingClass", Result);

		
		try {
			JSONObject jsonobj = new JSONObject(Result);
			// Without styleHolder nothing is parsed and the previously stored list is left
			// unchanged.
			if(jsonobj.has(VIN_Global.STYLEHOLDER)){
				styleholder = jsonobj.getJSONArray(VIN_Global.STYLEHOLDER);
				
				
				// setHolderList writes the static VinAllDataClass.VinData, so this instance only
				// serves to call it.
				VinAllDataClass Alldata = new VinAllDataClass();
				List<VinDataClass> Vin_list = new ArrayList<VinDataClass>();
				for(int i=0;i<styleholder.length();i++){
					VinDataClass vinData = new VinDataClass();
						JSONObject vinObj = styleholder.getJSONObject(i);
						
						// Each field is set only when its key exists, so a missing key leaves that
						// field null.
						if(vinObj.has(VIN_Global.YEAR)){
							vinData.setYear(vinObj.getString(VIN_Global.YEAR));
							Log.e("vinData.getYear()",vinData.getYear());
						}	
						
						if(vinObj.has(VIN_Global.MAKE_NAME)){
							vinData.setMakeName(vinObj.getString(VIN_Global.MAKE_NAME));
							Log.e("vinData.getMakeName()",vinData.getMakeName());
						}
							
						
						if(vinObj.has(VIN_Global.MODEL_NAME)){
							vinData.setModelName(vinObj.getString(VIN_Global.MODEL_NAME));
							Log.e("vinData.getModelName()",vinData.getModelName());
						}
							
						
						if(vinObj.has(VIN_Global.TRANSMISSION_TYPE)){
							vinData.setTransmissionType(vinObj.getString(VIN_Global.TRANSMISSION_TYPE));
							Log.e("vinData.getTransmissionType()",vinData.getTransmissionType());
						}
							
						
						if(vinObj.has(VIN_Global.ENGINE_TYPE)){
							vinData.setEngineType(vinObj.getString(VIN_Global.ENGINE_TYPE));
							Log.e("vinData.getEngineType()",vinData.getEngineType());
						}
							
						
						List<CategoryDataClass> cat_list = new ArrayList<CategoryDataClass>();
						
						// At most one CategoryDataClass is added per vehicle, so cat_list holds
						// zero or one entry.
						if(vinObj.has(VIN_Global.CATEGORIES)){
							CategoryDataClass CatData = new CategoryDataClass();
							Category = vinObj.getJSONObject(VIN_Global.CATEGORIES);
							
							if(Category.has(VIN_Global.VEHICLE_SIZE)){
								// Only the first element of each category array is kept; a Vehicle
								// Size array of two values stores just the first. An empty array
								// makes getString(0) throw, ending the whole parse.
								CatData.setVehicleSize(Category.getJSONArray(VIN_Global.VEHICLE_SIZE).getString(0));
								Log.e("CatData.setVehicleSize",CatData.getVehicleSize());
							}
								
							
							if(Category.has(VIN_Global.VEHICLE_STYLE)){
								CatData.setVehicleStyle(Category.getJSONArray(VIN_Global.VEHICLE_STYLE).getString(0));
								Log.e("CatData.setVehicleStyle",CatData.getVehicleStyle());
							}
								
							
							if(Category.has(VIN_Global.MARKET)){
								CatData.setMarket(Category.getJSONArray(VIN_Global.MARKET).getString(0));
								Log.e("CatData.setMarket",CatData.getMarket());
								}
							
							
							if(Category.has(VIN_Global.VEHICLE_TYPE)){
								CatData.setVehicleType(Category.getJSONArray(VIN_Global.VEHICLE_TYPE).getString(0));
								Log.e("CatData.setVehicleType",CatData.getVehicleType());
							}
								cat_list.add(CatData);
							
						}
						
						vinData.setCategoryData(cat_list);
						Vin_list.add(vinData);
				}
				// Published only after every entry parses; an exception partway jumps to the catch
				// and leaves the previous list in place.
				Alldata.setHolderList(Vin_list);
				
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
