// Stand-in for the Aliyun player (com.aliyun.sdk.android:AliyunPlayer), which the registry does not serve: the kinds of player info events.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown(-1);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
