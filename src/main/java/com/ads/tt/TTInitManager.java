package com.ads.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quanefen.StringDecoder;
import com.tradplus.ads.base.adapter.TPInitMediation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTInitManager extends TPInitMediation {
    public static final String TAG = TTInitManager.class.getSimpleName();
    private static TTInitManager sInstance;

    private final Object mLock = new Object();

    private Handler mHandler;

    private List<InitCallback> mListeners;

    private AtomicBoolean mIsIniting;

    private boolean mHasInit;

    private boolean mIsOpenDirectDownload = true;

    private TTInitManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mIsIniting = new AtomicBoolean(false);
    }

    private void callbackResult(boolean success, String code, String errorMsg) {
        synchronized (mLock) {
            for (int i = 0, size = mListeners.size(); i < size; i++) {
                InitCallback callback = mListeners.get(i);
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(code, errorMsg);
                    }
                }
            }
            mListeners.clear();
            mIsIniting.set(false);
        }
    }

    public synchronized static TTInitManager getInstance() {
        if (null == sInstance) {
            sInstance = new TTInitManager();
        }
        return sInstance;
    }

    @Override
    public String getNetworkVersionCode() {
        return StringDecoder.decode("");
    }

    @Override
    public String getNetworkVersionName() {
        return StringDecoder.decode("");
    }

    @Override
    public void suportGDPR(Context context, Map<String, Object> localParams) {

    }

    @Override
    public void initSDK(final Context context, Map<String, Object> localParams, Map<String, String> mediationSettings, final InitCallback callback) {
        if (mHasInit) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (mLock) {
            if (mIsIniting.get()) {
                if (callback != null) {
                    mListeners.add(callback);
                }
                return;
            }
            if (mListeners == null) {
                mListeners = new ArrayList<>();
            }
            if (callback != null) {
                mListeners.add(callback);
            }
            mIsIniting.set(true);
        }

        final String appId = mediationSettings.get(StringDecoder.decode(""));

        // network types on which direct downloads are allowed
        final int[] download = mIsOpenDirectDownload ?
                new int[]{1, 2, 3, 4, 5} : new int[]{2};
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    TTAdSdk.init(context,
                            new TTAdConfig.Builder()
                                    .appId(appId)
                                    .useTextureView(true)
                                    .appName(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString())
                                    .titleBarTheme(1)
                                    .allowShowNotify(true)
                                    .debug(true)
                                    .directDownloadNetworkType(download)
                                    .supportMultiProcess(false)
                                    .build(),
                            new TTAdSdk.InitCallback() {
                                @Override
                                public void success() {
                                    mHasInit = true;
                                    callbackResult(true, null, null);
                                }

                                @Override
                                public void fail(int code, String message) {
                                    callbackResult(false, "" + code, message);
                                }
                            });

                } catch (Throwable e) {
                    callbackResult(false, "", e.getMessage());
                }
            }
        });
    }
}
