/*
 * Binds a list of MyCourseBatch rows into a ListView and reuses each row's views through a holder
 * kept as the view's tag. Callers set and read selectedPosition, and getView checks only the radio
 * whose row index equals it.
 */
package com.sellerel.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import co.edureka.app.R;

import com.sellerel.model.mycourse.MyCourseBatch;
import com.sellerel.utils.AppUtils;

import java.util.ArrayList;

/**
 * ListView adapter for the batches a bought course can be put in: start and end date, the time
 * left until the start, and a radio for the single selection, which is tracked by position.
 */
public class BatchSelectionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyCourseBatch> batches;
    /**
     * -1 matches no row index, so at this value getView leaves every radio unchecked.
     */
    private int selectedPosition = -1;
    /**
     * The currency of the stored country. Batches carry no price, so no row shows it.
     */
    private String currency;

    private LayoutInflater inflater;

    public BatchSelectionAdapter(Context context, ArrayList<MyCourseBatch> batches) {
        this.context = context;
        this.batches = batches;
        // The context must be an Activity, because this cast throws ClassCastException for any
        // other Context.
        inflater = ((Activity) context).getLayoutInflater();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. The radios on screen change when the rows are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return batches.size();
    }

    @Override
    public Object getItem(int i) {
        return batches.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids follow list order and not the batch itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BatchViewHolder holder;
        // A null view means there is no row to recycle, so the row is inflated and its three views
        // are cached in a holder on the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_batch_selection, viewGroup, false);
            holder = new BatchViewHolder();
            holder.radioButton = (RadioButton) view.findViewById(R.id.radioBtn);
            holder.datesText = (TextView) view.findViewById(R.id.txtBatchDates);
            holder.diffText = (TextView) view.findViewById(R.id.txtBatchDiff);
            view.setTag(holder);
        } else {
            holder = (BatchViewHolder) view.getTag();
        }

        // This is set on every bind because a recycled row keeps the checked state of the row it
        // showed before.
        holder.radioButton.setChecked(selectedPosition == i);

        MyCourseBatch batch = batches.get(i);
        holder.datesText.setText(AppUtils.reformatDate("yyyy-MM-dd hh:mm:ss", "dd, MMM yy", batch.getStartsOn())
                + " - " + AppUtils.reformatDate("yyyy-MM-dd hh:mm:ss", "dd, MMM yy", batch.getEndsOn()));
        holder.diffText.setText(batch.getDiff());
        return view;
    }

    static class BatchViewHolder {
        private RadioButton radioButton;
        private TextView datesText;
        private TextView diffText;
    }
}
