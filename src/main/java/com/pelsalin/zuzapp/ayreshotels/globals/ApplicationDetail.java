package com.pelsalin.zuzapp.ayreshotels.globals;

/**
 * One tab's ID, type and raw data; the data is a JSON string that screens such as the venue list
 * parse by tab index.
 */
public class ApplicationDetail
{
	private String _tabID = "";
	private String _tabType = "";
	private String _tabData = "";

	// _iTabID tab ID of tab.
	public String getTabID()
	{
		return _tabID;
	}

	public void setTabID(String _iTabID)
	{
		_tabID = _iTabID;
	}

	// _iTabType tab type of each Tab
	public String getTabType()
	{
		return _tabType;
	}

	public void setTabType(String _iTabType)
	{
		_tabType = _iTabType;
	}

	// _iTabData complete data of each Tab(Tab Title + Tab Type +
	// Tab ScreenTitle...)
	public String getTabData()
	{
		return _tabData;
	}

	public void setTabData(String _iTabData)
	{
		_tabData = _iTabData;
	}
}
