/*
 * Binds each Course's name into a list_item_suggest_search row and reuses inflated rows through a
 * holder tag. Superscript tags are stripped from the name, which is then rendered as HTML.
 */
package com.sellerel.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.course.Course;

import java.util.ArrayList;

/**
 * Names of the top searched courses, one per row of list_item_suggest_search. Taps are handled by
 * the list's owner, which indexes the same list.
 */
public class TopSearchAdapter extends BaseAdapter {
    private ArrayList<Course> courses;
    private Context context;

    public TopSearchAdapter(Context context, ArrayList<Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // A null course list shows as an empty list instead of throwing.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopSearchViewHolder holder;
        if (convertView == null) {
            holder = new TopSearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_suggest_search, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(holder);
        } else {
            holder = (TopSearchViewHolder) convertView.getTag();
        }
        // Superscript tags are dropped from the name, as in the course lists.
        String name = courses.get(position).getCourseName();
        // A null name becomes empty text. "Course<sup>TM</sup>" loses its tags and becomes
        // "CourseTM"; any other markup is then interpreted by Html.fromHtml, so an entity such as
        // &amp; shows as its character.
        name = name == null ? "" : name.replace("<sup>", "").replace("</sup>", "");
        holder.nameView.setText(Html.fromHtml(name));
        return convertView;
    }

    static class TopSearchViewHolder {
        private TextView nameView;
    }
}
