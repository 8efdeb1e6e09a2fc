/*
 * Lists podcast authors by name in rows inflated from podcast_author_item. The adapter holds the
 * caller's author list and one click listener, and gives the listener to each holder when it is
 * created. A tap reports the row's title view and adapter position, and that position indexes the
 * list given to the constructor. The row count is the list size.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;

public class PodcastSectionRecyclerViewAdapter extends RecyclerView.Adapter<PodcastSectionRecyclerViewAdapter.PodcastSectionViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Stored by reference, and read at bind and count time.
     */
    private ArrayList<String> podcastAuthorList;

    public PodcastSectionRecyclerViewAdapter(Context context, ArrayList<String> podcastAuthorList){
        this.context = context;
        this.podcastAuthorList = podcastAuthorList;
    }

    @NonNull
    @Override
    public PodcastSectionRecyclerViewAdapter.PodcastSectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.podcast_author_item, viewGroup, false);
        return new PodcastSectionRecyclerViewAdapter.PodcastSectionViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PodcastSectionRecyclerViewAdapter.PodcastSectionViewHolder podcastSectionViewHolder, int position) {
        // Binding sets the author name found at the same index.
        podcastSectionViewHolder.textView.setText(podcastAuthorList.get(position));
    }

    @Override
    public int getItemCount() {
        return podcastAuthorList.size();
    }

    public class PodcastSectionViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;

        public PodcastSectionViewHolder(@NonNull View view, final OnItemClickListener onItemClickListener) {
            super(view);
            textView = view.findViewById(R.id.podcastAuthorTitle);
            imageView = view.findViewById(R.id.podcastAuthorImage);

            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(onItemClickListener != null){
                        int pos = getAdapterPosition();
                        // Taps while the row is being removed or before layout report NO_POSITION
                        // and are skipped.
                        if(pos != RecyclerView.NO_POSITION){
                            onItemClickListener.onItemClick(textView,pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holders capture the listener when they are created, so a listener set after rows exist
     * reaches only holders made later.
     */
    public void setOnItemClickListener(PodcastSectionRecyclerViewAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(@NonNull TextView textView, int position);
    }
}
