package com.ixbevex.gaobencloudclass.http;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;

    public String msg;

    public FrameResponse toFrameResponse() {
        // The data field is left null in the result, and only code and msg are copied.
        FrameResponse frameResponse = new FrameResponse();
        frameResponse.code = this.code;
        frameResponse.msg = this.msg;
        return frameResponse;
    }
}
