// Stand-in for AppLog's init config (not available here): keeps the app id, channel and logger; other switches are accepted.
package com.bytedance.applog;

public class InitConfig {

    final String aid;
    final String channel;
    ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }
}
