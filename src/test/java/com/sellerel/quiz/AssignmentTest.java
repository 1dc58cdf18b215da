/*
 * Drives the assignment screen against a fresh local backend per test, reaching it either from the
 * curriculum or through a call made from the JS side of the React host that Lms.host prepares.
 * Each PDF is checked by reading the bytes of the file handed to its PDFView and looking for a
 * marker text, so nothing depends on rendering. Submission and solution viewing are checked both
 * on screen and in the server's assignmentWork entry keyed "101/" plus the assignment id. The
 * second test also grants storage, runs the download service by hand and waits for the file table
 * to record the fetched solution.
 */
package com.sellerel.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.sellerel.Backend;
import com.sellerel.ReactHomeActivity;
import com.sellerel.db.FileDetailsTable;
import com.sellerel.ui.activities.postBuyActivity.class_room.Assignment.AssignmentActivity;
import com.sellerel.ui.fragments.postBuyFragment.pdfviewer.CongratsFragment;
import com.sellerel.ui.services.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import co.edureka.app.R;

/** An assignment (course 501, module 4, its solution module 40) with its PDFs from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private ReactHomeActivity host;

    @Before
    public void start() {
        server = Backend.start();
        // Both tests start from this host screen, built against the server started just before.
        host = Lms.host(server, context);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Waits for the PDF view's file and returns its text. */
    private static String pdf(AssignmentActivity screen, int id) throws IOException {
        // Waits until the view exists and has been given a file, then decodes its bytes as
        // US-ASCII, which is enough to find the plain marker text.
        assertTrue(Backend.await(() -> screen.findViewById(id) != null && ((PDFView) screen.findViewById(id)).getFile() != null));
        return new String(Files.readAllBytes(((PDFView) screen.findViewById(id)).getFile().toPath()), StandardCharsets.US_ASCII);
    }

    private static void tap(AssignmentActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling lets the work posted by the click, such as fragment changes, run before the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheCurriculumItsPdfIsShownAndAWellFormedLinkIsSubmitted() throws IOException {
        // Opens the curriculum entry at index 3, which starts AssignmentActivity.
        AssignmentActivity screen = Lms.follow(Lms.curriculum(host, 3), AssignmentActivity.class).setup().get();
        assertTrue(pdf(screen, R.id.assignmentPdfPreview).contains("(first-script.pdf)"));
        assertEquals("Not Started", Lms.text(screen, R.id.tvTextToShow));
        tap(screen, R.id.ivFullScreenPDFView);
        assertTrue(pdf(screen, R.id.assignmentPdf).contains("(first-script.pdf)"));
        // Back closes the full-screen PDF; the idle lets that finish before the submit button is
        // tapped.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(screen, R.id.btSubmitAssignment);
        EditText link = screen.findViewById(R.id.etLink);
        ((EditText) screen.findViewById(R.id.etDes)).setText("Prints hello from a shell script");
        link.setText("not a link");
        // A malformed link shows the link error and sends no submit request, so the server count
        // stays 0.
        screen.findViewById(R.id.btSubmit).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvlinkError).getVisibility());
        assertEquals(0, Lms.requests(server, "/submit-assignment"));

        link.setText("https://github.com/asha/first-script");
        screen.findViewById(R.id.btSubmit).performClick();
        // A valid link is accepted: the congratulations fragment appears and the server stores the
        // link as the work's filepath.
        assertTrue(Backend.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CongratsFragment));
        JsonObject work = server.state.data.getAsJsonObject("assignmentWork").getAsJsonObject("101/" + Lms.ASSIGNMENT);
        assertEquals("https://github.com/asha/first-script", work.get("filepath").getAsString());
        // The congratulations go back by themselves; the reloaded curriculum shows the submission under review.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Backend.await(() -> "Under Review".equals(Lms.text(screen, R.id.tvTextToShow))));
        // Once the work is under review, the submit button is disabled.
        assertFalse(screen.findViewById(R.id.btSubmitAssignment).isEnabled());
    }

    @Test
    public void fromTheJsSideTheSolutionIsConfirmedShownAndKeptOffline() throws IOException {
        // The JS-side call carries "11" and the assignment id, and the host starts the assignment
        // screen from it.
        Lms.js(host, "navigateToAssignmentActivity", "11", Lms.ASSIGNMENT);
        AssignmentActivity screen = Lms.follow(host, AssignmentActivity.class).setup().get();
        assertTrue(pdf(screen, R.id.assignmentPdfPreview).contains("(first-script.pdf)"));
        assertEquals("View Solution", Lms.text(screen, R.id.btViewSolution));

        tap(screen, R.id.btViewSolution);
        Fragment assignment = screen.getSupportFragmentManager().findFragmentByTag("OPEN_ASSIGNMENT_FRAGMENT");
        // The confirm dialog belongs to the assignment fragment's child fragment manager, not the
        // activity's.
        DialogFragment confirm = (DialogFragment) assignment.getChildFragmentManager().findFragmentByTag("DiscardWarningDialog");
        confirm.getDialog().findViewById(R.id.btnConfirmYes).performClick();
        assertTrue(pdf(screen, R.id.assignmentPdf).contains("(first-script-solution.pdf)"));
        // Confirming opens the solution PDF and sets solution_viewed to 1 on the server.
        assertEquals(1, server.state.data.getAsJsonObject("assignmentWork").getAsJsonObject("101/" + Lms.ASSIGNMENT).get("solution_viewed").getAsInt());

        // The offline copy: storage granted and free, the download service fetches the file.
        shadowOf((Application) context).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Registered storage stats on the external directory give the download check free space to
        // find.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        screen.getSupportFragmentManager().findFragmentByTag("OPEN_PDF_VIEW_FRAGMENT").getView().findViewById(R.id.btnDownload).performClick();
        // The button is looked up again after the click; its drawable is now the cross icon,
        // showing that a download is in progress.
        ImageView button = screen.getSupportFragmentManager().findFragmentByTag("OPEN_PDF_VIEW_FRAGMENT").getView().findViewById(R.id.btnDownload);
        assertEquals(R.drawable.ic_video_cross, shadowOf(button.getDrawable()).getCreatedFromResId());
        Intent download = shadowOf((Application) context).getNextStartedService();
        // Robolectric only records the started service, so the service is built from that intent
        // and run here with start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        FileDetailsTable files = new FileDetailsTable((Application) context, "file_details");
        // Waits until the file table records status "2" for module 40 of the course, then checks
        // that the file at the intent's path holds the solution marker.
        assertTrue(Backend.await(() -> "2".equals(files.getStatus("40", Lms.COURSE))));
        assertTrue(new String(Files.readAllBytes(new File(download.getStringExtra("file_path")).toPath()), StandardCharsets.US_ASCII)
                .contains("(first-script-solution.pdf)"));

        // Back on the assignment, reloaded: the solution reads as viewed.
        screen.onBackPressed();
        // After back, the reloaded assignment shows "Viewed" on the solution button.
        assertTrue(Backend.await(() -> "Viewed".equals(Lms.text(screen, R.id.btViewSolution))));
    }
}
