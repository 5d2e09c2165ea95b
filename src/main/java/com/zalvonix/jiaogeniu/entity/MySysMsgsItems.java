/*
 * Splits a JSON response into a list of system messages and a list of message-list entries, each
 * element built by its own model class. A list stays null when its key is absent or holds JSON
 * null.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySysMsgsItems {
	private List<Sys_Msgs> Sys_MsgsList ;
	private List<Msg_List> Msg_List ;
	public MySysMsgsItems(JSONObject obj) throws JSONException
	{
		if (obj.has("sys_msgs") && !obj.isNull("sys_msgs"))
		{
			Sys_MsgsList = new ArrayList<Sys_Msgs>();
			// The array is fetched again on each pass, and each element is cast to JSONObject
			// before it is parsed.
			for (int i = 0; i < obj.getJSONArray("sys_msgs").length(); i++) 
			{
				Sys_MsgsList.add(new Sys_Msgs((JSONObject)obj.getJSONArray("sys_msgs").opt(i)));
			}
		}
		if (obj.has("msg_list") && !obj.isNull("msg_list"))
		{
			Msg_List = new ArrayList<Msg_List>();
			for (int i = 0; i < obj.getJSONArray("msg_list").length(); i++) 
			{
				Msg_List.add(new Msg_List((JSONObject)obj.getJSONArray("msg_list").opt(i)));
			}
		}
	}
	
	public List<Msg_List> getMsg_List()
	{
		return Msg_List;
	}
	
	public List<Sys_Msgs> getSys_MsgsList()
	{
		return Sys_MsgsList;
	}
	
	public void setMsg_List(List<Msg_List> msg_List)
	{
		Msg_List = msg_List;
	}
	
	public void setSys_MsgsList(List<Sys_Msgs> sys_MsgsList)
	{
		Sys_MsgsList = sys_MsgsList;
	}
	
}
