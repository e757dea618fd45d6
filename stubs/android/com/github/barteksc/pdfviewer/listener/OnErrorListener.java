// Stand-in for the barteksc PDF viewer's error listener: the served fork needs native libraries that can't load here.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
