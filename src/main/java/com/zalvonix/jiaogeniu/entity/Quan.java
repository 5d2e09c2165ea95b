/*
 * An id-and-name pair that is filled from JSON through JSONReader.jsonToObject, or left at its
 * defaults by the no-argument constructor.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Quan {

    private int id;
    private String name;

    /**
     * Leaves id at 0 and name null for the caller to set.
     */
    public Quan(){

    }

    public Quan(JSONObject json) throws JSONException{

        JSONReader.jsonToObject(json, this);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
