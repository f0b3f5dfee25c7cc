// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry serves only as a fork that needs the native pdfium renderer: called when the document cannot be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
