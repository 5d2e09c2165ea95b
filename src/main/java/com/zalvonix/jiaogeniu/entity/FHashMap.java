/*
 * Copies every top-level key of a JSONObject into a String-keyed HashMap, so the values can be
 * read with ordinary map calls and the map can be serialized.
 */
package com.zalvonix.jiaogeniu.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FHashMap extends HashMap<String, Object> implements Serializable {

    private static final long serialVersionUID = 8238605355215192708L;

    public FHashMap(){
    	
    }

    /**
     * Values are stored as JSONObject.get returns them, so nested objects and arrays stay org.json
     * types and JSON null is stored as JSONObject.NULL; a key whose read throws is logged and
     * skipped while the rest are still copied.
     */
    public FHashMap(JSONObject obj){
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()){
            try {
                String key = iterator.next();
                Object value = obj.get(key);
                put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
