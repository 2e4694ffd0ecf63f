/*
 * Holds a content type's display name and whether it has sub-menus.
 */
package com.pelsalin.zuzapp.ayreshotels.vimeo;

public class VimeoTypeData{
	public String strTypeName;
	public boolean hasSubMenus;
	
	public VimeoTypeData(){
		strTypeName="";
		hasSubMenus=false;
	}
}
