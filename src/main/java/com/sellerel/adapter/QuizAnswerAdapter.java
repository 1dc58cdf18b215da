/*
 * Shows the options of an answered quiz question read-only. Each row gets the option title and a
 * leading icon chosen from the option's classToAdd, marking it correct, wrong or neither. Its
 * background depends on whether the user had selected it. No click handler is set, so rows only
 * reflect the state already held in the option objects.
 */
package com.sellerel.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.quiz.TestNewClass;

import java.util.ArrayList;

public class QuizAnswerAdapter extends
    RecyclerView.Adapter<QuizAnswerAdapter.ViewHolder> {

    /**
     * Indexed by outcome: 0 for neither, 1 for a correct answer, 2 for a wrong answer.
     */
    private int[] icons = {R.drawable.ic_unselect,
        R.drawable.correct_answerhdpi,
        R.drawable.wrong_answerhdpi};
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions.R_Options> options;
    /**
     * Indexed by getUserSelected: 0 gives white and 1 gives the highlight; any other value would
     * throw ArrayIndexOutOfBoundsException.
     */
    private String[] backgroundColors = new String[]{
        "#ffffff",
        "#e1f0f5"};

    public QuizAnswerAdapter(ArrayList<TestNewClass.Data.R_Questions
        .R_QuizQuestions.R_Options> options) {
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        TestNewClass.Data.R_Questions.R_QuizQuestions.R_Options o = options.get(position);
        holder.answerText.setText(options.get(position).getTitle().toString()
            .trim());
        // Putting the literal first means a null classToAdd falls through to the plain icon
        // instead of throwing.
        if ("correct_answer".equalsIgnoreCase(o.getClassToAdd())) {
            holder.answerText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[1], 0, 0, 0);
        } else if ("wrong_answer".equalsIgnoreCase(options.get(position).getClassToAdd())) {
            holder.answerText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[2], 0, 0, 0);
        } else
            holder.answerText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[0], 0, 0, 0);

        // For an option with userSelected 1, parseColor("#e1f0f5") highlights the row; with 0 the
        // row is white.
        holder.answerText.setBackgroundColor(Color.parseColor(backgroundColors[o.getUserSelected()]));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_que_option, parent, false);
        return new ViewHolder(inflate);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView answerText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = (CheckedTextView) itemView.findViewById(R.id.questionOption);

        }
    }
}
