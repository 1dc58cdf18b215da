/*
 * Feeds an ExpandableListView with units as groups and their modules as children, and marks one
 * module as now playing. selectedGroup and selectedChild start from the pair given to the
 * constructor, and getChildView compares them with each child's positions to choose either the
 * highlighted colour and icon or the plain ones. A child click stores its positions and reports
 * them to VideoContentListingPresenter.selectItem. It then calls notifyDataSetChanged so every
 * visible child is redrawn, which returns the previous selection to its plain look. Group rows
 * show the unit title and an arrow that reflects whether the group is expanded.
 */
package com.sellerel.f.player;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.VideoPlayer.UnitDetails;
import com.sellerel.model.VideoPlayer.VideoModuleDetails;
import com.sellerel.ui.presenter.VideoContentListingPresenter;

import java.util.ArrayList;

public class VideoContentListingAdapter extends BaseExpandableListAdapter
{
    /**
     * Group and child index of the module shown as playing. They index into units and into that
     * unit's module list.
     */
    int selectedGroup=0,selectedChild=0;

    ArrayList<UnitDetails> units;
    Context context;
    ChildViewHolder selectedChildHolder;
    TextView nowPlayingText;
    VideoContentListingPresenter moduleListener;

    /**
     * The pair's first value is the group index and its second value is the child index.
     */
    public VideoContentListingAdapter(ArrayList<UnitDetails> units, Context context, VideoContentListingPresenter moduleListener, Pair<Integer,Integer> currentlyPlayingIds)
    {
        this.units = units;
        this.context = context;
        this.moduleListener=moduleListener;
        selectedGroup=currentlyPlayingIds.first;
        selectedChild=currentlyPlayingIds.second;

    }

    public int getSelectedChild() {
        return selectedChild;
    }

    public int getSelectedGroup() {
        return selectedGroup;

    }

    public void setSelectedChild(int selectedChild) {
        this.selectedChild = selectedChild;
    }

    public void setSelectedGroup(int selectedGroup) {
        this.selectedGroup = selectedGroup;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null, so callers cannot fetch a module through the adapter; the views read units
        // directly.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The id is the module object's hashCode. hasStableIds reports false, so the list does not
        // rely on these ids across data changes.
        return ((VideoModuleDetails) units.get(groupPosition).getModules().get(childPosition)).hashCode();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,  View convertView, ViewGroup parent)
    {
        final ChildViewHolder holder;
        // A new row is inflated only when there is no recycled view. The holder travels as the
        // view's tag and is read back on reuse.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.player_content_listing_module_view, parent, false);

            holder=new ChildViewHolder((TextView) convertView.findViewById(R.id.module_name),(ImageView) convertView.findViewById(R.id.module_icon),groupPosition,childPosition);
            convertView.setTag(holder);

        }
        else
        {

            holder=(ChildViewHolder)convertView.getTag();

        }

        // Looked up on every call because the holder does not cache this view.
        nowPlayingText=(TextView)convertView.findViewById(R.id.now_playing);

        // Modules are cast to VideoModuleDetails to read the title.
        String moduleName=((VideoModuleDetails)units.get(groupPosition).getModules().get(childPosition)).getTitle();



        holder.nameText.setText(moduleName);

        holder.setChildPosition(childPosition);
        holder.setGroupPosition(groupPosition);

        // Only the child whose group and child indexes both match the stored selection is
        // highlighted.
        if(selectedGroup==groupPosition && selectedChild==childPosition)
        {
            holder.nameText.setTextColor(convertView.getResources().getColor(R.color.theme_orage));
            nowPlayingText.setVisibility(View.VISIBLE);
            holder.iconView.setImageDrawable(convertView.getResources().getDrawable(R.drawable.selected_module));

            // setImageTintList needs API 21 (Lollipop). On older devices only the drawable changes
            // and no tint is applied.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                holder.iconView.setImageTintList(ColorStateList.valueOf(convertView.getResources().getColor(R.color.theme_orage)));
            }
        }
        else
        {
            nowPlayingText.setVisibility(View.INVISIBLE);

            holder.nameText.setTextColor(convertView.getResources().getColor(R.color.player_content_listing_module_name));
            holder.iconView.setImageDrawable(convertView.getResources().getDrawable(R.drawable.non_selected_module));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                holder.iconView.setImageTintList(ColorStateList.valueOf(convertView.getResources().getColor(R.color.player_content_listing_module_name)));
            }
        }



        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Log.d("VideoContentListing", "onClick: ");

                nowPlayingText.setVisibility(View.VISIBLE);

                ((TextView)view.findViewById(R.id.module_name)).setTextColor(view.getResources().getColor(R.color.theme_orage));
                ImageView moduleIcon=(ImageView)view.findViewById(R.id.module_icon);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    moduleIcon.setImageTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.theme_orage)));
                }
                // The selection is stored before the presenter is notified and the list is
                // redrawn, so the rebind highlights this child and clears the one before it.
                selectedGroup=groupPosition;
                selectedChild=childPosition;

                selectedChildHolder=holder;

                moduleListener.selectItem(selectedGroup,selectedChild);
                notifyDataSetChanged();


            }
        });


        return convertView;
    }

    /**
     * Caches the name and icon views of a module row and is stored as the row view's tag.
     */
    public class ChildViewHolder
    {
        TextView nameText;
        ImageView iconView;
        public ChildViewHolder(TextView nameText, ImageView iconView, int groupPosition, int childPosition)
        {
            this.nameText=nameText;
            this.iconView=iconView;
        }

        public void setChildPosition(int childPosition) {
        }

        public void setGroupPosition(int groupPosition) {

        }
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return units.get(groupPosition).getModules().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return units.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return units.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,  View convertView, ViewGroup parent)
    {
        // Binding runs inside a try, so a failure is logged rather than thrown, and the view is
        // still returned.
        try
        {

            GroupViewHolder holder;

            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.video_content_listing_unit_view, parent, false);

                holder=new GroupViewHolder(((TextView) convertView.findViewById(R.id.unit_name)),(ImageView) convertView.findViewById(R.id.state_icon));

                convertView.setTag(holder);

            }
            else
            {
                holder=(GroupViewHolder)convertView.getTag();
            }

            // Shows the down arrow when the group is expanded and the expand-less icon when it is
            // collapsed.
            if(isExpanded)
                holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_white_24dp));
            else
                holder.stateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand_less_white_24dp));


             holder.titleText.setText(units.get(groupPosition).getTitle());

        }
        catch (Exception e)
        {
            Log.e("videocontentListener",e.getMessage());

        }


        return convertView;
    }

    /**
     * Caches the title and expand-state icon of a unit row.
     */
    class GroupViewHolder
    {
        TextView titleText;
        ImageView stateIcon;

        public GroupViewHolder(TextView title,ImageView icon)
        {
            titleText=title;
            stateIcon=icon;
        }
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Returning true lets the list treat every module row as selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }


}
