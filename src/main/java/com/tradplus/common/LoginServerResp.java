package com.tradplus.common;

/**
 * The login callback fills this class from the server response. track can be null; LoginUtils
 * then reports the login as not tracked.
 */
public class LoginServerResp {

    public String status = "";
    public String channelName = "default";
    public TrackingModel track;

    /**
     * This is an inner (non-static) class. Only tracked is read by the code shown. The private
     * fields are populated by deserialization.
     */
    public class TrackingModel {
        public boolean tracked;
        //跟踪id
        private String vid;
        private Boolean postback;
        private String advertiser;
        //广告计划名
        private String plan;
        //广告组名
        private String group;
        //广告名
        private String creative;
        private String union_site;
        //广告投放的渠道信息
        private String source;
        private Integer postback_remain;
        private String postback_remain_rule;
        private String postback_rule;
        //归因状态
        private Integer attribution_status;
        //作弊状态
        private Integer cheat;
    }
}
