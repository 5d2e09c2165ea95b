/*
 * Holds a merchant record: id, name, brief, address, logo, city, brand, comment count,
 * coordinates, distance, phone and the is_dy flag. Instances are built either empty or from a JSON
 * object, and in the second case every field value comes from JSONReader.jsonToObject.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Merchant
{
	private String          id;							//id
	private String          name;
	private String          brief;
	private String			address;//地址
	private String			logo;
	private String			city_name;
	private int             brand_id;		//品牌
	private int             comment_count;						//评论数
	/**
	 * The coordinates are doubles while distance is an int, so that field cannot hold a fractional
	 * distance.
	 */
	private double			xpoint;
	private double			ypoint;
	private int				distance;
	private String			tel;
	private int				is_dy;//是否订阅
	
	/**
	 * Leaves all fields at the Java defaults: null strings and zero numbers.
	 */
	public Merchant()
	{
	}
	/**
	 * Reads no key itself; the JSON object and this instance go to JSONReader.jsonToObject, and
	 * the declared JSONException must be handled by the caller.
	 */
	public Merchant(JSONObject obj)throws JSONException
	{
		JSONReader.jsonToObject(obj, this);
	}
	public String getAddress()
	{
		return address;
	}
	public int getBrand_id()
	{
		return brand_id;
	}
	public String getBrief()
	{
		return brief;
	}
	public String getCity_name()
	{
		return city_name;
	}
	public int getComment_count()
	{
		return comment_count;
	}
	public int getDistance()
	{
		return distance;
	}
	public String getId()
	{
		return id;
	}
	public int getIs_dy()
	{
		return is_dy;
	}
	public String getLogo()
	{
		return logo;
	}
	public String getName()
	{
		return name;
	}
	public String getTel()
	{
		return tel;
	}
	public double getXpoint()
	{
		return xpoint;
	}
	public double getYpoint()
	{
		return ypoint;
	}
	public void setAddress(String address)
	{
		this.address = address;
	}
	public void setBrand_id(int brand_id)
	{
		this.brand_id = brand_id;
	}
	public void setBrief(String brief)
	{
		this.brief = brief;
	}
	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}
	public void setComment_count(int comment_count)
	{
		this.comment_count = comment_count;
	}
	public void setDistance(int distance)
	{
		this.distance = distance;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public void setIs_dy(int is_dy)
	{
		this.is_dy = is_dy;
	}
	public void setLogo(String logo)
	{
		this.logo = logo;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public void setTel(String tel)
	{
		this.tel = tel;
	}
	public void setXpoint(double xpoint)
	{
		this.xpoint = xpoint;
	}
	public void setYpoint(double ypoint)
	{
		this.ypoint = ypoint;
	}

	
	
}
