/*
 * Renders one numbered tab per question of a quiz summary, styled by whether the user attempted it
 * and whether it was reviewed. The attempt status indexes QuizConfig.tabIcons and tabColors, and
 * the reviewed value indexes tabVisibility, so both must be valid indexes into those arrays. Views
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
import com.sellerel.model.postByModel.quiz.SummaryData;

import java.util.List;

public class QuizSummaryAdapter extends BaseAdapter
{
    private final Context context;
    private List<SummaryData.SummaryQuizQuestions> questions;

    public QuizSummaryAdapter(Context applicationContext, List<SummaryData.SummaryQuizQuestions> tabData)
    {
        context = applicationContext;
        questions = tabData;
    }

    @Override
    public int getCount()
    {
        return questions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return questions.get(position);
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

        QuizSummaryViewHolder holder;



        // A new tab is inflated only when there is no recycled view. Otherwise the holder is read
        // back from the tag.
        if(returnView==null)

        {
            LayoutInflater inflater = LayoutInflater.from(context);
            returnView = inflater.inflate(R.layout.custom_quiz_tab, null);

            TextView numberText = (TextView) returnView.findViewById(R.id.tvNumber);
            ImageView reviewedIcon = (ImageView) returnView.findViewById(R.id.imgReviewed);

            holder = new QuizSummaryViewHolder(numberText, reviewedIcon);
            returnView.setTag(holder);
        }
        else
        {
            holder = (QuizSummaryViewHolder) returnView.getTag();
        }

        SummaryData.SummaryQuizQuestions question= questions.get(position);
        int currentInt=question.getUserAttempted();

        // The label comes from the question's own number rather than its position, so the list
        // order and the numbers shown can differ.
        holder.numberText.setText(""+question.getQuestionNo());
        // The attempt status picks the background and the text colour from matching arrays. For
        // example, status 1 uses tabIcons[1] and tabColors[1].
        holder.numberText.setBackground(context.getResources().getDrawable(QuizConfig.tabIcons[currentInt]));
        holder.numberText.setTextColor(Color.parseColor(QuizConfig.tabColors[currentInt]));
        // The reviewed value picks a View visibility constant that shows or hides the reviewed
        // icon.
        holder.reviewedIcon.setVisibility(QuizConfig.tabVisibility[question.getReviewed()]);

        return returnView;
    }
    /**
     * Caches the number text and reviewed icon of one tab.
     */
    class QuizSummaryViewHolder
    {
        private final TextView numberText;
        private final ImageView reviewedIcon;



        public QuizSummaryViewHolder(TextView numberText, ImageView reviewedIcon) {
            this.numberText = numberText;
            this.reviewedIcon = reviewedIcon;
        }


    }

}
