/*
 * Turns one message-list entry from JSON into an object with content, sender and target user
 * fields, a time, an mlid, an optional message count and an optional list of DetailsExpres items.
 * Nine keys are required, and msg_count and parse_expres may be absent. Each element of
 * parse_expres goes to the DetailsExpres constructor in array order.
 */
package com.zalvonix.jiaogeniu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Msg_List {
    private String content;
    private int uid;
    private String user_name;
    private String user_avatar;
    private int tuid;
    private String tuser_name;
    private String tuser_avatar;
    private String time;
    private String mlid;
    private int msg_count;

    /**
     * Null when the JSON had no parse_expres key, and an empty list when the key held an empty
     * array.
     */
    private List<DetailsExpres> expres;

    /**
     * Throws JSONException if content, uid, user_name, user_avatar, tuid, tuser_name,
     * tuser_avatar, time or mlid is missing.
     */
    public Msg_List(JSONObject obj) throws JSONException {
        content = obj.getString("content");
        uid = obj.getInt("uid");
        user_name = obj.getString("user_name");
        user_avatar = obj.getString("user_avatar");
        tuid = obj.getInt("tuid");
        tuser_name = obj.getString("tuser_name");
        tuser_avatar = obj.getString("tuser_avatar");
        time = obj.getString("time");
        mlid = obj.getString("mlid");
        // Without the key, msg_count stays 0.
        if (obj.has("msg_count"))msg_count = obj.getInt("msg_count");

        // Starts empty so that, when parse_expres is absent, the loop runs zero times and never
        // touches the still-null expres list.
        JSONArray arr = new JSONArray();
        if (obj.has("parse_expres")) {
            arr = obj.getJSONArray("parse_expres");
            expres = new ArrayList<>();
        }

        for (int i = 0; i < arr.length(); i++) {
            // The element at i must be a JSON object for the cast, so a string or number element
            // throws ClassCastException; for example, two objects in parse_expres yield an expres
            // list of two items in the same order.
            DetailsExpres item = new DetailsExpres((JSONObject) arr.opt(i));
            expres.add(item);
        }

    }

    public String getContent() {
        return content;
    }

    public List<DetailsExpres> getExpres() {
        return expres;
    }

    public String getMlid() {
        return mlid;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public String getTime() {
        return time;
    }

    public int getTuid() {
        return tuid;
    }

    public String getTuser_avatar() {
        return tuser_avatar;
    }

    public String getTuser_name() {
        return tuser_name;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpres(List<DetailsExpres> expres) {
        this.expres = expres;
    }

    public void setMlid(String mlid) {
        this.mlid = mlid;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    public void setTuser_avatar(String tuser_avatar) {
        this.tuser_avatar = tuser_avatar;
    }

    public void setTuser_name(String tuser_name) {
        this.tuser_name = tuser_name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
