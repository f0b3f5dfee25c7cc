// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry serves only as a fork that needs the native pdfium renderer: called when one page cannot be rendered.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
