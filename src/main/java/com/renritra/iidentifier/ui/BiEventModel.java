package com.renritra.iidentifier.ui;

import org.json.JSONObject;

/**
 * An analytics event for Bi.track: its name and its own properties.
 */
public class BiEventModel {
    private final String eventName;
    private final JSONObject properties;

    public BiEventModel(String eventName, JSONObject properties) {
        this.eventName = eventName;
        // The reference is stored as given, so later changes to the passed JSONObject show through
        // getPropertiesJsonObject.
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getPropertiesJsonObject() {
        return properties;
    }
}
