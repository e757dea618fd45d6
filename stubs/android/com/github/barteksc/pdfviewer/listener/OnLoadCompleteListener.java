// Stand-in for the barteksc PDF viewer's load listener: the served fork needs native libraries that can't load here.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
