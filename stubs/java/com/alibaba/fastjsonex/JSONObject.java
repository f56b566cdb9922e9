// Stand-in for com.alibaba.fastjsonex, a copy of fastjson under another package that no registry
// serves; it is backed by the served fastjson 1.2.83: a JSON object.
package com.alibaba.fastjsonex;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
