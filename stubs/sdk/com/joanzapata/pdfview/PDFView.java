// Stand-in for AndroidPdfViewer's PDFView: an empty view that renders no page. Loading checks
// that the file can be read as a PDF and then reports it loaded with no pages shown.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PDFView extends View {

    private static final byte[] PDF_HEADER = {'%', 'P', 'D', 'F', '-'};

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** No page is shown, so the page asked for changes nothing. */
        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        /** No page is ever shown, so the listener is never told of one. */
        public Configurator onPageChange(OnPageChangeListener listener) {
            return this;
        }

        /** Throws when the file cannot be read or is not a PDF. */
        public void load() {
            byte[] header = new byte[PDF_HEADER.length];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(header);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
            if (!Arrays.equals(header, PDF_HEADER)) {
                throw new IllegalStateException("not a PDF: " + file);
            }
            onLoadCompleteListener.loadComplete(0);
        }
    }
}
