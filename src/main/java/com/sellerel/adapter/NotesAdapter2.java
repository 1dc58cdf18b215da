/*
 * Shows note groups as cards in a RecyclerView. Each card has a parent note header and a nested
 * RecyclerView of child notes built with `NotesAdapter`. `showAll`, fixed at construction, picks
 * whether `allNotes` or `moduleNotes` drives the item count and binding. At most one card's
 * add-note panel is open, tracked by `expandedPosition`; holder clicks change it and call
 * `notifyItemChanged`, and the rebind shows or hides the panel. Card actions and child-note
 * deletes go to a `NoteActionListener`. The holder copy of that listener is taken at creation, so
 * `setListener` must run before holders are built.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.video_ppt.Notes;
import com.sellerel.model.postByModel.video_ppt.NotesModels;
import com.sellerel.ui.activities.postBuyActivity.class_room.video_ppt.ShowNotesActivity;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

public class NotesAdapter2 extends RecyclerView.Adapter<NotesAdapter2.NotesViewHolder>{

    /**
     * Both lists are kept by reference, but only the one selected by `showAll` is ever indexed or
     * counted.
     */
    public NotesAdapter2(Context context, ArrayList<NotesModels.NoteData.AllNotes> allNotes, ArrayList<NotesModels.NoteData.ModuleNotes> moduleNotes, boolean showAll){
        this.context = context;
        this.allNotes = allNotes;
        this.showAll = showAll;
        this.moduleNotes = moduleNotes;
    }

    private Context context;
    private ArrayList<NotesModels.NoteData.AllNotes> allNotes;
    private ArrayList<NotesModels.NoteData.ModuleNotes> moduleNotes;
    private NoteActionListener listener;


    /**
     * No setter exists here, so the mode chosen in the constructor holds for the adapter's
     * lifetime.
     */
    private boolean showAll = false;
    private boolean addingNote;
    /**
     * Overwritten with `expandedPosition` at the start of every bind, so it remembers which card
     * was open as of the latest bind; the add-note toggle refreshes that card.
     */
    private int previousPosition = -1;
    /**
     * -1 means no card has its add-note panel open.
     */
    private int expandedPosition = -1;

    @NonNull
    @Override
    public NotesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.notes_card_parent, parent, false);
        // The holder receives the listener value current at this moment; later `setListener` calls
        // do not reach holders that already exist.
        return new NotesViewHolder(itemView, listener, allNotes, moduleNotes, showAll, context);
    }

    @Override
    public void onBindViewHolder(@NonNull NotesViewHolder holder, int position) {

        // Example: card 2 is open and bound, so `previousPosition` is 2. Tapping add on card 5
        // sets `expandedPosition` to 5 and notifies rows 2 and 5. Their rebinds hide the panel on
        // 2 and show it on 5.
        previousPosition = expandedPosition;
        if (position == expandedPosition){
            holder.addNoteContainer.setVisibility(View.VISIBLE);
        }else {
            holder.addNoteContainer.setVisibility(View.GONE);
        }

        if (showAll){

            final NotesModels.NoteData.AllNotes allNote = allNotes.get(position);

            Notes parent = allNote.getParent();

            holder.noteTitle.setText(parent.getDescription());
            holder.moduleTitle.setText("("+parent.getUTitle()+")");

            // A module string outside these four cases leaves the icon and label visibility from
            // the holder's previous bind; a null module throws `NullPointerException`.
            switch (parent.getModule()) {
                case "VIDEO":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_icon_on_video_new, 0, 0, 0);
                    holder.itemType.setText("Time");
                    holder.itemType.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    // The time comes from the activity's shared static video position, not from
                    // the note, so every VIDEO card shows the same time.
                    holder.timeText.setText("Time - " + AppUtils.formatDuration(ShowNotesActivity.videoPosition));
                    break;
                case "PPT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ppt_24dp, 0, 0, 0);
                    holder.itemType.setText("Slide");
                    holder.itemType.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
                case "ASSIGNMENT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_assignment, 0, 0, 0);
                    holder.itemType.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
                case "PROJECT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.itemType.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
            }

            ArrayList<Notes> childNotes = allNote.getNotes();

            // A new child adapter is created on every bind, so the nested list always mirrors the
            // current group's notes.
            setupChildList(holder.childRecyclerView, childNotes, allNote.getParent().getModule(), holder.dottedLine);
        }else {

            final NotesModels.NoteData.ModuleNotes moduleNote = moduleNotes.get(position);

            Notes parent = moduleNote.getParent();

            holder.noteTitle.setText(parent.getDescription());
            holder.moduleTitle.setText("("+parent.getUTitle()+")");
            // In the per-module view the module name is redundant, so it is hidden even though its
            // text was just set.
            holder.moduleTitle.setVisibility(View.GONE);

            switch (parent.getModule()) {
                case "VIDEO":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_icon_on_video_new, 0, 0, 0);
                    holder.itemType.setText("Time");
                    holder.itemType.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText("Time - " + AppUtils.formatDuration(ShowNotesActivity.videoPosition));
                    break;
                case "PPT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ppt_24dp, 0, 0, 0);
                    holder.itemType.setText("Slide");
                    holder.itemType.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
                case "ASSIGNMENT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_assignment, 0, 0, 0);
                    holder.itemType.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
                case "PROJECT":
                    holder.noteTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.itemType.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    break;
            }

            ArrayList<Notes> childNotes = moduleNote.getNotes();

            // Same child-list setup as the all-notes branch, fed from the module group.
            setupChildList(holder.childRecyclerView, childNotes, moduleNote.getParent().getModule(), holder.dottedLine);
        }
    }

    @Override
    public int getItemCount() {
        return getListSize();
    }

    /**
     * A null child list hides both the nested list and the dotted line, yet a `NotesAdapter` is
     * still attached with that null list. Child delete events are forwarded as
     * `onChildNoteSelected` through the adapter's `listener` field, read when the event fires.
     */
    private void setupChildList(RecyclerView recyclerView, ArrayList<Notes> childList, String module, ImageView imageView){
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        if (childList != null) {
            recyclerView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
        NotesAdapter notesAdapter = new NotesAdapter(childList, module);
        recyclerView.setAdapter(notesAdapter);
        notesAdapter.setDeleteListener(new NotesAdapter.NoteDeleteListener() {
            @Override
            public void onDelete(String courseId, String moduleId, String unitID, String noteId) {
                listener.onChildNoteSelected(courseId, moduleId, unitID, noteId);
            }
        });
    }

    public class NotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Last position this holder acted on; -1 until the first click.
         */
        int clickedPosition = -1;

        private Context context;
        private TextView noteTitle, moduleTitle, timeText, itemType;
        private ConstraintLayout topLayout;
        private ImageView menuIcon, addNoteIcon, dottedLine;
        private EditText noteBody;
        private Button submitButton, cancelButton;
        private RecyclerView childRecyclerView;
        private LinearLayout addNoteContainer;
        private NoteActionListener listener;

        /**
         * Looks up the card's views and routes four of them (add icon, menu, submit, cancel) to
         * this holder's `onClick`.
         */
        public NotesViewHolder(View itemView, NoteActionListener listener, ArrayList<NotesModels.NoteData.AllNotes> allNotes, ArrayList<NotesModels.NoteData.ModuleNotes> moduleNotes, boolean showAll, Context context) {
            super(itemView);

            this.listener = listener;
            this.context = context;

            topLayout = itemView.findViewById(R.id.notes_card_top_layout);
            moduleTitle = itemView.findViewById(R.id.notes_card_module_title);
            noteTitle = itemView.findViewById(R.id.notes_card_note_title);
            itemType = itemView.findViewById(R.id.vNoteParentItemType);
            addNoteIcon = itemView.findViewById(R.id.vNoteParentAddNoteIcon);
            childRecyclerView = itemView.findViewById(R.id.vNoteParentChildHolderRecView);
            menuIcon = itemView.findViewById(R.id.notes_item_menu);
            noteBody = itemView.findViewById(R.id.vNoteBody);
            submitButton = itemView.findViewById(R.id.vNoteSubmitButton);
            cancelButton = itemView.findViewById(R.id.vNoteCancelButton);
            timeText = itemView.findViewById(R.id.vNoteTimeText);
            addNoteContainer = itemView.findViewById(R.id.vNote_add_note_view_holder);
            dottedLine = itemView.findViewById(R.id.vNote_dotted_line);

            addNoteIcon.setOnClickListener(this);
            menuIcon.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every action requires a connection; offline taps only show a toast and leave all
            // state unchanged.
            if (AppUtils.isNetworkConnected(context)) {
                switch (v.getId()) {

                    case R.id.vNoteParentAddNoteIcon:

                        clickedPosition = getAdapterPosition();

                        // Tapping the open card's add icon closes it; tapping any other card's
                        // icon moves the open panel there.
                        if (clickedPosition == expandedPosition) {
                            expandedPosition = -1;
                        } else {
                            expandedPosition = clickedPosition;
                        }

                        // Refreshes the card that was open before, so its panel collapses on
                        // rebind.
                        if (previousPosition != -1) {
                            NotesAdapter2.this.notifyItemChanged(previousPosition);
                        }

                        NotesAdapter2.this.notifyItemChanged(clickedPosition);
                        // The listener is told only when one is set and the position is valid.
                        if (listener != null && clickedPosition != -1) {
                            listener.onAddNoteToggled(clickedPosition);
                        }

                        break;
                    case R.id.vNoteCancelButton:

                        // Without a listener, cancel does nothing at all, and the panel stays
                        // open.
                        if (listener != null) {
                            clickedPosition = getAdapterPosition();
                            listener.onAddNoteCancelled(addNoteContainer);

                            expandedPosition = -1;
                            addingNote = false;
                            NotesAdapter2.this.notifyItemChanged(clickedPosition);
                        }

                        break;
                    case R.id.vNoteSubmitButton:

                        if (listener != null) {
                            clickedPosition = getAdapterPosition();
                            // The time passed on is the label text as displayed, including its
                            // "Time - " prefix. After submitting, the panel is closed and the row
                            // is refreshed.
                            listener.onAddNoteSubmitted(clickedPosition, noteBody.getText().toString(), timeText.getText().toString(), addNoteContainer);

                            expandedPosition = -1;
                            addingNote = false;
                            NotesAdapter2.this.notifyItemChanged(clickedPosition);
                        }

                        break;

                    case R.id.notes_item_menu:
                        if (listener != null) {
                            clickedPosition = getAdapterPosition();

                            // The menu callback is skipped for a holder no longer bound to a
                            // position (-1).
                            if (clickedPosition != -1) {
                                listener.onMenuClicked(clickedPosition, topLayout);
                            }
                        }

                        break;

                }
            }else {
                Toast.makeText(context, context.getString(R.string.error_internet),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Callbacks the host implements: card menu, add-note toggle, cancel, submit, and child-note
     * delete requests carrying course, module, unit and note ids.
     */
    public interface NoteActionListener{
        void onMenuClicked(int position, View view);
        void onAddNoteToggled(int position);
        void onAddNoteCancelled(LinearLayout addNoteContainer);
        void onAddNoteSubmitted(int position, String noteText, String time, LinearLayout addNoteContainer);
        void onChildNoteSelected(String cId, String mId, String unitID, String nId);
    }

    /**
     * Holders created earlier keep their own copy, while child-list delete forwarding reads this
     * field when the event fires.
     */
    public void setListener(NoteActionListener listener){
        this.listener = listener;
    }

    /**
     * Picks the list by `showAll`; both cases rely on the chosen list being non-null.
     */
    private int getListSize(){
        if (showAll){
            return allNotes.size();
        } else {
            return moduleNotes.size();
        }
    }
}
