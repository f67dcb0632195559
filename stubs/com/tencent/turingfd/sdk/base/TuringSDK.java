// Stand-in for the Turing risk SDK's setup (not available here): init always succeeds.
package com.tencent.turingfd.sdk.base;

import android.content.Context;

public class TuringSDK {

    public static Builder createConf(Context context, ITuringPrivacyPolicy policy) {
        return new Builder();
    }

    public static class Builder {

        public Builder appid(String appId) {
            return this;
        }

        public Builder channel(int channel) {
            return this;
        }

        public TuringSDK build() {
            return new TuringSDK();
        }
    }

    /** 0 is success. */
    public int init() {
        return 0;
    }
}
