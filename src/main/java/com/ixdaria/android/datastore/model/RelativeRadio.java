/*
 * Plain holder for one related radio entry; the five-argument constructor fills every field except
 * the int id, which stays 0 unless assigned directly.
 */
package com.ixdaria.android.datastore.model;

public class RelativeRadio
{
	public String name;//电台的名字
	
	
	public String radioId;//电台的ID
	
	public int id;
	
	public String picUrl;//电台的图片路径
	
	public String radioDes;//电台的描述
	
	public String relativeId;//电台的关系值
	
	public RelativeRadio(){
		
	}
	
	public RelativeRadio(String name,String picUrl,String radioId,String radioDes,String relativeId){
		this.name = name;
		this.picUrl = picUrl;
		this.radioId = radioId;
		this.radioDes = radioDes;
		this.relativeId = relativeId;
	}
}
