// Stand-in for the una backend client's error (not available here).
package com.pu.una;

public class RxError {

    private final String error;

    public RxError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
