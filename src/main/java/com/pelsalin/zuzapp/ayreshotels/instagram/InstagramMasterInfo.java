/*
 * Holds a photo list, a single InstagramPhotoData and a next_url string, written and read through
 * plain accessors with no logic of their own. next_url starts empty, while both photo fields start
 * null.
 */
package com.pelsalin.zuzapp.ayreshotels.instagram;

import java.util.ArrayList;

public class InstagramMasterInfo {
String next_url="";
InstagramPhotoData photoData;
ArrayList<InstagramPhotoData> lstPhotoData;

public InstagramPhotoData getPhotoData(){
	return photoData;
}
public void setPhotoData(InstagramPhotoData phtoData){
	this.photoData=phtoData;
}
public ArrayList<InstagramPhotoData> getLstPhotoData(){
	return lstPhotoData;
}
public void setLstPhotoData(ArrayList<InstagramPhotoData> lstphtoData){
	this.lstPhotoData=lstphtoData;
}
public String getNext_url() {
	return next_url;
}
public void setNext_url(String next_url) {
	this.next_url = next_url;
}


}
