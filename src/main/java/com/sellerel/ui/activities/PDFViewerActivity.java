/*
 * Shows a local PDF file full screen using the PDFView library. The launching intent supplies
 * "source", "pdfFilePath" and "contentType". Only a source equal to "filepath", ignoring case,
 * loads a file; any other source leaves the view empty. The content type then sets the screen
 * orientation and the page fit.
 */
package com.sellerel.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import co.edureka.app.R;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

public class PDFViewerActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The force-not-fullscreen flag is cleared first so the fullscreen flag set next can take
        // effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pdf_viewer_activity);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        String source = getIntent().getStringExtra("source");
        String pdfFile = getIntent().getStringExtra("pdfFilePath");
        String contentType = getIntent().getStringExtra("contentType");
        // The path extra is used as given, as an absolute or relative file path.
        if(source.equalsIgnoreCase("filepath")) {
            File file = new File(pdfFile);

            // Pre-read material is shown in portrait fitted to width, everything else in landscape fitted to height
            if (contentType.equals("Course Content - Pre-read")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                PDFView.Configurator pdfFileConfigurator = pdfView.fromFile(file);
                pdfFileConfigurator.pageFitPolicy(FitPolicy.WIDTH);
                pdfFileConfigurator.enableDoubletap(true);
                pdfFileConfigurator.load();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                PDFView.Configurator pdfFileConfigurator = pdfView.fromFile(file);
                pdfFileConfigurator.pageFitPolicy(FitPolicy.HEIGHT);
                pdfFileConfigurator.enableDoubletap(true);
                // In landscape, pages are swiped sideways instead of scrolled vertically.
                pdfFileConfigurator.swipeHorizontal(true);
                pdfFileConfigurator.load();
            }

        }
    }
}
