/*
 * Holds a named score record (id, name, point, avg_point) whose fields are filled from a JSON
 * object by JSONReader.jsonToObject when it is constructed.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Point implements Serializable {
    private float point;
    private int id;
    private String name;
    private float avg_point;

    /**
     * Declares JSONException. Any field the reader leaves unset keeps its Java default, 0 or null.
     */
    public Point(JSONObject json) throws JSONException {
        JSONReader.jsonToObject(json, this);
    }

    public float getAvg_point() {
        return avg_point;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPoint() {
        return point;
    }

    public void setAvg_point(float avg_point) {
        this.avg_point = avg_point;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(float point) {
        this.point = point;
    }
}
