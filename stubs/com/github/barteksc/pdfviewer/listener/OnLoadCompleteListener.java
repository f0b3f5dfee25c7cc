// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which the registry serves only as a fork that needs the native pdfium renderer: called once the document is opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
