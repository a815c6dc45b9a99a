// Stand-in for AndroidPdfViewer's OnLoadCompleteListener: told that a document was loaded.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
