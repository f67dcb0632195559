// Stand-in for the una backend client's reply listener (not available here).
package com.pu.una;

public interface RxCallback {
    /** data is the reply's data as JSON text. */
    void success(String data);

    void failed(String code, String msg);
}
