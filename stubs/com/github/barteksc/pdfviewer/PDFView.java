/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (it renders through native
 * Pdfium, which cannot load on the JVM): a plain view that takes the calls the app makes and keeps
 * what it was given, so a test can read back which file was loaded and with which options. It
 * draws nothing.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFView extends RelativeLayout {

    private File file;
    private int defaultPage;
    private boolean swipeEnabled = true;
    private boolean doubletapEnabled = true;
    private boolean swipeHorizontal;
    private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
    private int loadCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    /** Starts a configuration for the given local file; nothing is shown until load(). */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file of the last load(), or null when nothing was loaded. */
    public File getFile() {
        return file;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isDoubletapEnabled() {
        return doubletapEnabled;
    }

    public boolean isSwipeHorizontal() {
        return swipeHorizontal;
    }

    public FitPolicy getPageFitPolicy() {
        return pageFitPolicy;
    }

    /** How many times load() was called on this view. */
    public int getLoadCount() {
        return loadCount;
    }

    /** Collects the options for one file and hands them to the view on load(). */
    public class Configurator {

        private final File file;
        private int defaultPage = 0;
        private boolean swipeEnabled = true;
        private boolean doubletapEnabled = true;
        private boolean swipeHorizontal = false;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.swipeEnabled = enableSwipe;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.doubletapEnabled = enableDoubletap;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            PDFView.this.defaultPage = defaultPage;
            PDFView.this.swipeEnabled = swipeEnabled;
            PDFView.this.doubletapEnabled = doubletapEnabled;
            PDFView.this.swipeHorizontal = swipeHorizontal;
            PDFView.this.pageFitPolicy = pageFitPolicy;
            PDFView.this.loadCount++;
            invalidate();
        }
    }
}
