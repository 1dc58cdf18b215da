/*
 * Shows a dialog that lists forum titles and reports the chosen forum to its target fragment. The
 * caller creates it with newInstance and supplies the title and forums through the setters. It
 * must also set a target fragment that implements ForumSelectionListener before the dialog is
 * shown. onAttach takes that listener, and onCreateView hands title, forums and listener to a
 * ForumTitleAdapter; onStart then sizes the window from the screen metrics.
 */
package com.sellerel.ui.fragments.postBuyFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.adapters.ForumTitleAdapter;
import com.sellerel.model.forum.Forum;

import java.util.List;

public class ForumListFragment extends DialogFragment {
    private String title;
    private List<Forum> forums;
    private RecyclerView forumRecycler;
    private ForumSelectionListener listener;
    private ForumTitleAdapter forumAdapter;

    public static ForumListFragment newInstance() {
        ForumListFragment fragment = new ForumListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is built only when the inflated root is itself a RecyclerView. It receives title
     * and forums as they are at this moment, so setTitle and setForums must be called before the
     * view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forumtitle_list, container, false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            forumRecycler = (RecyclerView) view;
            forumRecycler.setLayoutManager(new LinearLayoutManager(context));
            forumAdapter = new ForumTitleAdapter(forums, title, listener, getActivity());
            forumRecycler.setAdapter(forumAdapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Width and height are raw pixels, so on a 1080 by 1920 screen the window becomes 1030 by
     * 1620.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Size the dialog slightly smaller than the screen
        if (null != dialog) {
            dialog.getWindow().setLayout(width - 50, height - 300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setForums(List<Forum> forums) {
        this.forums = forums;
    }

    /**
     * Attaching throws a RuntimeException unless getTargetFragment returns a
     * ForumSelectionListener, so the target fragment has to be set before the dialog is shown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parentFragment = getTargetFragment();
        if (parentFragment instanceof ForumSelectionListener) {
            listener = (ForumSelectionListener) parentFragment;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    public interface ForumSelectionListener {
        void onForumSelected(Forum forum);
    }
}
