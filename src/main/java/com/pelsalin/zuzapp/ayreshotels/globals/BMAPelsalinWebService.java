/*
 * Reads an InputStream line by line into one String, adding a newline after every line, and always
 * closes the stream; on a read error the trace is printed and the text gathered so far is
 * returned.
 */
package com.pelsalin.zuzapp.ayreshotels.globals;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BMAPelsalinWebService
{

	Context mContext;

	public BMAPelsalinWebService(Context pContext)
	{
		this.mContext = pContext;

	}

	public static String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
}
