// Stand-in for the Aliyun player (com.aliyun.sdk.android:AliyunPlayer), which the registry does not serve: the single-source player (plain stand-in, no video renderer).
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource urlSource);
}
