// Stand-in for the barteksc PDF viewer's PDFView: the served fork renders through native libraries that can't load
// here. It draws nothing: load() reads the stream, checks that it is a PDF, counts its pages and reports the load
// or the error through the listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    // A page object; "/Type /Pages" is the page tree, not a page.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /**
     * Only resets the page count, whereas the library's recycle also frees the decoded document.
     */
    public void recycle() {
        pageCount = 0;
    }

    public class Configurator {

        private final InputStream stream;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * This and the other option setters, the password included, are ignored here, whereas the
         * library applies them when it opens and shows the document.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * Runs on the caller's thread and draws nothing, unlike the library, which decodes and
         * renders the pages in the background before it calls the listeners.
         */
        public void load() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                stream.close();
                String document = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
                if (!document.startsWith("%PDF")) {
                    throw new IOException("File is not a PDF document");
                }
                pageCount = 0;
                for (Matcher matcher = PAGE.matcher(document); matcher.find(); ) {
                    pageCount++;
                }
            } catch (IOException e) {
                onErrorListener.onError(e);
                return;
            }
            onLoadCompleteListener.loadComplete(pageCount);
        }
    }
}
