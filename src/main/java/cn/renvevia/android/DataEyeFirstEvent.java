package cn.renvevia.android;

import org.json.JSONObject;

/**
 * An event the server counts once per first check id (the device id when none is set).
 */
public class DataEyeFirstEvent {
    final String eventName;
    final JSONObject properties;
    /**
     * Null until setFirstCheckId is called, which is why this field is not final.
     */
    String firstCheckId;

    public DataEyeFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
