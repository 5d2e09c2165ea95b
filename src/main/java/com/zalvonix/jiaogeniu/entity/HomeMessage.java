/*
 * Builds a home-page list entry from JSON with the same type-driven reading as HomeHeadImage, plus
 * the is_hot and is_new flags and the desc and vice_name texts. Eight top-level keys are required
 * for every entry, and type selects which keys of the nested "data" object are copied; fields that
 * belong to other types keep their defaults. Here id is read as a String rather than an int.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMessage {
    private String id;
    private String name;
    private String img;
    private int type;
    private int is_hot;
    private int is_new;
    private String desc;
    private String vice_name;
    private String url;

    private int cate_id;
    private String cate_name;

    private int cid;
    private int count;
    private List<String> tags;
    private int data_id;

    private int share_id;

    /**
     * The keys id, name, img, type, is_hot, is_new, desc and vice_name must all exist, or
     * JSONException is thrown before any type-specific data is read.
     */
    public HomeMessage(JSONObject obj) throws JSONException {
        id = obj.getString("id");
        name = obj.getString("name");
        img = obj.getString("img");
        type = obj.getInt("type");
        is_hot = obj.getInt("is_hot");
        is_new = obj.getInt("is_new");
        desc = obj.getString("desc");
        vice_name = obj.getString("vice_name");

        // Empty by default so the loop is skipped unless type is 1, which is also the only case
        // that creates the tags list; for every other type getTags returns null.
        JSONArray tagsArray = new JSONArray();
        if (type==1){
            JSONObject data = obj.getJSONObject("data");
            cid = data.getInt("cid");
            count = data.getInt("count");
            tags = new ArrayList<String>();
            tagsArray = data.getJSONArray("tags");
        }
        // For example, type 1 with "tags": ["x","y","z"] leaves tags holding three strings, while
        // count is read separately from "count" and is not compared with the list size.
        for (int i=0;i<tagsArray.length();i++){
            tags.add((String) tagsArray.get(i));
        }
        // Types 9, 10 and 12 share the category fields; each type-specific block fetches "data"
        // again, so the key must exist for that type.
        if(type==9||type==10||type==12){
            JSONObject data = obj.getJSONObject("data");
            cate_id = data.getInt("cate_id");
            cate_name = data.getString("cate_name");
        }

        if(type==2){
            JSONObject data = obj.getJSONObject("data");
            url = data.getString("url");
        }
        // Types 14 through 18 use only data_id; the order of these checks does not matter because
        // each type value matches at most one block.
        if(type==16||type==14||type==15||type==17||type==18){
            JSONObject data = obj.getJSONObject("data");
            data_id = data.getInt("data_id");
        }
        if(type==8){
            JSONObject data = obj.getJSONObject("data");
            share_id = data.getInt("share_id");
        }

    }

    /**
     * Leaves all fields at their defaults for filling through the setters.
     */
    public HomeMessage() {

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

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getIs_new() {
        return is_new;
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

    public String getVice_name() {
        return vice_name;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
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

    public void setVice_name(String vice_name) {
        this.vice_name = vice_name;
    }
}
