/*
 * Renders one numbered tab per paused-quiz question for an AdapterView, styled by that question's
 * status. The current status indexes QuizConfig.tabIcons and tabColors, and the reviewed status
 * indexes tabVisibility. Both statuses must therefore be valid indexes into those arrays. Views
 * are recycled through a holder kept in the view's tag.
 */
package com.sellerel.f.quiz;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.constants.QuizConfig;
import com.sellerel.model.postByModel.quiz.QuizPausedModuleData;

import java.util.ArrayList;

public class QuizPausedAdapter extends BaseAdapter
{
    private final Context context;
    private ArrayList<QuizPausedModuleData> items;

    public QuizPausedAdapter(Context applicationContext, ArrayList<QuizPausedModuleData> tabData)
    {
        context = applicationContext;
        items = tabData;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position,  View returnView, ViewGroup parent)
    {

        QuizPausedViewHolder holder;

        // A new tab is inflated only when there is no recycled view. Otherwise the holder is read
        // back from the tag.
        if(returnView==null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            returnView = inflater.inflate(R.layout.custom_quiz_tab, null);

            TextView numberText = (TextView) returnView.findViewById(R.id.tvNumber);
            ImageView reviewedIcon = (ImageView) returnView.findViewById(R.id.imgReviewed);

            holder = new QuizPausedViewHolder(numberText, reviewedIcon);
            returnView.setTag(holder);
        }
        else
        {
            holder = (QuizPausedViewHolder) returnView.getTag();
        }

        QuizPausedModuleData question= items.get(position);
        int currentInt=question.getCurrentStatus();

        // The number is 1-based from the position, so position 0 shows "1".
        holder.numberText.setText(""+(position + 1));
        // The status picks the background and the text colour from matching arrays. For example,
        // status 2 uses tabIcons[2] and tabColors[2].
        holder.numberText.setBackground(context.getResources().getDrawable(QuizConfig.tabIcons[currentInt]));
        holder.numberText.setTextColor(Color.parseColor(QuizConfig.tabColors[currentInt]));
        // The reviewed status picks a View visibility constant that shows or hides the reviewed
        // icon.
        holder.reviewedIcon.setVisibility(QuizConfig.tabVisibility[question.getReviewedStatus()]);

        return returnView;
    }
    /**
     * Caches the number text and reviewed icon of one tab.
     */
    class QuizPausedViewHolder
    {
        private final TextView numberText;
        private final ImageView reviewedIcon;



        public QuizPausedViewHolder(TextView numberText, ImageView reviewedIcon) {
            this.numberText = numberText;
            this.reviewedIcon = reviewedIcon;
        }


    }

}
