/*
 * Shows a list of strings, one text row each, and reports a tap on a row to the listener
 * registered with setOnItemClickListener. The report carries the row's TextView and its adapter
 * position.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;

public class BooksCategoryAdapter extends RecyclerView.Adapter<BooksCategoryAdapter.BooksCategoryViewHolder> {
    private ArrayList<String> arrayList;
    private OnItemClickListener onItemClickListener;
    public class BooksCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        /**
         * The listener is captured when the view holder is created, so setOnItemClickListener must
         * be called before the list first lays out its rows.
         */
        public BooksCategoryViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.textviewCategory);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition() is NO_POSITION while a row is being removed or
                        // before a pending layout, and taps at that moment are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(textView, position);
                        }
                    }
                }
            });
        }
    }

    public BooksCategoryAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public BooksCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BooksCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_category_item, parent, false),onItemClickListener);
    }

    @Override
    public void onBindViewHolder(BooksCategoryViewHolder holder, int position) {
        holder.textView.setText(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TextView clickedTextView, int clickedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
