// Stand-in for the Aliyun player (com.aliyun.sdk.android:AliyunPlayer), which the registry does not serve: the error codes the stand-in player reports.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(-1),
    ERROR_DATASOURCE_EMPTY(0x20030002);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
