// Stand-in for the una backend client's login listener (not available here).
package com.pu.una;

public interface RxModelCallback<T> {
    void success(T model);

    void failed(RxError error);
}
