// Stand-in for AndroidPdfViewer's OnPageChangeListener: told which page is shown.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
