// Stand-in for the MSA OAID SDK (not available here): reports an OAID made from the app.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    /** Returns 0 (no error) after telling the listener the OAID is supported. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        byte[] seed = ("oaid:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        String oaid = UUID.nameUUIDFromBytes(seed).toString();
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
