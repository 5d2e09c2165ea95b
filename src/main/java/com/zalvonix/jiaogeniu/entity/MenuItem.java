/*
 * Models one menu entry read from a JSON object in which every key is optional: a missing key
 * leaves its field at the Java default. The quantity num starts at 0 and never comes from JSON, so
 * it changes only through setNum and stays apart from the parsed data.
 */
package com.zalvonix.jiaogeniu.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem {
    //id, supplier_location_id,name,brief, price, cate_id, preview, is_special, collect_nums, menu_cate_name, menu_discount

    private int id;
    private int supplier_location_id;
    private String name;
    private String brief;
    private double price;
    private int cate_id;
    private String preview;
    private int is_special;
    private int collect_nums;
    private String menu_cate_name;
    private int menu_discount;
    /**
     * The constructor does not read this field, so it is 0 for every parsed item until setNum is
     * called.
     */
    private int num = 0;
    /**
     * Exposed through getState and has no setter, so it holds only what the constructor parsed.
     */
    private int status;

	/**
	 * Numeric keys other than id and supplier_location_id are read only when present and not JSON
	 * null, because JSONObject.NULL prints as "null". For example, {"price": null, "cate_id": 3}
	 * leaves price at 0.0 and sets cate_id to 3. The id and supplier_location_id checks test
	 * presence only, so a JSON null there reaches getInt, which throws JSONException.
	 */
	public MenuItem(JSONObject obj) throws JSONException {
        if (obj.has("id"))id = obj.getInt("id");
        if (obj.has("supplier_location_id"))supplier_location_id = obj.getInt("supplier_location_id");
        if (obj.has("name"))name = obj.getString("name");
        if (obj.has("brief"))brief = obj.getString("brief");
        // The same test also skips the text "null", so "price": "null" leaves price at 0.0, while
        // a numeric string such as "12.5" is parsed by getDouble into 12.5.
        if (obj.has("price") && !String.valueOf(obj.get("price")).equals("null"))price = obj.getDouble("price");
        if (obj.has("cate_id") && !String.valueOf(obj.get("cate_id")).equals("null"))cate_id = obj.getInt("cate_id");
        if (obj.has("preview"))preview = obj.getString("preview");
        if (obj.has("is_special") && !String.valueOf(obj.get("is_special")).equals("null"))is_special = obj.getInt("is_special");
        if (obj.has("collect_nums") && !String.valueOf(obj.get("collect_nums")).equals("null"))collect_nums = obj.getInt("collect_nums");
        if (obj.has("menu_cate_name"))menu_cate_name = obj.getString("menu_cate_name");
        if (obj.has("menu_discount") && !String.valueOf(obj.get("menu_discount")).equals("null"))menu_discount = obj.getInt("menu_discount");
        if(obj.has("status")&& !String.valueOf(obj.get("status")).equals("null"))status = obj.getInt("status");
    }

    public int getState() {
        return status;
    }

    public String getBrief() {
        return brief;
    }

    public int getCate_id() {
        return cate_id;
    }

    public int getCollect_nums() {
        return collect_nums;
    }

    public int getId() {
        return id;
    }

    public int getIs_special() {
        return is_special;
    }

    public String getMenu_cate_name() {
        return menu_cate_name;
    }

    public int getMenu_discount() {
        return menu_discount;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPreview() {
        return preview;
    }

    public double getPrice() {
        return price;
    }

    public int getSupplier_location_id() {
        return supplier_location_id;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCollect_nums(int collect_nums) {
        this.collect_nums = collect_nums;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_special(int is_special) {
        this.is_special = is_special;
    }

    public void setMenu_cate_name(String menu_cate_name) {
        this.menu_cate_name = menu_cate_name;
    }

    public void setMenu_discount(int menu_discount) {
        this.menu_discount = menu_discount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSupplier_location_id(int supplier_location_id) {
        this.supplier_location_id = supplier_location_id;
    }

}
