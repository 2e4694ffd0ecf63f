package com.pelsalin.zuzapp.ayreshotels.globals;

import java.io.BufferedInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches and parses feed XML. The parser is not namespace aware, so prefixed tags such as
 * "media:content" are found under their full names.
 */
public class XMLParser
{
	/**
	 * Returns the body decoded as UTF-8, or "" on any failure.
	 */
	public String getXmlFromUrl(String url)
	{
		String xml = "";
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			xml = IOUtils.toString(new BufferedInputStream(conn.getInputStream()), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Returns null for null, empty or malformed XML.
	 */
	public Document getDomElement(String xml)
	{
		if (xml == null || xml.length() == 0)
		{
			return null;
		}
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Text of the first descendant element named tagName, or the literal "" when there is none.
	 */
	public String getValue(Element item, String tagName)
	{
		if (item == null)
		{
			return "";
		}
		NodeList nodes = item.getElementsByTagName(tagName);
		if (nodes.getLength() == 0)
		{
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Node child = nodes.item(0).getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				text.append(child.getNodeValue());
			}
		}
		return text.length() == 0 ? "" : text.toString();
	}
}
