package com.pelsalin.zuzapp.ayreshotels.picasa;

import java.util.ArrayList;

/**
 * A Picasa user from the user feed: the numeric id the album feeds need, the author's
 * name, the number of albums and the albums.
 */
public class PicasaUserData
{
	private String userid;
	private String author;
	private String total_results;
	private ArrayList<PicasaAlbumData> lstPicasaAlbums = new ArrayList<PicasaAlbumData>();

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getTotal_results()
	{
		return total_results;
	}

	public void setTotal_results(String total_results)
	{
		this.total_results = total_results;
	}

	public ArrayList<PicasaAlbumData> getLstPicasaAlbums()
	{
		return lstPicasaAlbums;
	}

	public void setLstPicasaAlbums(ArrayList<PicasaAlbumData> lstPicasaAlbums)
	{
		this.lstPicasaAlbums = lstPicasaAlbums;
	}
}
