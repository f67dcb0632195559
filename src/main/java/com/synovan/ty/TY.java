/*
 * Wraps a risk detection SDK. initTY configures and starts it with an app id and a channel, and
 * check or check2 request a device token, which goes to an optional CheckCallback along with any
 * error code. Builder.build is the usual entry point: it requires a context, sets up the
 * MMKV-backed TYPreference store and can turn on TYLog output. It calls initTY only when an app id
 * is set and the channel has been changed from its -1 default. State lives in the static fields of
 * TYLog and TYPreference; the returned TY instance holds nothing.
 */
package com.synovan.ty;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.turingfd.sdk.base.ITuringPrivacyPolicy;
import com.tencent.turingfd.sdk.base.RiskDetectResp;
import com.tencent.turingfd.sdk.base.TuringRiskService;
import com.tencent.turingfd.sdk.base.TuringSDK;

public class TY {
    /**
     * check and check2 call success with the device token when the error code is 0 and call failed
     * otherwise. A null callback is allowed and simply skipped.
     */
    public interface CheckCallback {
        void success(String token);

        void failed(int code, String message);
    }

    public static void check(Context context, CheckCallback callback) {
        try {
            // An exception, such as no response object, is printed and reported as failed with
            // code -1.
            RiskDetectResp resp = TuringRiskService.reqRiskDetectV2(context);
            if (resp.getErrorCode() == 0) {
                String token = resp.getDeviceToken();
                TYLog.e(TYConstant.TAG, "TY check success " + token);
                if (callback != null) callback.success(token);
            } else {
                // The error code from the response is narrowed to int so it fits
                // CheckCallback.failed.
                int code = (int) resp.getErrorCode();
                TYLog.e(TYConstant.TAG, "TY check failed " + code);
                // Detection failures pass an empty message; the code is the only detail.
                if (callback != null) callback.failed(code, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.failed(-1, e.toString());
        }
    }

    /**
     * Same flow and callback contract as check. The only difference is the extra false argument
     * passed to reqRiskDetectV2.
     */
    public static void check2(Context context, CheckCallback callback) {
        try {
            RiskDetectResp resp = TuringRiskService.reqRiskDetectV2(context, false);
            if (resp.getErrorCode() == 0) {
                String token = resp.getDeviceToken();
                TYLog.e(TYConstant.TAG, "TY check success " + token);
                if (callback != null) callback.success(token);
            } else {
                int code = (int) resp.getErrorCode();
                TYLog.e(TYConstant.TAG, "TY check failed " + code);
                if (callback != null) callback.failed(code, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.failed(-1, e.toString());
        }
    }

    public static void initTY(Application context, String appId, int channel) {
        // The privacy-policy callback answers true to userAgreement on every query.
        int errCode = TuringSDK.createConf(context, new ITuringPrivacyPolicy() {
            @Override
            public boolean userAgreement() {
                return true;
            }
        }).appid(appId).channel(channel).build().init();
        // 0 means success. Any other code is only logged through TYLog, so it is invisible unless
        // logging was enabled, and it is neither thrown nor returned.
        if (errCode == 0) {
            TYLog.e(TYConstant.TAG, "TY init success");
        } else {
            TYLog.e(TYConstant.TAG, "TY init failed " + errCode);
        }
    }

    public static class Builder {

        private Application context;
        private boolean isLog;
        private boolean isMultiProcess;
        private String appId;
        /**
         * -1 marks "not set"; while it stays -1, build skips initTY.
         */
        private int channel = -1;

        public Builder(Application context) {
            this.context = context;
        }

        public Builder setLog(boolean isLog) {
            this.isLog = isLog;
            return this;
        }

        public Builder setMultiProcess(boolean isMultiProcess) {
            this.isMultiProcess = isMultiProcess;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TY build() {
            if (context == null) {
                throw new RuntimeException("context is null");
            }
            // The preference store is set up before logging and SDK init, so it is ready even when
            // SDK init is skipped.
            TYPreference.setApplication(context);
            if (isLog) {
                TY.initLog(true);
            }
            // Both values are needed. For example, appId "x" with the channel left at -1 builds a
            // TY without starting the SDK.
            if (!TextUtils.isEmpty(appId) && channel != -1) {
                TY.initTY(context, appId, channel);
            }
            return new TY(this);
        }
    }

    private TY(Builder builder) {
    }

    public static void initLog(boolean isLog) {
        TYLog.init(isLog);
    }
}
