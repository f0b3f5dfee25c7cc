// Stand-in for OkGo 3's com.lzy.okgo.model.Progress (the registry does not serve OkGo): bytes done and total of a download.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    /** -1 when the server does not send the length. */
    public long totalSize = -1;
}
