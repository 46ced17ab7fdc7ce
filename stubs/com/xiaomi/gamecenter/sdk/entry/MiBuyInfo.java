package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for Xiaomi's game center: one order. */
public class MiBuyInfo {
    private String mCpOrderId;
    private String mProductCode;
    private int mCount;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public int getCount() {
        return mCount;
    }
}
