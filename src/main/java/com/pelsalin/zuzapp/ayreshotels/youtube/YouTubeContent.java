package com.pelsalin.zuzapp.ayreshotels.youtube;

/**
 * Holds the fields of one video. Every field starts as an empty string rather than null, so unset
 * values read as "". The fields are public, so the setters are optional. A setter given null
 * stores null.
 */
public class YouTubeContent {
	
	public String strTubeId="";
	public String strTubeUploaded="";
	public String strTubeUpdated="";
	public String strTubeCategory="";
	public String strTitle="";
	public String strTubeDescription="";
	public String strTubeThumbnail="";
	public String strTubeDuration="";
	public String strTubeContentURL="";
	
	/**
	 * @param strTubeId the strTubeId to set
	 */
	public void setStrTubeId(String strTubeId) {
		this.strTubeId = strTubeId;
	}
	/**
	 * @param strTubeUploaded the strTubeUploaded to set
	 */
	public void setStrTubeUploaded(String strTubeUploaded) {
		this.strTubeUploaded = strTubeUploaded;
	}
	/**
	 * @param strTubeUpdated the strTubeUpdated to set
	 */
	public void setStrTubeUpdated(String strTubeUpdated) {
		this.strTubeUpdated = strTubeUpdated;
	}
	/**
	 * @param strTubeCategory the strTubeCategory to set
	 */
	public void setStrTubeCategory(String strTubeCategory) {
		this.strTubeCategory = strTubeCategory;
	}
	/**
	 * @param strTitle the strTitle to set
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	/**
	 * @param strTubeDescription the strTubeDescription to set
	 */
	public void setStrTubeDescription(String strTubeDescription) {
		this.strTubeDescription = strTubeDescription;
	}
	/**
	 * @param strTubeThumbnail the strTubeThumbnail to set
	 */
	public void setStrTubeThumbnail(String strTubeThumbnail) {
		this.strTubeThumbnail = strTubeThumbnail;
	}
	/**
	 * @param strTubeDuration the strTubeDuration to set
	 */
	public void setStrTubeDuration(String strTubeDuration) {
		this.strTubeDuration = strTubeDuration;
	}
	/**
	 * @param strTubeContentURL the strTubeContentURL to set
	 */
	public void setStrTubeContentURL(String strTubeContentURL) {
		this.strTubeContentURL = strTubeContentURL;
	}
	
	
	


}
