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
     * 以给定坐标为中心，按 level 选择的档位（1、2、5）设定范围
     */
    public Range(double latitude, double longitude, int level) {
        // Only 1, 2 and 5 are handled. Any other level leaves name null and every coordinate 0.
        switch (level) {
            case 1:
                //1000米
                name = "1000米";
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 1000 m: 0.009 degrees of latitude (one degree is about 111 km), and
                // 0.009 / cos(latitude) degrees of longitude. Example: a centre of 30.0, 120.0
                // gives latitude 29.991 to 30.009 and longitude about 119.9896 to 120.0104.
                this.latitude_top = latitude + 0.009d;
                this.latitude_bottom = latitude - 0.009d;
                this.longitude_left = longitude - 0.009d / Math.cos(Math.toRadians(latitude));
                this.longitude_right = longitude + 0.009d / Math.cos(Math.toRadians(latitude));
                break;
            case 2:
                name = "2000米";
                //2000米
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 2000 m, 0.018 degrees of latitude. Example: a centre of 30.0 gives
                // latitude_top 30.018 and latitude_bottom 29.982.
                this.latitude_top = latitude + 0.018d;
                this.latitude_bottom = latitude - 0.018d;
                this.longitude_left = longitude - 0.018d / Math.cos(Math.toRadians(latitude));
                this.longitude_right = longitude + 0.018d / Math.cos(Math.toRadians(latitude));
                break;
            case 5:
                name = "5000米";
                //5000米
                this.latitude = latitude;
                this.longitude = longitude;
                // Half-width 5000 m, 0.045 degrees of latitude. Example: a centre of 30.0 gives
                // latitude_top 30.045 and latitude_bottom 29.955.
                this.latitude_top = latitude + 0.045d;
                this.latitude_bottom = latitude - 0.045d;
                this.longitude_left = longitude - 0.045d / Math.cos(Math.toRadians(latitude));
                this.longitude_right = longitude + 0.045d / Math.cos(Math.toRadians(latitude));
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
