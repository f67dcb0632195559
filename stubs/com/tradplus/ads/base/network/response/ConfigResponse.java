// Stand-in for the TradPlus ad SDK (not available here): a waterfall layer's configuration.
package com.tradplus.ads.base.network.response;

public class ConfigResponse {
    public static class WaterfallBean {
        public static class ConfigBean {
            public String slot_id;

            public String getSlot_id() {
                return slot_id;
            }
        }
    }
}
