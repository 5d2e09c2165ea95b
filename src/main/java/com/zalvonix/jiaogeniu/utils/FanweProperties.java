/*
 * Properties whose getProperty builds "server_url" from the host, domain and api entries, dropping
 * the host and its dot when host is empty, and returns "0" for an empty "user_id".
 */
package com.zalvonix.jiaogeniu.utils;

import java.util.Properties;

public class FanweProperties extends Properties {
	@Override
	public String getProperty(final String key) {
		if (key.equals("server_url")) {
			if ("".equalsIgnoreCase(super.getProperty("host")))
				return "http://" + super.getProperty("domain") + "/" + super.getProperty("api");
			else
				return "http://" + super.getProperty("host") + "." + super.getProperty("domain") + "/" + super.getProperty("api");
		} else if(key.equals("user_id")){
			if("".equalsIgnoreCase(super.getProperty(key)))
				return "0";
			else
				return super.getProperty(key);
		} else
			return super.getProperty(key);
	}
}
