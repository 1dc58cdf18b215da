/*
 * Binds support tickets into recycler rows. Each row shows the question's title and plain-text
 * content, a posted-on line with an id and a formatted date, the stored user avatar, a status
 * control, and up to three attachment thumbnails. One status string, set through setStatus before
 * any bind, applies to every row. For closed tickets the status becomes a re-open action that asks
 * for confirmation and then hands the post id to the ReopenListener, which is the fragment passed
 * to the constructor. Tapping a row opens the ticket detail screen for a result, and tapping an
 * attachment opens the file through AppUtils.openFile.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.fragments.TicketListingFragment;
import com.sellerel.model.preferences.Country;
import com.sellerel.model.tickets.Attachment;
import com.sellerel.model.tickets.QaQuestion;
import com.sellerel.model.tickets.TicketDetail;
import com.sellerel.ticket.TicketType;
import com.sellerel.ui.activities.TicketsDetailActivity;
import com.sellerel.utils.AppUtils;
import com.sellerel.utils.CircleTransform;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import app.prefs.EncryptedPrefs;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {
    private Context context;
    private List<TicketDetail> tickets;
    /**
     * Adapter-wide ticket status, compared against the closed-ticket name on each bind and passed
     * to the detail screen.
     */
    private String status;
    private ReopenListener listener;
    private String country;
    private String currency;

    /**
     * Receives the post id of a ticket that the user has confirmed to re-open.
     */
    public interface ReopenListener {
        public void onReopen(String ticketId);
    }

    /**
     * The fragment doubles as the re-open listener, so it must implement ReopenListener. Both
     * country and currency are computed once here from the stored country preference through
     * getTimezone.
     */
    public TicketAdapter(TicketListingFragment fragment, Context context, List<TicketDetail> tickets) {
        this.context = context;
        this.tickets = tickets;
        // The size is only used for the log line below; a null list logs 0.
        int size = 0;
        if (tickets != null) {
            size = tickets.size();
        }
        this.listener = fragment;
        country = new Country(EncryptedPrefs.getString(context, "edureka", "country_preference", "")).getTimezone();
        currency = new Country(EncryptedPrefs.getString(context, "edureka", "country_preference", "")).getTimezone();
        Log.d("TicketAdapter", "List size=>" + size);
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, final int position) {
        QaQuestion ticketDetail = tickets.get(position).getQaQuestion();

        // fromHtml(...).toString() drops the markup and keeps the text, and trim removes the blank
        // lines that fromHtml leaves after block elements.
        holder.titleView.setText(Html.fromHtml(ticketDetail.getTitle()).toString().trim());
        // Tapping the description toggles between the full text and 3 lines
        holder.descView.setText(Html.fromHtml(ticketDetail.getContent()).toString().trim());
        // The expanded flag lives on the holder next to the view it describes, and both change
        // only here, so they stay in step. A recycled holder carries its state over to the next
        // ticket it shows.
        holder.descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.expanded) {
                    holder.descView.setEllipsize(null);
                    holder.descView.setMaxLines(Integer.MAX_VALUE);
                    holder.expanded = true;
                } else {
                    holder.expanded = false;
                    holder.descView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.descView.setMaxLines(3);
                }
            }
        });

        // The external ticket id is shown when present. A null id, a blank one, or "0" after
        // trimming falls back to the post id; for example, " 0 " trims to "0", so the post id is
        // used. The you_asked format is given three arguments: the id, the creation date formatted
        // for the stored country, and the currency field.
        if (ticketDetail.getFreshdeskId() == null || ticketDetail.getFreshdeskId().trim().contentEquals("0") ||
                ticketDetail.getFreshdeskId().trim().contentEquals("")) {
            holder.postedOnView.setText(String.format(context.getString(R.string.you_asked),
                    ticketDetail.getPostid(), AppUtils.formatOrdinalDateTime(ticketDetail.getCreated(), country),
                    currency));
        } else {
            holder.postedOnView.setText(String.format(context.getString(R.string.you_asked),
                    ticketDetail.getFreshdeskId(), AppUtils.formatOrdinalDateTime(ticketDetail.getCreated(), country),
                    currency));
        }

        // The avatar URL is the single stored user image path, so every row shows the same
        // picture.
        String url = EncryptedPrefs.getString(context,
                "edureka",
                "image_path",
                null);

        if (url != null) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
        }

        // Each bind starts a new load into the avatar view. The circle transform crops the image
        // round, and the placeholder shows while loading or when the load fails.
        RequestCreator imageRequest = Picasso.with(context).load(url);
        imageRequest.transform(new CircleTransform());
        imageRequest.placeholder(R.drawable.ic_avatar_placeholder);
        imageRequest.error(R.drawable.ic_avatar_placeholder);
        imageRequest.into(holder.userImageView);

        // Closed tickets turn the status into a re-open control with its own icon, colour and
        // click handler; any other status shows the updated label.
        if (status.equals(TicketType.CLOSE_TICKETS.getName())) {
            Log.i("TicketAdapter", "Status reopen");
            holder.statusView.setText(context.getString(R.string.re_open));
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ticket_reopen, 0, 0, 0);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.re_open_txt_color));
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TicketAdapter", "On Status click");
                    // The re-open only happens after the user confirms in this dialog; cancel just
                    // closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.ticket_open_confirmation));
                    builder.setPositiveButton(context.getString(R.string.quiz_dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The ticket is looked up at click time through the holder's current
                            // position, not the bound position, so a row that has moved since
                            // binding still reports its own post id.
                            AppUtils.trackEvent((Activity) context, "Community Screen",
                                    "Re-open Ticket",
                                    "Ticket ID : " + tickets.get(holder.getAdapterPosition()).getQaQuestion().getPostid());

                            // The listener receives the same post id that was just logged.
                            listener.onReopen(tickets.get(holder.getAdapterPosition()).getQaQuestion().getPostid());
                        }
                    });

                    builder.setNegativeButton(context.getString(R.string.quiz_dialog_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            Log.i("TicketAdapter", "Status updated");
            holder.statusView.setText(context.getString(R.string.updated));
            holder.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ticket_updated, 0, 0, 0);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.black));


        }
        // Opens the detail screen with the ticket's post id and the adapter-wide status. The
        // result returns to the hosting activity under request code 111, and the context must be
        // an Activity for the cast.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postId = tickets.get(holder.getAdapterPosition()).getQaQuestion().getPostid();

                Intent intent = new Intent(context, TicketsDetailActivity.class);
                intent.putExtra("ticket_id", postId);
                intent.putExtra("ticket_status", status);
                ((Activity) context).startActivityForResult(intent, 111);
            }
        });

        // Up to three attachments are shown, in slots 3, 2 and 1 for list indexes 2, 1 and 0. Any
        // beyond the third count toward the label but get no slot.
        List<Attachment> attachments = tickets.get(holder.getAdapterPosition()).getAttachment();

        // With no attachments the count and all three slots are hidden, since a recycled row may
        // have shown some.
        if (attachments == null || attachments.size() <= 0) {
            holder.attachmentCountView.setVisibility(View.GONE);
            holder.attach3Image.setVisibility(View.GONE);
            holder.attach3NameView.setVisibility(View.GONE);
            holder.attach2Image.setVisibility(View.GONE);
            holder.attach2NameView.setVisibility(View.GONE);
            holder.attach1Image.setVisibility(View.GONE);
            holder.attach1NameView.setVisibility(View.GONE);
        } else {
            holder.attachmentCountView.setVisibility(View.VISIBLE);
            // One attachment gets the singular label; any other count is written as a number, so 5
            // gives "5 Attachments".
            if (attachments.size() == 1) {
                holder.attachmentCountView.setText("1 Attachment");
            } else {
                holder.attachmentCountView.setText(attachments.size() + " Attachments");
            }
            // Example: with two attachments, slot 3 is hidden while slots 2 and 1 show indexes 1
            // and 0.
            if (attachments.size() > 2) {
                holder.attach3Image.setVisibility(View.VISIBLE);
                holder.attach3NameView.setVisibility(View.VISIBLE);
                holder.attach3NameView.setText(attachments.get(2).getDescription());
                final String fileName = attachments.get(2).getFilename();
                // The directory is joined straight to the filename with no separator, so it must
                // carry its own trailing slash.
                final String fileUrl = "https://www.courses.example/" + attachments.get(2).getDir()
                        + attachments.get(2).getFilename();
                // Only names ending in jpg, jpeg, png or gif load a thumbnail, and the match is
                // case-sensitive, so "A.JPG" gets the placeholder. Every file still opens on tap.
                if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png") ||
                        fileName.endsWith("gif")) {
                    imageRequest = Picasso.with(context).load(fileUrl);
                    imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                    imageRequest.error(R.drawable.ic_attachment_placeholder);
                    imageRequest.into(holder.attach3Image);
                } else {
                    // Cancelling first stops an earlier Picasso load on this reused view from
                    // later replacing the placeholder.
                    Picasso.with(context).cancelRequest(holder.attach3Image);
                    holder.attach3Image.setImageResource(R.drawable.ic_attachment_placeholder);
                }
                // Every attachment, image or not, opens through openFile with its full URL and
                // name; the context must be an Activity.
                holder.attach3Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile((Activity) context, fileUrl, fileName);
                    }
                });
            } else {
                // With fewer than three attachments slot 3 is hidden, so a recycled row does not
                // keep a stale one.
                holder.attach3Image.setVisibility(View.GONE);
                holder.attach3NameView.setVisibility(View.GONE);
            }

            if (attachments.size() > 1) {
                holder.attach2Image.setVisibility(View.VISIBLE);
                holder.attach2NameView.setVisibility(View.VISIBLE);
                holder.attach2NameView.setText(attachments.get(1).getDescription());
                final String fileName = attachments.get(1).getFilename();
                final String fileUrl = "https://www.courses.example/" + attachments.get(1).getDir()
                        + attachments.get(1).getFilename();
                if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png") ||
                        fileName.endsWith("gif")) {
                    imageRequest = Picasso.with(context).load(fileUrl);
                    imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                    imageRequest.error(R.drawable.ic_attachment_placeholder);
                    imageRequest.into(holder.attach2Image);
                } else {
                    // Non-image files get the same cancel-then-placeholder step as in slot 3.
                    Picasso.with(context).cancelRequest(holder.attach2Image);
                    holder.attach2Image.setImageResource(R.drawable.ic_attachment_placeholder);
                }
                holder.attach2Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile((Activity) context, fileUrl, fileName);
                    }
                });
            } else {
                // With fewer than two attachments slot 2 is hidden.
                holder.attach2Image.setVisibility(View.GONE);
                holder.attach2NameView.setVisibility(View.GONE);
            }
            // This condition is always true in this branch, so slot 1 needs no hiding case.
            if (attachments.size() > 0) {
                holder.attach1Image.setVisibility(View.VISIBLE);
                holder.attach1NameView.setVisibility(View.VISIBLE);
                holder.attach1NameView.setText(attachments.get(0).getDescription());
                final String fileName = attachments.get(0).getFilename();
                final String fileUrl = "https://www.courses.example/" + attachments.get(0).getDir()
                        + attachments.get(0).getFilename();
                if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png") ||
                        fileName.endsWith("gif")) {
                    imageRequest = Picasso.with(context).load(fileUrl);
                    imageRequest.placeholder(R.drawable.ic_attachment_placeholder);
                    imageRequest.error(R.drawable.ic_attachment_placeholder);
                    imageRequest.into(holder.attach1Image);
                } else {
                    Picasso.with(context).cancelRequest(holder.attach1Image);
                    holder.attach1Image.setImageResource(R.drawable.ic_attachment_placeholder);
                }
                holder.attach1Image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openFile((Activity) context, fileUrl, fileName);
                    }
                });
            }

        }

    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    /**
     * Must be called before the first bind, because onBindViewHolder calls equals on the status.
     * Changing it later affects only rows bound afterwards.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tickets != null ? tickets.size() : 0;
    }

    /**
     * Holds each row's views, found once at creation, plus the description's expanded flag, which
     * starts false, meaning collapsed.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {
        private ImageView userImageView;
        private TextView titleView;
        private TextView postedOnView;
        private TextView descView;
        private TextView statusView;
        private LinearLayout parentLayout;
        private Boolean expanded = false;
        private TextView attachmentCountView;
        private TextView attach1NameView;
        private ImageView attach1Image;
        private TextView attach2NameView;
        private ImageView attach2Image;
        private ImageView attach3Image;
        private TextView attach3NameView;

        public TicketViewHolder(View view) {
            super(view);
            userImageView = (ImageView) view.findViewById(R.id.img_user);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            postedOnView = (TextView) view.findViewById(R.id.txtPostedOn);
            descView = (TextView) view.findViewById(R.id.txt_desc);
            statusView = (TextView) view.findViewById(R.id.txt_ticket_status);
            parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);
            attachmentCountView = (TextView) view.findViewById(R.id.txtNumAttachments);
            attach3Image = (ImageView) view.findViewById(R.id.attach3);
            attach3NameView = (TextView) view.findViewById(R.id.attach3_name);
            attach2Image = (ImageView) view.findViewById(R.id.attach2);
            attach2NameView = (TextView) view.findViewById(R.id.attach2_name);
            attach1Image = (ImageView) view.findViewById(R.id.attach1);
            attach1NameView = (TextView) view.findViewById(R.id.attach1_name);
        }
    }
}
