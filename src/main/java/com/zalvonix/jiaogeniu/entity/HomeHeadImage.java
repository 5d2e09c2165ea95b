/*
 * Builds a home-page banner entry from JSON. The fields id, name, img and type are always read,
 * and type then decides which keys of the nested "data" object are copied. Each type group fills
 * only its own fields and leaves the others at their defaults, so url, cid, count, tags, share_id,
 * cate_id, cate_name and data_id each hold a value only for the type that sets them.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHeadImage {
    private int id;
    private String name;
    private String img;
    private int type;
    private String url;

    private int cate_id;
    private String cate_name;

    private int cid;
    private int count;
    private List<String> tags;
    private int data_id;

    private int share_id;

    /**
     * Any type that reads from "data" needs that key, or getJSONObject throws JSONException; types
     * other than 1, 2, 8, 9, 10, 12 and 14 to 18 need no "data" at all.
     */
    public HomeHeadImage(JSONObject obj) throws JSONException {
        id = obj.getInt("id");
        name = obj.getString("name");
        img = obj.getString("img");
        type = obj.getInt("type");
        if(type==2){
            JSONObject data = obj.getJSONObject("data");
            url = data.getString("url");
        }

        // Starts as an empty array so the copy loop below runs zero times for every type but 1;
        // tags therefore stays null unless type is 1.
        JSONArray tagsArray = new JSONArray();
        if (type==1){
            JSONObject data = obj.getJSONObject("data");
            cid = data.getInt("cid");
            count = data.getInt("count");
            tags = new ArrayList<String>();
            tagsArray = data.getJSONArray("tags");
        }
        // Each tag is cast to String, so a numeric or object tag throws ClassCastException; for
        // example, type 1 with tags ["a","b"] gives a list of size 2.
        for (int i=0;i<tagsArray.length();i++){
            tags.add((String) tagsArray.get(i));
        }

        if(type==8){
            JSONObject data = obj.getJSONObject("data");
            share_id = data.getInt("share_id");
        }
        if(type==9||type==10||type==12){
            JSONObject data = obj.getJSONObject("data");
            cate_id = data.getInt("cate_id");
            cate_name = data.getString("cate_name");
        }
        if(type==16||type==14||type==15||type==17||type==18){
            JSONObject data = obj.getJSONObject("data");
            data_id = data.getInt("data_id");
        }


    }

    /**
     * Leaves every field at its default (0 or null) for filling through the setters.
     */
    public HomeHeadImage() {

    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCid() {
        return cid;
    }

    public int getCount() {
        return count;
    }

    public int getData_id() {
        return data_id;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getShare_id() {
        return share_id;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShare_id(int share_id) {
        this.share_id = share_id;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
