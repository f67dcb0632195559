// Stand-in for the Turing risk SDK's privacy consent callback (not available here).
package com.tencent.turingfd.sdk.base;

public interface ITuringPrivacyPolicy {
    boolean userAgreement();
}
