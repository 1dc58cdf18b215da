/*
 * Feeds a list view with forum comment rows. Each row shows the commenter's name, then a grey "
 * commented on " suffix, then the answer text as plain text, plus a circular avatar loaded with
 * Picasso. The whole comment list is swapped through setComments, which asks the list to redraw.
 * getView reuses inflated rows through a holder kept in each row's tag, so child views are looked
 * up only once per row view.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.forum.Comment;
import com.sellerel.model.forum.User;
import com.sellerel.utils.CircleTransform;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter
{
    /**
     * Taken from the Activity passed to the constructor; its context is also the one Picasso loads
     * avatars with.
     */
    private LayoutInflater inflater;
    private ArrayList<Comment> comments;

    /**
     * Holds the three child views of one row so a recycled row can skip findViewById.
     */
    static class CommentViewHolder
    {
        private ImageView avatarView;
        private TextView nameView;
        private TextView descriptionView;
    }

    public CommentAdapter(Context context)
    {
        comments = new ArrayList<Comment>();
        // The cast requires an Activity; passing any other kind of Context throws
        // ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Keeps the caller's list reference rather than copying it. A null list is accepted and shows
     * as zero rows.
     */
    public void setComments(ArrayList<Comment> articles)
    {
        this.comments = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Guards against the null list that setComments may install.
        if (comments == null)
        {
            return 0;
        }
        return comments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return comments.get(position);
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView;
        CommentViewHolder holder;
        // A null convertView means a fresh row must be inflated; otherwise the holder comes back
        // from the tag set on the recycled row.
        if (convertView == null)
        {
            rowView = inflater.inflate(R.layout.list_item_frm_comment, parent, false);
            holder = new CommentViewHolder();
            holder.avatarView = (ImageView) rowView.findViewById(R.id.imgTicket);
            holder.nameView = (TextView) rowView.findViewById(R.id.txtName);
            holder.descriptionView = (TextView) rowView.findViewById(R.id.txtTicketDesc);
            rowView.setTag(holder);
        }
        else
        {
            rowView = convertView;
            holder = (CommentViewHolder) rowView.getTag();
        }

        Comment comment = comments.get(position);
        // A null entry returns the row untouched, so a recycled row keeps the content it showed
        // before.
        if (comment == null)
        {
            return rowView;
        }
        else
        {
            User user = comment.getUser();
            // The name falls back from first name, to last name, to the literal "User".
            holder.nameView.setText(user.getFirstName() != null ? user.getFirstName() :
                    user.getLastName() != null ? user.getLastName() : "User");
            // Appends " commented on " in opaque light grey (ARGB 0xFFAAAAAA) after the name.
            Spannable s = new SpannableString(" commented on ");
            s.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The suffix is appended after the name set just above. Because setText replaces the
            // text on every bind, suffixes do not pile up on reused rows.
            holder.nameView.append(s);
            // fromHtml parses the markup, toString drops all styling, and trim removes the leading
            // and trailing whitespace that block tags leave behind.
            holder.descriptionView.setText(Html.fromHtml(comment.getQaAnswer().getContent()).toString().trim());
            if (user.getImageName() != null && !user.getImageName().contentEquals(""))
            {
                RequestCreator ir = Picasso.with(inflater.getContext()).load("https://www.courses.example/img/userimages/" + user.getImageName());
                ir.transform(new CircleTransform());
                ir.placeholder(R.drawable.empty_user);
                ir.error(R.drawable.empty_user);
                ir.into(holder.avatarView);
            }
            else
            {
                // Cancelling matters on a reused row: a pending load for an earlier user could
                // otherwise finish later and overwrite the default image.
                Picasso.with(inflater.getContext()).cancelRequest(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.empty_user);
            }
        }
        return rowView;
    }
}
