// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry serves only as a fork that needs the native pdfium renderer: a page indicator attached to a PDFView.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    /** Attaches the handle to the view once a document is loaded. */
    void setupLayout(PDFView pdfView);

    /** Detaches the handle from its view. */
    void destroyLayout();

    /** pageNum is one-based. */
    void setPageNum(int pageNum);
}
