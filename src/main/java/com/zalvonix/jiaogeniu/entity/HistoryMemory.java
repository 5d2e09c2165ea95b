package com.zalvonix.jiaogeniu.entity;

/**
 * 历史记录: a row of the history_memory table. Type 1 is a delivery location (with its
 * coordinates), type 2 a search keyword.
 */
public class HistoryMemory {

	private int id;
	private String memory_name;
	private int type;
	private double latitude;
	private double longitude;

	public void setId(int id) {
		this.id = id;
	}

	public String getMemory_name() {
		return memory_name;
	}

	public void setMemory_name(String memory_name) {
		this.memory_name = memory_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
