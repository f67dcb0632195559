// Stand-in for the MSA OAID SDK's id holder (not available here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
