// Stand-in for the MetaSec security engine (not available here): its init is a licence check, so it always refuses.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;
import android.util.Log;

public class MSManagerUtils {

    /** No licence is ever accepted here. */
    public static boolean init(Context context, MSConfig config) {
        Log.w("MSManagerUtils", "licence refused");
        return false;
    }

    /** No init succeeds, so there is no manager to give. */
    public static MSManager get(String appId) {
        return null;
    }
}
