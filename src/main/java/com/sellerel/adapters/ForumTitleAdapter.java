/*
 * Shows forum titles in a RecyclerView, colouring the one that matches the selected title and
 * passing taps to the selection listener. Each bind stores its forum in the holder, and the click
 * handler reads the forum from there at tap time.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.forum.Forum;
import com.sellerel.ui.fragments.postBuyFragment.ForumListFragment;

import java.util.List;

public class ForumTitleAdapter extends RecyclerView.Adapter<ForumTitleAdapter.ForumViewHolder> {

    private final ForumListFragment.ForumSelectionListener listener;
    private List<Forum> forums;
    private String selectedTitle;
    private Context context;

    public ForumTitleAdapter(List<Forum> forums, String selectedTitle, ForumListFragment.ForumSelectionListener listener,Context context) {
        this.forums = forums;
        this.listener = listener;
        this.selectedTitle = selectedTitle;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The forum list must be non-null, or counting throws.
        return forums.size();
    }

    @Override
    public void onBindViewHolder(final ForumViewHolder holder, int position) {
        holder.forum = forums.get(position);

        holder.titleView.setText(forums.get(position).getUserForums().getTitle());

        // Selection compares exact title text, so forums sharing a title are all highlighted. A
        // null selectedTitle highlights none.
        if (forums.get(position).getUserForums().getTitle().equals(selectedTitle)) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.app_theme_blue));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.forum_title_chooser_text));
        }

        // holder.forum is read when the tap happens, so the listener gets whatever forum the
        // holder shows at that moment. With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onForumSelected(holder.forum);
                }
            }
        });
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_forumtitle, parent, false);
        return new ForumViewHolder(view);
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        /**
         * Refers to the same view as the inherited itemView and is kept as a final field of this
         * holder.
         */
        public final View itemView;
        public final TextView titleView;
        public Forum forum;

        public ForumViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.forum_title);
        }

        @Override
        public String toString() {
            return super.toString() + "'";
        }
    }
}
