package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

/**
 * Latitude/longitude box around a centre point, with the centre kept alongside the four edges.
 */
public class Range {

    private String name;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬线顶部
     */
    private double latitude_top;

    /**
     * 纬线底部
     */
    private double latitude_bottom;

    /**
     * 经线左边
     */
    private double longitude_left;

    /**
     * 经线右边
     */
    private double longitude_right;

    public Range() {

    }

    /**
     * 以给定坐标为中心，按 men 选择的档位（1、2、5）设定范围
     */
    public Range(double latitude, double longitude, int men) {
        // Only 1, 2 and 5 are handled. Any other men leaves name null and every coordinate 0.
        switch (men) {
            case 1:
                //1000米
                name = "1000米";
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 0.2 on each axis. Example: a centre of 30.0, 120.0 gives latitude
                // 29.8 to 30.2 and longitude 119.8 to 120.2.
                this.latitude_top = latitude + 0.2d;
                this.latitude_bottom = latitude - 0.2d;
                this.longitude_left = longitude - 0.2d;
                this.longitude_right = longitude + 0.2d;
                break;
            case 2:
                name = "2000米";
                //2000米
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 0.4. Example: a centre of 30.0 gives latitude_top 30.4 and
                // latitude_bottom 29.6.
                this.latitude_top = latitude + 0.4d;
                this.latitude_bottom = latitude - 0.4d;
                this.longitude_left = longitude - 0.4d;
                this.longitude_right = longitude + 0.4d;
                break;
            case 5:
                name = "5000米";
                //5000米
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 1. Example: a centre of 30.0 gives latitude_top 31.0 and
                // latitude_bottom 29.0.
                this.latitude_top = latitude + 1d;
                this.latitude_bottom = latitude - 1d;
                this.longitude_left = longitude - 1d;
                this.longitude_right = longitude + 1d;
                break;
        }
    }

    /**
     * Fields not set by JSONReader keep 0 or null, so an incomplete JSON yields a box at the
     * origin.
     */
    public Range(JSONObject jo) {
        JSONReader.jsonToObject(jo, this);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLatitude_bottom() {
        return latitude_bottom;
    }

    public double getLatitude_top() {
        return latitude_top;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLongitude_left() {
        return longitude_left;
    }

    public double getLongitude_right() {
        return longitude_right;
    }

    public String getName() {
        return name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitude_bottom(double latitude_bottom) {
        this.latitude_bottom = latitude_bottom;
    }

    public void setLatitude_top(double latitude_top) {
        this.latitude_top = latitude_top;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitude_left(double longitude_left) {
        this.longitude_left = longitude_left;
    }

    public void setLongitude_right(double longitude_right) {
        this.longitude_right = longitude_right;
    }

    public void setName(String name) {
        this.name = name;
    }

}
