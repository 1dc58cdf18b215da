/*
 * Fills a list dialog with installed apps, one row per ResolveInfo, showing the label and icon
 * that the package manager loads for it. The constructor casts the context to Activity to get its
 * inflater, so it must be given an Activity. Rows are recycled through a holder stored as the
 * view's tag.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

import java.util.ArrayList;

public class ShareAppAdapter extends BaseAdapter {
    private ArrayList<ResolveInfo> apps;
    private LayoutInflater inflater;
    private PackageManager packageManager;

    public ShareAppAdapter(Context context, ArrayList<ResolveInfo> apps) {
        this.apps = apps;
        inflater = ((Activity) context).getLayoutInflater();
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView, which reads the list without a null check, is
        // not reached.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apps != null ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareAppViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row layout's own size
            // parameters.
            convertView = inflater.inflate(R.layout.list_item_share_dialog, parent, false);
            holder = new ShareAppViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ShareAppViewHolder) convertView.getTag();
        }

        // Label and icon are loaded from the package manager on every bind and are not kept
        // between binds.
        ResolveInfo app = apps.get(position);
        /**
         * To get application name
         */
        holder.nameView.setText(app.loadLabel(packageManager));

        /**
         * To get application icon
         */
        holder.iconView.setImageDrawable(app.loadIcon(packageManager));
        return convertView;
    }

    class ShareAppViewHolder {
        private TextView nameView;
        private ImageView iconView;
    }
}
