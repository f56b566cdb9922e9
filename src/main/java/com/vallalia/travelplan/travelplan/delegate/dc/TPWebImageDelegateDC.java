/*
 * Callback that page scripts reach under the name "jsImg", receiving an image source string.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

public interface TPWebImageDelegateDC {
    public static final String JAVASCRIPT_INTERFACE_NAME = "jsImg";

    void source(String src);
}
