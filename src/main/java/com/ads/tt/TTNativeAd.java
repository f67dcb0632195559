package com.ads.tt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quanefen.R;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPError;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd extends TPBaseAd implements TTAdDislike.DislikeInteractionCallback, TTNativeExpressAd.ExpressAdInteractionListener {
    private static final String TAG = TTNativeAd.class.getSimpleName();
    Activity mActivity;
    String mUnitId;
    int isRender;

    TTNativeExpressAd mTTNativeExpressAd;
    ImageView close;

    public TTNativeAd(Activity activity, String unitId, TTNativeExpressAd ttNativeExpressAd) {
        mActivity = activity;
        mUnitId = unitId;
        mTTNativeExpressAd = ttNativeExpressAd;
        isRender = 1;

    }

    @Override
    public void clean() {
        if (null != mTTNativeExpressAd) {
            mTTNativeExpressAd.destroy();
            mTTNativeExpressAd = null;
        }
        mActivity = null;
    }

    @Override
    public List<View> getMediaViews() {
        return null;
    }

    @Override
    public TPNativeAdView getTPNativeView() {
        return null;
    }

    @Override
    public int getNativeAdType() {
        if (isRender == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getNetworkObj() {
        if (null == mTTNativeExpressAd) {
            return null;
        }

        return mTTNativeExpressAd;
    }

    @Override
    public View getRenderView() {
        try {
            if (null != mTTNativeExpressAd) {
                View adView = mTTNativeExpressAd.getExpressAdView();

                RelativeLayout closeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.native_ad_close, null);
                RelativeLayout nativeLayout = closeLayout.findViewById(R.id.adsLayout);

                nativeLayout.addView(adView);
                close = closeLayout.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mShowListener) {
                            mShowListener.onAdClosed();
                        }
                    }
                });

                mTTNativeExpressAd.setDislikeCallback(mActivity, TTNativeAd.this);
                mTTNativeExpressAd.setExpressInteractionListener(TTNativeAd.this);
                mTTNativeExpressAd.render();
                return closeLayout;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    @Override
    public void registerClickView(ViewGroup nativeAdContainer, ArrayList<View> clickViews) {

    }

    @Override
    public void onAdClicked(View view, int type) {
        if (null != mShowListener) {
            mShowListener.onAdClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (null != mShowListener) {
            mShowListener.onAdShown();
        }
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        if (null != mShowListener) {
            mShowListener.onAdClosed();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (null != mShowListener) {
            mShowListener.onAdVideoError(new TPError("" + code, msg));
        }
        if (close != null) {
            close.setVisibility(View.GONE);
        }
    }

    public void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(view);
            }
        }
    }

}
