// Stand-in for the MetaSec security engine's config (not available here): nothing it carries is checked.
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {

    public static class Builder {

        public Builder(String appId, String license) {
        }

        public Builder setBDDeviceID(String deviceId) {
            return this;
        }

        public Builder setClientType(int clientType) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setSecssionID(String sessionId) {
            return this;
        }

        public Builder setInstallID(String installId) {
            return this;
        }

        public MSConfig build() {
            return new MSConfig();
        }
    }
}
