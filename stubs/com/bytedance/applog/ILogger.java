// Stand-in for AppLog's logger interface (not available here).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
