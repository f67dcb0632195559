package com.quanefen.bi.bid;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the bid result broadcast that BidReceiver picks up.
 */
public interface BidInterface {
    /**
     * Called with the receiving context and the broadcast's action and intent.
     */
    void receiveBidResult(Context context, String action, Intent intent);
}
