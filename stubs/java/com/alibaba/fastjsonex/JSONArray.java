// Stand-in for com.alibaba.fastjsonex, a copy of fastjson under another package that no registry
// serves; it is backed by the served fastjson 1.2.83: a JSON array whose objects are fastjsonex JSONObjects.
package com.alibaba.fastjsonex;

public class JSONArray extends com.alibaba.fastjson.JSONArray {

    /** Copies raw, turning its objects into fastjsonex JSONObjects. */
    static JSONArray of(com.alibaba.fastjson.JSONArray raw) {
        JSONArray array = new JSONArray();
        for (Object item : raw) {
            if (item instanceof com.alibaba.fastjson.JSONObject && !(item instanceof JSONObject)) {
                array.add(new JSONObject((com.alibaba.fastjson.JSONObject) item));
            } else if (item instanceof com.alibaba.fastjson.JSONArray && !(item instanceof JSONArray)) {
                array.add(of((com.alibaba.fastjson.JSONArray) item));
            } else {
                array.add(item);
            }
        }
        return array;
    }
}
