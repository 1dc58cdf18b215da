/*
 * Lists the notes for one content type, showing each note's text and, depending on that type, a
 * time, a "Slide" label or a delete icon. The type is fixed at construction and chosen in a switch
 * on each bind. Each holder receives the delete listener and the notes list when it is created. A
 * delete tap looks up the holder's current position and passes that note's ids to the listener.
 */
package com.sellerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.video_ppt.Notes;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NotesViewHolder> {

    /**
     * Static, so it is shared by every NotesAdapter instance. It is only written and read inside
     * the VIDEO branch of a single bind.
     */
    private static Long parsedTime;
    private ArrayList<Notes> notes;
    private NoteDeleteListener deleteListener;
    /**
     * Reassigned on each bind and only read within that bind.
     */
    private Notes currentNote;
    private String noteType;

    public NotesAdapter(ArrayList<Notes> notes, String noteType) {
        this.notes = notes;
        this.noteType = noteType;

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return notes != null ? notes.size() : 0;
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {

        if (notes != null) {
            currentNote = notes.get(position);
            holder.bodyView.setText(currentNote.getDescription());

            switch (noteType) {
                case "VIDEO":
                    // The note time is read as whole seconds and converted to milliseconds. "90"
                    // becomes 90000.
                    parsedTime = Long.parseLong(currentNote.getTime());
                    holder.timeView.setText("Time - " + AppUtils.formatDuration(parsedTime * 1000));
                    break;
                // Visibility is only changed for this adapter's one fixed type, so every recycled
                // row gets the same setting. The delete icon is shown only for ASSIGNMENT, and
                // other types keep the layout's default.
                case "PROJECT":
                    holder.timeView.setVisibility(View.GONE);
                    break;
                case "ASSIGNMENT":
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.GONE);
                    break;
                case "PPT":
                    holder.timeView.setText("Slide");
                    break;
            }

            // The last row hides its divider. Other rows turn it back on, because a recycled
            // holder may have been last.
            if (position == (notes.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_card_child, parent, false);
        // The listener and list are captured when the holder is created. setDeleteListener must be
        // called before the first rows are created, or those holders keep a null listener.
        return new NotesViewHolder(view, deleteListener, notes);
    }

    public void setDeleteListener(NoteDeleteListener handler) {
        this.deleteListener = handler;
    }

    public interface NoteDeleteListener {
        void onDelete(String noteId, String courseId, String moduleId, String unitId);
    }

    public static class NotesViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView bodyView;
        private ImageView deleteIcon;
        private View dividerView;

        public NotesViewHolder(View noteView, final NoteDeleteListener listener, final ArrayList<Notes> notes) {
            super(noteView);
            timeView = noteView.findViewById(R.id.vNoteChildTime);
            bodyView = noteView.findViewById(R.id.vNoteChildNoteBody);
            deleteIcon = noteView.findViewById(R.id.vNoteChildDeleteQuestion);
            dividerView = noteView.findViewById(R.id.divider);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // NO_POSITION means the holder no longer maps to a row, for example after
                        // removal, so the tap is ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            listener.onDelete(notes.get(pos).getId(), notes.get(pos).getCourseId(), notes.get(pos).getModuleId(),
                                    notes.get(pos).getUnitId());
                        }
                    }
                }
            });
        }

    }
}
