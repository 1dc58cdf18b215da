/*
 * Tests notes on a module, starting from the note that notes() has already saved below a
 * presentation, then the previous and next buttons that step through the curriculum around it. The
 * server keeps the notes in a "notes" array that each step checks against the list on screen.
 */
package com.sellerel.video;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sellerel.Backend;
import com.sellerel.ui.activities.postBuyActivity.class_room.quiz.QuizIntroduction;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import co.edureka.app.R;

/** Notes on a module: one added below a presentation, then listed, replied to, renamed, deleted; and the items around it. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends Video {

    private static View card(ShowNotesActivity notes, int id) {
        // The first row of the notes list, so the helpers always act on the first note.
        return row(notes.findViewById(R.id.show_notes_recycler_view), 0).findViewById(id);
    }

    private static String title(ShowNotesActivity notes) {
        return ((TextView) card(notes, R.id.notes_card_note_title)).getText().toString();
    }

    @Test
    public void addsListsRepliesRenamesDeletesAndStepsThroughTheCurriculum() {
        ShowNotesActivity notes = notes();
        assertEquals("Lists are mutable", title(notes));
        JsonArray saved = server.state.data.getAsJsonArray("notes");
        // Filed under the module and the curriculum tab it was opened from (2, Course Content).
        assertEquals("2/2", saved.get(0).getAsJsonObject().get("module_id").getAsString() + "/" + saved.get(0).getAsJsonObject().get("tab").getAsString());

        card(notes, R.id.vNoteParentAddNoteIcon).performClick();
        ((EditText) card(notes, R.id.vNoteBody)).setText("Tuples are not");
        card(notes, R.id.vNoteSubmitButton).performClick();
        assertTrue(Backend.await(() -> saved.size() == 2 && ((RecyclerView) card(notes, R.id.vNoteParentChildHolderRecView)).getAdapter().getItemCount() == 1));
        // The reply is stored with the first note's id as its parent.
        assertEquals(saved.get(0).getAsJsonObject().get("id"), saved.get(1).getAsJsonObject().get("parent_id"));

        card(notes, R.id.notes_item_menu).performClick();
        choose(context.getString(R.string.rename));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.vNote_rename_new_note_title)).setText("Lists change in place");
        confirm();
        assertTrue(Backend.await(() -> "Lists change in place".equals(title(notes))));

        card(notes, R.id.notes_item_menu).performClick();
        choose(context.getString(R.string.delete));
        confirm();
        // Deleting the note leaves neither it nor its reply saved, so the list is empty.
        assertTrue(Backend.await(() -> saved.size() == 0 && ((RecyclerView) notes.findViewById(R.id.show_notes_recycler_view)).getAdapter().getItemCount() == 0));

        // The video before the presentation, then the presentation (web only), then the quiz after it.
        notes.findViewById(R.id.txtPrevious).performClick();
        Intent video = next(notes, ModuleDetails.class);
        // The previous module is module 1, opened as a video.
        assertEquals("1 true", video.getStringExtra("module_id") + " " + video.getBooleanExtra("isVideo", false));
        notes.findViewById(R.id.txtNext).performClick();
        // The presentation opens nothing and only shows this message.
        assertEquals("This functionality is not available temporarily. Please use the LMS on web.", ShadowToast.getTextOfLatestToast());
        notes.findViewById(R.id.txtNext).performClick();
        // The quiz after the presentation is module 3.
        assertEquals("3", next(notes, QuizIntroduction.class).getStringExtra("module_id"));
    }
}
