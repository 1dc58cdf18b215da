/*
 * Lists offered courses as choices in one of two modes set by selectionMode: 1 or less is single
 * choice, and a higher value allows up to that many picks. Each change updates the offers'
 * selected flags, repaints the submit button color, rebinds every row and hands the whole list to
 * FreeClassesFragment through setOfferCounts. A details area on each row asks the same fragment to
 * open that course by id.
 */
package com.sellerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

import com.sellerel.model.postByModel.myClasses.OfferCount;
import com.sellerel.ui.fragments.postBuyFragment.FreeClassesFragment;

import java.util.List;

public class OfferSelectAdapter extends RecyclerView.Adapter<OfferSelectAdapter.OfferHolder> {

    private Context context;
    private List<OfferCount> offers;
    /**
     * selectionLimit is always equal to selectionMode. selectedCount starts at 0 and counts only
     * picks and unpicks made through taps here, not flags already set in the list.
     */
    private int selectedCount, selectionMode, selectionLimit;
    /**
     * Starts true and turns false when a pick takes the count above zero and paints the button, so
     * later picks skip that repaint; it turns true again when the count drops to zero.
     */
    private boolean submitEnabled = true;
    private TextView submitButton;
    private FreeClassesFragment listener;
    private int selectedIcon, unselectedIcon;

    public OfferSelectAdapter(Context context, List<OfferCount> offers, int selectionMode, TextView submitButton, FreeClassesFragment listener) {
        this.context = context;
        this.offers = offers;
        this.submitButton = submitButton;
        this.selectionLimit = selectionMode;
        this.selectionMode = selectionMode;
        this.listener = listener;
        // Only mode 1 uses radio icons; every other mode, including 0, uses check boxes.
        if (this.selectionMode == 1) {
            unselectedIcon = R.drawable.ic_radio_unselect;
            selectedIcon = R.drawable.ic_radio_select;
        } else {
            unselectedIcon = R.drawable.ic_unselected_check_box;
            selectedIcon = R.drawable.ic_select_check_box;
        }
    }

    /**
     * Clears every offer's flag; the loop runs the full size, so each index is cleared twice, and
     * the list must be non-empty since index size / 2 is read first.
     */
    private void deselectAll() {
        int size = offers.size();
        offers.get(size / 2).setSelected(false);
        for (int i = 0; i < size; i++) {
            offers.get(i).setSelected(false);
            offers.get(size - 1 - i).setSelected(false);
        }
    }

    @Override
    public void onBindViewHolder(final OfferHolder holder, final int position) {
        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.offerView.setText(offers.get(position).getCourseTitle());
        holder.offerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode > 1) {
                    boolean selected = offers.get(position).getSelected();
                    // With selectionMode 3 and three offers picked, tapping a fourth unpicked one
                    // only shows the toast, while tapping a picked one lowers the count to 2 and
                    // unpicks it.
                    if (selectedCount >= selectionLimit && !selected) {
                        Toast.makeText(context, "you have reached maximum limit of selections", Toast.LENGTH_SHORT).show();
                    } else {
                        if (selected) {
                            selectedCount--;
                            holder.offerView.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, 0, 0, 0);
                        } else {
                            selectedCount++;
                            holder.offerView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, 0, 0, 0);
                        }
                        if (selectedCount > 0) {
                            if (submitEnabled) {
                                submitEnabled = false;
                                submitButton.setBackgroundColor(context.getResources().getColor(R.color.btn_submit_bg));
                            }
                        } else {
                            if (selectedCount == 0) {
                                submitEnabled = true;
                            }
                            submitButton.setBackgroundColor(context.getResources().getColor(R.color.hint_color));
                        }
                        // The flag flips after the count and icon change, and the rebind that
                        // follows redraws every icon from the flags.
                        offers.get(position).setSelected(!selected);
                        notifyDataSetChanged();
                        listener.setOfferCounts(offers);
                    }
                } else {
                    // Single choice: clear all, then pick this one, so exactly one offer stays
                    // selected and the button always takes the submit color.
                    submitButton.setBackgroundColor(context.getResources().getColor(R.color.btn_submit_bg));
                    holder.offerView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, 0, 0, 0);
                    deselectAll();
                    offers.get(position).setSelected(true);
                    notifyDataSetChanged();
                    listener.setOfferCounts(offers);
                }
            }
        });
        if (offers.get(position).getSelected()) {
            holder.offerView.setCompoundDrawablesWithIntrinsicBounds(selectedIcon, 0, 0, 0);
        } else {
            holder.offerView.setCompoundDrawablesWithIntrinsicBounds(unselectedIcon, 0, 0, 0);
        }
        holder.moreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openCourseDetails(offers.get(position).getCourseId());
            }
        });
    }


    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_free_cousrses_view, parent, false);
        return new OfferHolder(v);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class OfferHolder extends RecyclerView.ViewHolder {
        TextView infoView, offerView;
        LinearLayout moreDetails;

        public OfferHolder(View v) {
            super(v);
            offerView = v.findViewById(R.id.tvFreeCourse);
            infoView = v.findViewById(R.id.tvFreeCourse);
            moreDetails = v.findViewById(R.id.moreDetailsLayout);
        }
    }
}
