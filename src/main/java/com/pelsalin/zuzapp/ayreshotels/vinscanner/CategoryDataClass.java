/*
 * Holds one vehicle's category values as plain strings. VinDataParsingClass fills each field from
 * the first element of the matching JSON array, and a field stays null when its key is absent.
 */
package com.pelsalin.zuzapp.ayreshotels.vinscanner;

public class CategoryDataClass {
	public String VehicleSize;
	public String VehicleStyle;
	public String Market;
	public String VehicleType;

	public String getVehicleSize() {
		return VehicleSize;
	}
	public void setVehicleSize(String vehicleSize) {
		VehicleSize = vehicleSize;
	}
	public String getVehicleStyle() {
		return VehicleStyle;
	}
	public void setVehicleStyle(String vehicleStyle) {
		VehicleStyle = vehicleStyle;
	}
	public String getMarket() {
		return Market;
	}
	public void setMarket(String market) {
		Market = market;
	}
	public String getVehicleType() {
		return VehicleType;
	}
	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}


}
