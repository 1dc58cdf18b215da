/*
 * Keeps its own copy of notification records and renders each as a message and time row, with a
 * background that shows its read state. While binding, it records the ids of notifications that
 * were unread when drawn. Callers replace the rows with setNotifications, mark one as read with
 * markAsRead, and read the collected ids from getSeenIds. Both mutators call notifyDataSetChanged
 * so the list redraws.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.notification.Notification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NotificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Notification> notifications;
    /**
     * Holds ids as strings. A set stores a row that is scrolled past repeatedly only once.
     */
    private Set<String> seenIds;
    private Resources resources;

    public NotificationAdapter(Context context) {
        // The cast requires the context to be an Activity.
        this.inflater = ((Activity) context).getLayoutInflater();
        notifications = new ArrayList<Notification>();
        seenIds = new HashSet<String>();
        resources = context.getResources();
    }

    public void addSeenId(String id) {
        seenIds.add(id);
    }

    public Set<String> getSeenIds() {
        return seenIds;
    }

    /**
     * The records are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until this is called again.
     */
    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public void markAsRead(int position) {
        notifications.get(position).setStatus(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_notification, parent, false);

            holder = new NotificationViewHolder();
            holder.message = (TextView) view
                    .findViewById(R.id.txtMsg);
            holder.duration = (TextView) view
                    .findViewById(R.id.txtDuration);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        Notification notification = notifications.get(position);
        // Ids are recorded at display time, so only unread notifications that were actually bound
        // into a row count as seen.
        if (!notification.getStatus()) {
            addSeenId(notification.getId() + "");
        }

        if (notification.getDescription() != null) {
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(Html.fromHtml(notification
                    .getDescription()));
        } else {
            // INVISIBLE keeps the message's space, so rows without a description keep their layout
            // height.
            holder.message.setVisibility(View.INVISIBLE);
        }
        holder.duration.setText(notification.getTime());

        // Read rows (status true) get white and unread rows grey. The color is set on every bind
        // because a recycled view keeps the previous row's color.
        int bgColor = notification.getStatus() ? resources
                .getColor(R.color.white) : resources
                .getColor(R.color.tab_bg_grey);
        view.setBackgroundColor(bgColor);
        return view;
    }

    class NotificationViewHolder {
        private TextView message;
        private TextView duration;
    }
}
