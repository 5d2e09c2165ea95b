/*
 * Builds a restaurant record from a JSON object. JSONReader.jsonToObject fills the scalar fields,
 * then the constructor turns the child array into RestaurantChildType entries. Many fields are int
 * flags or counts, while score and takeaway price are floats and average price and distance are
 * strings. After construction the getters and setters only read or replace single fields; no
 * method here checks or derives any value.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantItem {

    private int id;
    private int trad_id;
    private String address;
    private int cate_id;
    private String image;
    // 配送费用
    private int  distribution_fee;
    private int  is_invoice;

    public int getDistribution_fee() {
        return distribution_fee;
    }

    public int getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(int is_invoice) {
        this.is_invoice = is_invoice;
    }

    public void setDistribution_fee(int distribution_fee) {
        this.distribution_fee = distribution_fee;
    }

    public int getMax_time() {
        return max_time;
    }

    public String getTakeaway_open_time() {
        return takeaway_open_time;
    }

    public int getTakeaway_nums() {
        return takeaway_nums;
    }

    public int getIs_activities() {
        return is_activities;
    }

    public void setIs_activities(int is_activities) {
        this.is_activities = is_activities;
    }

    /**
     * max_time, takeaway_open_time and takeaway_nums have getters but no setters, so after
     * construction no method here changes them.
     */
    private int max_time;
    private String takeaway_open_time;


    private int takeaway_nums;

    private int is_activities;


    /**
     * The is_ fields are plain ints rather than booleans, and nothing here checks their range.
     */
    private int is_new;
    private int is_brand;
    private int is_online;
	private int is_first_order_yh;
    private int is_preferential_reduce;
	private String first_order_info;
	private String preferential_reduce_info;
	private String specialty_dish;
    private int takeaway;
    private String name;
    private int one_line_order;
    /**
     * Read and written through getState and setState; there is no getStatus or setStatus.
     */
    private int status;
    private float point;
    private String avg_price_format;
    /**
     * Held as a String, so sorting or comparing by distance needs parsing first.
     */
    private String distance;
    private float takeaway_price;
    private int monthly_sales;

    /**
     * Empty, not null, right after construction when the JSON has no child key.
     */
    private ArrayList<RestaurantChildType> childList;

    /**
     * jsonToObject runs first and childList is set afterwards, so the list built from child
     * replaces any value the reader placed there.
     */
    public RestaurantItem(JSONObject jo) throws JSONException {
        JSONReader.jsonToObject(jo, this);
        childList = new ArrayList<RestaurantChildType>();
        // Defaulting to an empty array lets a missing child key skip the loop.
        JSONArray ja = new JSONArray();
        if (jo.has("child")) {
            ja = jo.getJSONArray("child");
        }
        for (int i = 0; i < ja.length(); i++) {
            // Each child element must be a JSON object. A JSONException from RestaurantChildType's
            // constructor propagates and aborts the whole build.
            RestaurantChildType r = new RestaurantChildType((JSONObject) ja.opt(i));
            childList.add(r);
        }
    }


    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getIs_brand() {
        return is_brand;
    }

    public void setIs_brand(int is_brand) {
        this.is_brand = is_brand;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getIs_first_order_yh() {
        return is_first_order_yh;
    }

    public void setIs_first_order_yh(int is_first_order_yh) {
        this.is_first_order_yh = is_first_order_yh;
    }

    public String getFirst_order_info() {
        return first_order_info;
    }

    public void setFirst_order_info(String first_order_info) {
        this.first_order_info = first_order_info;
    }

    /**
     * Returns the status field under the name state.
     */
    public int getState() {
        return status;
    }

    public void setState(int state) {
        this.status = state;
    }

    public int getIs_preferential_reduce() {
        return is_preferential_reduce;
    }

    public void setIs_preferential_reduce(int is_preferential_reduce) {
        this.is_preferential_reduce = is_preferential_reduce;
    }

    public String getPreferential_reduce_info() {
        return preferential_reduce_info;
    }

    public void setPreferential_reduce_info(String preferential_reduce_info) {
        this.preferential_reduce_info = preferential_reduce_info;
    }

    public String getAddress() {

        return address;
    }

    public String getAvg_price_format() {

        return avg_price_format;
    }

    public int getCate_id() {

        return cate_id;
    }

    public float getTakeaway_price() {

        return takeaway_price;
    }

    public void setTakeaway_price(float takeaway_price) {

        this.takeaway_price = takeaway_price;
    }

    public int getMonthly_sales() {

        return monthly_sales;
    }

    public void setMonthly_sales(int monthly_sales) {

        this.monthly_sales = monthly_sales;
    }

    /**
     * Returns the list itself, so adding or removing through it changes this item.
     */
    public ArrayList<RestaurantChildType> getChildList() {

        return childList;
    }

    public String getDistance() {

        return distance;
    }

    public int getId() {

        return id;
    }

    public String getImage() {

        return image;
    }

    public String getName() {

        return name;
    }

    public int getOne_line_order() {

        return one_line_order;
    }

    public float getPoint() {

        return point;
    }

    public String getSpecialty_dish() {

        return specialty_dish;
    }

    public int getTakeaway() {

        return takeaway;
    }

    public int getTrad_id() {

        return trad_id;
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public void setAvg_price_format(String avg_price_format) {

        this.avg_price_format = avg_price_format;
    }

    public void setCate_id(int cate_id) {

        this.cate_id = cate_id;
    }

    /**
     * Replaces the whole list; passing null makes getChildList return null.
     */
    public void setChildList(ArrayList<RestaurantChildType> childList) {

        this.childList = childList;
    }

    public void setDistance(String distance) {

        this.distance = distance;
    }

    public void setId(int id) {

        this.id = id;
    }

    public void setImage(String image) {

        this.image = image;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setOne_line_order(int one_line_order) {

        this.one_line_order = one_line_order;
    }

    public void setPoint(float point) {

        this.point = point;
    }

    public void setSpecialty_dish(String specialty_dish) {

        this.specialty_dish = specialty_dish;
    }

    public void setTakeaway(int takeaway) {

        this.takeaway = takeaway;
    }

    public void setTrad_id(int trad_id) {

        this.trad_id = trad_id;
    }

}
