package com.quanefen.bi.track;

import android.content.Context;
import android.text.TextUtils;

import com.quanefen.ads.AdReporter;
import com.quanefen.StringDecoder;
import com.quanefen.common.Logger;
import com.quanefen.common.AdsConfig;
import com.quanefen.did.FAdsError;
import com.quanefen.did.FAdsInfo;
import com.renritra.iidentifier.ui.Bi;
import com.renritra.iidentifier.utils.BiDevice;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TrackEvent {
	// Last click time per placement, used to drop repeated clicks
	private static Map<String, Long> lastClickTimes = new ConcurrentHashMap<>();

	public static void parseJson(TPAdInfo tpAdInfo, FAdsInfo info) {
		if (tpAdInfo != null) {
			try {
				info.setNetworkId(AdReporter.getAdSlotId(tpAdInfo));
				info.setNetworkName(AdReporter.getAdSourceName(tpAdInfo));
				if (!TextUtils.isEmpty(tpAdInfo.ecpmcny)) {
					double ecpm = Double.parseDouble(tpAdInfo.ecpmcny);
					info.setEcpm(ecpm);
				}
				info.setNetworkNameId(tpAdInfo.adNetworkId);
				info.setTransId(tpAdInfo.requestId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Returns true when the same key was clicked less than 1.5 seconds ago
	public static boolean reClick(String key) {
		if (lastClickTimes.containsKey(key)) {
			long lastClick = lastClickTimes.get(key).longValue();
			if (System.currentTimeMillis() - lastClick < 1500L) {
				lastClickTimes.put(key, System.currentTimeMillis());
				return true;
			}
		}

		lastClickTimes.put(key, System.currentTimeMillis());
		return false;
	}

	public static void trackBaidu(String firstValue, String secondValue, String thirdValue, String fourthValue) {
		try {
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), firstValue);
			object.put(StringDecoder.decode(""), secondValue);
			object.put(StringDecoder.decode(""), thirdValue);
			object.put(StringDecoder.decode(""), fourthValue);
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackClick(FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			if (reClick(info.getPlacementId())) {
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getNetworkId() + StringDecoder.decode("") + info.getEcpm() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getScene());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getClz());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackClose(FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getNetworkId() + StringDecoder.decode("") + info.getEcpm() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), StringDecoder.decode(""));
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackGroup(int groupId, String placementId) {
		try {
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), groupId);
			object.put(StringDecoder.decode(""), placementId);
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackImpression(FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getNetworkId() + StringDecoder.decode("") + info.getEcpm() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getRevenue());
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getScene());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getClz());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackInfo(Context context, FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), BiDevice.getOAID(context));
			object.put(StringDecoder.decode(""), BiDevice.getIMEI(context));
			object.put(StringDecoder.decode(""), BiDevice.getAndroidId(context));
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getNetworkId());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getEcpm());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), AdsConfig.getChannel());
			object.put(StringDecoder.decode(""), AdsConfig.getSubChannel());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), StringDecoder.decode(""));
			object.put(StringDecoder.decode(""), -1);
			object.put(StringDecoder.decode(""), AdsConfig.isExcludedPath(context));
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackInfo1(Context context, FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getNetworkId() + StringDecoder.decode("") + info.getEcpm() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), BiDevice.getOAID(context));
			object.put(StringDecoder.decode(""), BiDevice.getIMEI(context));
			object.put(StringDecoder.decode(""), BiDevice.getAndroidId(context));
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getNetworkId());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getEcpm());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), AdsConfig.getChannel());
			object.put(StringDecoder.decode(""), AdsConfig.getSubChannel());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), StringDecoder.decode(""));
			object.put(StringDecoder.decode(""), -1);
			object.put(StringDecoder.decode(""), !AdsConfig.isExcludedPath(context));
			object.put(StringDecoder.decode(""), info.getRequestId());
			object.put(StringDecoder.decode(""), info.getTransId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
			JSONObject reportObject = new JSONObject();
			reportObject.put(StringDecoder.decode(""), info.getAdType());
			reportObject.put(StringDecoder.decode(""), info.getEcpm());
			reportObject.put(StringDecoder.decode(""), BiDevice.getOAID(context));
			Bi.wzReportPost(context, StringDecoder.decode(""), reportObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackInfo2(Context context, FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), BiDevice.getOAID(context));
			object.put(StringDecoder.decode(""), BiDevice.getIMEI(context));
			object.put(StringDecoder.decode(""), BiDevice.getAndroidId(context));
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getNetworkId());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getEcpm());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), AdsConfig.getChannel());
			object.put(StringDecoder.decode(""), AdsConfig.getSubChannel());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), StringDecoder.decode(""));
			object.put(StringDecoder.decode(""), -1);
			object.put(StringDecoder.decode(""), !AdsConfig.isExcludedPath(context));
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackLoad(FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getNetworkId() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getScene());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getClz());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackLoadFailed(FAdsInfo info, FAdsError error) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + error.getMsg() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getScene());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getClz());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), error.getMsg());
			object.put(StringDecoder.decode(""), error.getCode());
			object.put(StringDecoder.decode(""), "");
			object.put(StringDecoder.decode(""), info.getNetworkId());
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackLooper(String first, String second, String third) {
		try {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + first + StringDecoder.decode("") + second + StringDecoder.decode("") + third);
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), first);
			object.put(StringDecoder.decode(""), second);
			object.put(StringDecoder.decode(""), third);
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackRequest(FAdsInfo info) {
		try {
			if (info == null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				return;
			}

			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + info.getPlacementId() + StringDecoder.decode("") + info.getAdType() + StringDecoder.decode("") + info.getClz() + StringDecoder.decode("") + info.getRequestId());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), info.getAdType());
			object.put(StringDecoder.decode(""), info.getScene());
			object.put(StringDecoder.decode(""), info.getPlacementId());
			object.put(StringDecoder.decode(""), info.getClz());
			object.put(StringDecoder.decode(""), info.isPre());
			object.put(StringDecoder.decode(""), info.getPreInfo());
			object.put(StringDecoder.decode(""), info.getNetworkNameId());
			object.put(StringDecoder.decode(""), info.getRequestId());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void trackReward(FAdsInfo info, TPAdInfo tpAdInfo) {
		try {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + AdReporter.getAdSlotId(tpAdInfo) + StringDecoder.decode("") + info.getRequestId() + StringDecoder.decode("") + tpAdInfo.rewardVerifyMap.toString());
			JSONObject object = new JSONObject();
			object.put(StringDecoder.decode(""), AdReporter.getAdSlotId(tpAdInfo));
			object.put(StringDecoder.decode(""), info.getRequestId());
			object.put(StringDecoder.decode(""), tpAdInfo.rewardVerifyMap.toString());
			Bi.track(StringDecoder.decode(""), object);
			Bi.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
