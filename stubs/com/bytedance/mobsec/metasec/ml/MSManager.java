// Stand-in for the MetaSec security engine's manager (not available here); the stand-in never hands one out.
package com.bytedance.mobsec.metasec.ml;

public interface MSManager {
    void setBDDeviceID(String deviceId);

    void setInstallID(String installId);

    void report(String event);
}
