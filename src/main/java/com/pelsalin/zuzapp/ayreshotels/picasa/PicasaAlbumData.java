package com.pelsalin.zuzapp.ayreshotels.picasa;

import java.util.ArrayList;

/**
 * One album of a Picasa user as the user feed lists it. The photos are fetched
 * separately, a page of albums at a time, so the list stays empty until its album's turn.
 */
public class PicasaAlbumData
{
	private String albumID;
	private String albumName;
	private String title;
	private String numberOfPhotos;
	private String updated_date;
	private String albumImage;
	private String albumThumb;
	private ArrayList<PicasaAlbumPhotos> picasaUserAlbumPhotos = new ArrayList<PicasaAlbumPhotos>();

	public String getAlbumID()
	{
		return albumID;
	}

	public void setAlbumID(String albumID)
	{
		this.albumID = albumID;
	}

	public String getAlbumName()
	{
		return albumName;
	}

	public void setAlbumName(String albumName)
	{
		this.albumName = albumName;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getNumberOfPhotos()
	{
		return numberOfPhotos;
	}

	public void setNumberOfPhotos(String numberOfPhotos)
	{
		this.numberOfPhotos = numberOfPhotos;
	}

	public void setUpdated_date(String updated_date)
	{
		this.updated_date = updated_date;
	}

	public void setAlbumImage(String albumImage)
	{
		this.albumImage = albumImage;
	}

	public String getAlbumThumb()
	{
		return albumThumb;
	}

	public void setAlbumThumb(String albumThumb)
	{
		this.albumThumb = albumThumb;
	}

	public ArrayList<PicasaAlbumPhotos> getPicasaUserAlbumPhotos()
	{
		return picasaUserAlbumPhotos;
	}

	public void setPicasaUserAlbumPhotos(ArrayList<PicasaAlbumPhotos> picasaUserAlbumPhotos)
	{
		this.picasaUserAlbumPhotos = picasaUserAlbumPhotos;
	}
}
