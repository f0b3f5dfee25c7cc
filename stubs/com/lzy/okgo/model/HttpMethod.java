// Stand-in for OkGo 3's com.lzy.okgo.model.HttpMethod (the registry does not serve OkGo).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET,
    POST
}
