// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry serves only as a fork that needs the native pdfium renderer: called when the shown page changes.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is zero-based. */
    void onPageChanged(int page, int pageCount);
}
