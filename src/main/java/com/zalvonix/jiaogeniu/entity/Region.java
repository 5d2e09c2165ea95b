/*
 * A town entry kept as map entries; its text form is the string of its name entry.
 */
package com.zalvonix.jiaogeniu.entity;

/**
 * 地镇实体
 *
 */
public class Region extends FHashMap {
	private static final long serialVersionUID = 1L;
	@Override
	public String toString() {
		return get("name").toString();
	}
}
