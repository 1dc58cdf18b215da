/*
 * Shows ten library file rows, a fixed count with no backing data, where a tap marks that row with
 * a trailing select icon. Tapped adapter positions are kept in a set that only grows, so a marked
 * row stays marked through rebinds and scrolling.
 */
package com.sellerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

import co.edureka.app.R;

public class LibraryFileAdapter extends RecyclerView.Adapter<LibraryFileAdapter.LibraryFileHolder> {

    /**
     * Holds adapter positions, not file identities; being a set, a repeated tap on the same row
     * adds no duplicate.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    @Override
    public void onBindViewHolder(final LibraryFileHolder holder, int position) {
        // Bind sets the trailing slot from the set, clearing it for unselected rows so a recycled
        // holder does not carry another row's mark.
        holder.fileName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_library_file, 0, selectedPositions.contains(position) ? R.drawable.ic_select : 0, 0);
        holder.fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap puts ic_select at the end of this row. The selected position is recorded
                // and bind restores the icon from it.
                selectedPositions.add(holder.getAdapterPosition());
                holder.fileName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_library_file, 0, R.drawable.ic_select, 0);
            }
        });
    }

    @Override
    public LibraryFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lms_lib, parent, false);
        return new LibraryFileHolder(v);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public class LibraryFileHolder extends RecyclerView.ViewHolder {
        TextView fileName;

        public LibraryFileHolder(View itemView) {
            super(itemView);
            this.fileName = (TextView) itemView.findViewById(R.id.tvFileName);
        }
    }
}
