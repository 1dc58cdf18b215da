package com.sellerel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.edureka.app.R;

/**
 * Always shows ten rows and binds no data into them.
 */
public class LibraryFileAdapter extends RecyclerView.Adapter<LibraryFileAdapter.LibraryFileHolder> {

    @Override
    public void onBindViewHolder(final LibraryFileHolder holder, int position) {
        holder.fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap puts ic_select at the end of this row. The change exists only on the view:
                // nothing records it, and bind does not reset it.
                holder.fileName.setCompoundDrawablesWithIntrinsicBounds(2131231397, 0, R.drawable.ic_select, 0);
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
