/*
 * Presents a quiz question's options as a single-choice list: tapping an option selects it, and
 * tapping it again clears it. The selection lives in each option's userSelected value (0 or 1). A
 * tap rewrites that value for every option and then redraws the list. Binding then records the
 * selected option and sets icon and background from the value. Callers read the result through
 * getSelectedIndex and getSelectedOption, which reflect the latest tap and the rows bound since.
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

public class QuizOptionAdapter extends
    RecyclerView.Adapter<QuizOptionAdapter.ViewHolder> {

    /**
     * Indexed by userSelected: 0 gives the unselected icon and 1 the selected one.
     */
    private int[] icons = {R.drawable.ic_unselect, R.drawable.ic_select};
    private ArrayList<TestNewClass.Data.R_Questions.R_QuizQuestions.R_Options> options;

    /**
     * Assigned while binding a row whose userSelected is 1; exposed only while selectedIndex is 0.
     */
    private TestNewClass.Data.R_Questions.R_QuizQuestions
        .R_Options selectedOption;

    // 0 while an option is selected, 1 otherwise
    private int selectedIndex = 1;

    public QuizOptionAdapter(ArrayList<TestNewClass.Data.R_Questions
        .R_QuizQuestions.R_Options> options) {
        this.options = options;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_que_option, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * Clears every option except the given one, leaving that option's value for the toggle in the
     * click handler to read.
     */
    private void deselectOthers(int position) {
        for (int i = 0; i < options.size(); i++) {
            if (position != i)
                options.get(i).setUserSelected(0);
        }
    }

    /**
     * Returns null when no option is selected, so callers must check before use.
     */
    public TestNewClass.Data.R_Questions.R_QuizQuestions
        .R_Options getSelectedOption() {
        return selectedIndex == 0 ? selectedOption : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 final int position) {

        holder.optionText.setText(options.get(position).getTitle().toString()
            .trim());

        holder.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the others first keeps the tapped option's own value, so the check
                // below can toggle it. For example, with option 2 selected, tapping option 0 sets
                // option 2 to 0 and option 0 from 0 to 1.
                deselectOthers(position);
                if (options.get(position).getUserSelected() == 0) {
                    options.get(position).setUserSelected(1);
                    selectedIndex = 0;
                } else {
                    options.get(position).setUserSelected(0);
                    selectedIndex = 1;
                }

                notifyDataSetChanged();
            }
        });
        // userSelected doubles as the index into icons, so it must be 0 or 1.
        holder.optionText.setCompoundDrawablesRelativeWithIntrinsicBounds(icons[options.get(position).getUserSelected()], 0, 0, 0);
        if (options.get(position).getUserSelected() == 1) {
            selectedOption = options.get(position);
            holder.optionText.setBackgroundColor(Color.parseColor("#e1f0f5"));
            // Binding a selected row also sets selectedIndex back to 0.
            selectedIndex = 0;
        } else {
            holder.optionText.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView optionText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            optionText = (CheckedTextView) itemView.findViewById(R.id.questionOption);

        }
    }
}
