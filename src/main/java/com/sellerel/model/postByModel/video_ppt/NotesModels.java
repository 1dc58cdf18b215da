/*
 * Response for notes: data holds all notes and the module notes, each a list of groups made of a
 * parent Notes with its child Notes, plus a new id string and a no-notes flag. Callers go through
 * getData, then getAllNotes or getModuleNotes, then getParent and getNotes.
 */
package com.sellerel.model.postByModel.video_ppt;

import com.sellerel.model.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class NotesModels extends Response implements Serializable{
    private String status;
    public int getCode() {
        return code;
    }
    private int code;
    private String message;
    private NoteData data;

    public NoteData getData() {
        return data;
    }

    /**
     * Non-static inner class, so each NoteData belongs to an enclosing NotesModels.
     */
    public class NoteData {


        public ArrayList<AllNotes> getAllNotes() {
            return all_notes;
        }

        private ArrayList<AllNotes> all_notes;
        public ArrayList<ModuleNotes> getModuleNotes() {
            return module_notes;
        }
        private ArrayList<ModuleNotes> module_notes;

        public String getNewId() {
            return new_id;
        }

        private String new_id;

        /**
         * ModuleNotes and AllNotes have the same shape and differ only in which list holds them.
         */
        public class ModuleNotes {

            private Notes parent;
            private ArrayList<Notes> notes;

            public Notes getParent() {
                return parent;
            }
            public ArrayList<Notes> getNotes() {
                return notes;
            }

        }

        /**
         * Defaults to false when absent and has no getter here.
         */
        private boolean no_notes;

        public class AllNotes {

            private Notes parent;
            private ArrayList<Notes> notes;

            public Notes getParent() {
                return parent;
            }

            public ArrayList<Notes> getNotes() {
                return notes;
            }

        }


    }



}
