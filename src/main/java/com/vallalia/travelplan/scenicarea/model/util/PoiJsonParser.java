package com.vallalia.travelplan.scenicarea.model.util;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Reads a map answer into a SaMapPoi of the asked class: the answer's own fields (city, bounds...)
 * give the container, and each entry of its "list" becomes one element of the same class.
 */
public final class PoiJsonParser {
    private PoiJsonParser() {
    }

    /**
     * Null for a null node or one that doesn't map; entries that don't map are left out.
     */
    public static <T extends SaMapPoi> T parsePoi(ObjectNode node, Class<T> classType) {
        if (node == null) {
            return null;
        }
        try {
            ObjectNode copy = JsonUtil.copyNode(node);
            JsonNode list = copy.remove("list");
            T container = JsonUtil.getObjectMapper().treeToValue(copy, classType);
            if (container == null) {
                return null;
            }
            container.create();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    T item = JsonUtil.getObjectMapper().treeToValue(list.get(i), classType);
                    if (item != null) {
                        container.add(item);
                    }
                }
            }
            return container;
        } catch (Exception e) {
            return null;
        }
    }
}
