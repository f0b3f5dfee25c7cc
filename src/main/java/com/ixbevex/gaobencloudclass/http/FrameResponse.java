/*
 * Generic response envelope holding an int code, a message and a payload of type T. toString puts
 * each field on its own tab-indented line, and the payload is printed through its own toString.
 */
package com.ixbevex.gaobencloudclass.http;

import java.io.Serializable;

public class FrameResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;

    public String msg;

    public T data;

    @Override
    public String toString() {
        return "FrameResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
