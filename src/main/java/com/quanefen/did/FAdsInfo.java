/*
 * A mutable record of one ad request and its result, filled by the ad wrappers and passed to
 * tracking and listeners. Its strings start empty rather than null, so each getter returns empty
 * text until the matching setter is called.
 */
package com.quanefen.did;

public class FAdsInfo {

    private String placementId = "";
    private double ecpm;
    private String networkName = "";
    private String networkId = "";
    private String networkNameId = "";
    private String scene = "";
    private String adType = "";
    private String clz = "";
    /**
     * preInfo, isPre and timeout are package-private, so code in com.quanefen.did can write them
     * directly as well as through their setters.
     */
    String preInfo = "";
    boolean isPre;
    /**
     * Set to 5000 unless setTimeout is called. No unit is fixed by this class.
     */
    int timeout = 5000;
    private String requestId = "";
    private String transId = "";


    public String getAdType() {
        return adType;
    }

    public String getClz() {
        return clz;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkNameId() {
        return networkNameId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPreInfo() {
        return preInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * eCPM is a price per thousand impressions, so dividing by 1000 gives the value of a single
     * impression. For example, an eCPM of 2.5 gives 0.0025.
     */
    public double getRevenue() {
        return getEcpm() / 1000;
    }

    public String getScene() {
        return scene;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTransId() {
        return transId;
    }

    public boolean isPre() {
        return isPre;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setClz(String clz) {
        this.clz = clz;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkNameId(String networkNameId) {
        this.networkNameId = networkNameId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public void setPreInfo(String preInfo) {
        this.preInfo = preInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
