// Stand-in for OkGo 3's com.lzy.okgo.cache.CacheMode (the registry does not serve OkGo); nothing is cached, so each mode requests.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    IF_NONE_CACHE_REQUEST
}
