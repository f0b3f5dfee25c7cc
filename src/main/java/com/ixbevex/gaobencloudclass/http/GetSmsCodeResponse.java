/*
 * Plain holder of two public strings, result and status, with no behaviour.
 */
package com.ixbevex.gaobencloudclass.http;

public class GetSmsCodeResponse<T> {
    public String result;
    public String status;
}
