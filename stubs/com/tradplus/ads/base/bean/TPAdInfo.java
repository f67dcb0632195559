// Stand-in for the TradPlus ad SDK (not available here): what TradPlus tells about a loaded or shown ad.
package com.tradplus.ads.base.bean;

import com.tradplus.ads.base.network.response.ConfigResponse;

import java.util.Map;

public class TPAdInfo {
    public String tpAdUnitId;
    public String adNetworkId;
    public String adSourceName;
    public String adSourceId;
    /** eCPM in CNY, as text. */
    public String ecpmcny;
    public String requestId;
    public Map<String, Object> rewardVerifyMap;
    public ConfigResponse.WaterfallBean.ConfigBean configBean;
}
