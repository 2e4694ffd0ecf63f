package com.pelsalin.zuzapp.ayreshotels.picasa;

/**
 * One photo of a Picasa album: its id, title, last update and file URL (the entry's content.src).
 */
public class PicasaAlbumPhotos
{
	private String imageId;
	private String imageTitle;
	private String imageDate;
	private String imageUrl;

	public void setImageId(String imageId)
	{
		this.imageId = imageId;
	}

	public String getImageTitle()
	{
		return imageTitle;
	}

	public void setImageTitle(String imageTitle)
	{
		this.imageTitle = imageTitle;
	}

	public String getImageDate()
	{
		return imageDate;
	}

	public void setImageDate(String imageDate)
	{
		this.imageDate = imageDate;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
