// Stand-in for the una backend client's parameter map (not available here).
package com.pu.una.net;

import java.util.HashMap;

public class KeyModel extends HashMap<String, Object> {

    public static KeyModel create() {
        return new KeyModel();
    }

    public KeyModel of(String key, Object value) {
        put(key, value);
        return this;
    }
}
