/*
 * Holds a single tag name, taken from the required "name" key of a JSON object or set later on an
 * empty instance.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexTags {
    private String name;

    public IndexTags() {
    }

    public IndexTags(JSONObject obj) throws JSONException {
        this.name = obj.getString("name");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
