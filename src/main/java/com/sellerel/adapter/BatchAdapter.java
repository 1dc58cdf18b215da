/*
 * Shows a list of batches as a single-choice RecyclerView list. Each row holds a start date split
 * over lines, a two-colour label with the day difference, and a short description. Tapping a row
 * records its position as the selected one and passes that batch's id and course id to the owning
 * fragment through enableEnroll. It then redraws every row so that only that position shows the
 * selected radio icon. The Context used for colours and drawables is captured in
 * onCreateViewHolder, so format and binding rely on a holder having been created first.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.batchSelected.Batches;
import com.sellerel.ui.fragments.postBuyFragment.BatchSelectFragment;

import java.util.List;

public class BatchAdapter extends
    RecyclerView.Adapter<BatchAdapter.ViewHolder> {
    private List<Batches> batches;
    /**
     * -1 means no row has been chosen yet; adapter positions start at 0, so no row matches until
     * the first tap.
     */
    private int selectedPosition = -1;
    private BatchSelectFragment listener;
    /**
     * Null until onCreateViewHolder sets it from the parent view.
     */
    private Context context;

    public BatchAdapter(List<Batches> batches,
                        BatchSelectFragment batchSelectFragment) {
        this.batches = batches;
        this.listener = batchSelectFragment;
    }

    /**
     * Joins the two strings and colours them apart: for batch "Weekend" (7 chars) and dummy " ( 12
     * )", characters 0 to 7 get color_444444 and 7 to the end get sub_title.
     */
    private SpannableStringBuilder format(
        String batch, String dummy) {
        String stringBatch = batch + dummy;
        SpannableStringBuilder ssb = new SpannableStringBuilder(stringBatch);
        final ForegroundColorSpan fcs =
            new ForegroundColorSpan(context.getResources().getColor(R.color.color_444444));
        ssb.setSpan(fcs, 0, batch.length(), 0);

        final ForegroundColorSpan fcs1 =
            new ForegroundColorSpan(context.getResources().getColor(R.color.sub_title));
        ssb.setSpan(fcs1, batch.length(), ssb.length(), 0);
        return ssb;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context)
            .inflate(R.layout.item_select_your_batch, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 final int position) {
        // A start value such as "12 mar" becomes "12\nMAR": it is upper-cased, and each space is
        // replaced by a line break, putting each word on its own line.
        holder.dateText.setText(batches.get(position).getBatchStart().toUpperCase().replace(" ", "\n"));
        holder.batchText.setText(format(batches.get(position).getDisplayText(),
            " ( " + batches.get(position).getDaysDiff() + " )"));
        holder.timingText.setText(batches.get(position).getShortDesc());

        holder.batchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped holder shows the selected icon at once; notifyDataSetChanged then
                // rebinds all rows, and the position check below resets the previously selected
                // row to the unselected icon.
                holder.radioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_select));
                selectedPosition = position;
                listener.enableEnroll(batches.get(position).getId(),
                    batches.get(position).getCourseId());
                notifyDataSetChanged();
            }
        });
        // Holders are recycled with whatever icon they last showed, so both branches must run on
        // every bind.
        if (position == selectedPosition) {
            holder.radioIcon.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.ic_radio_select));
        } else {
            holder.radioIcon.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.ic_radio_unselect));
        }
    }

    @Override
    public int getItemCount() {
        return batches.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, batchText, timingText;
        RelativeLayout batchLayout;
        ImageView radioIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = (TextView) itemView.findViewById(R.id.tvBatchDate);
            batchText = (TextView) itemView.findViewById(R.id.tvBatch);
            timingText = (TextView) itemView.findViewById(R.id.tvTimeming);
            batchLayout = (RelativeLayout) itemView.findViewById(R.id.relBatchlayout);
            radioIcon = (ImageView) itemView.findViewById(R.id.ivRight);
        }
    }
}
