/*
 * Shows a list of YouTube videos as cards, each with a title and a thumbnail fetched through the
 * YouTube thumbnail API. The adapter keeps the caller's list of YoutubeVideoModel items and one
 * click listener. onCreateViewHolder hands that listener to each new HotTopicsViewHolder, which
 * reports taps with the title view and the item's adapter position. Binding sets the title and
 * starts a thumbnail load for the item's video id, then releases the loader once the image arrives
 * or fails. Call setOnItemClickListener before the list creates its holders, because each holder
 * keeps the listener it was built with.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.YoutubeVideoModel;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.dormerex.prabhatmishra.aimhomoeopathy.Utils.Constants;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class HotTopicsVideoAdapter extends RecyclerView.Adapter<HotTopicsVideoAdapter.HotTopicsViewHolder>{
    private Context context;
    /**
     * Stored by reference and read at bind and count time, so changes to the caller's list show
     * only after the adapter is notified; a null list yields zero items.
     */
    private ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList;
    private OnItemClickListener onItemClickListener;

    public HotTopicsVideoAdapter(Context context, ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList){
        this.context = context;
        this.youtubeVideoModelArrayList = youtubeVideoModelArrayList;
    }

    @NonNull
    @Override
    public HotTopicsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youtube_video_custom_layout, viewGroup, false);
        // The listener is captured here; one set later reaches only holders created after that.
        return new HotTopicsViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull HotTopicsViewHolder hotTopicsViewHolder, int position) {
        final YoutubeVideoModel youtubeVideoModel = youtubeVideoModelArrayList.get(position);
        // Each bind sets this item's title at once and starts a fresh thumbnail initialization for
        // this holder.
        hotTopicsViewHolder.textView.setText(youtubeVideoModel.getTitle());
        hotTopicsViewHolder.youTubeThumbnailView.initialize(Constants.DEVELOPER_KEY, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                // The video id comes from the model captured as a final local in this bind, not
                // from the holder's current position.
                youTubeThumbnailLoader.setVideo(youtubeVideoModel.getVideoId());
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // Releasing after one thumbnail frees the loader; the next bind gets a new
                        // loader by calling initialize again.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                        // A failed thumbnail releases its loader too.
                        Log.e("MyApplication", "Youtube Thumbnail Error");
                        youTubeThumbnailLoader.release();
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                // An initialization failure only logs; the title set above is left as it is.
                Log.e("MyApplication", "Youtube Initialization Failure");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards a null list by returning 0, so the RecyclerView shows no rows instead of failing.
        if(youtubeVideoModelArrayList != null){
            return youtubeVideoModelArrayList.size();
        }
        return 0;
    }

    public class HotTopicsViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private YouTubeThumbnailView youTubeThumbnailView;
        private CardView youtubeCardView;

        public HotTopicsViewHolder(@NonNull View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            youTubeThumbnailView = itemView.findViewById(R.id.video_thumbnail_image_view);
            textView = itemView.findViewById(R.id.video_title_label);
            youtubeCardView = itemView.findViewById(R.id.youtube_cardView);
            // The click is handled on the whole row, not on the card or the thumbnail alone.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(onItemClickListener != null){
                        int pos = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION while the item is being removed
                        // or before layout settles, so such taps are dropped rather than passing
                        // an invalid index.
                        if(pos != RecyclerView.NO_POSITION){
                            onItemClickListener.onItemClick(textView,pos);
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(HotTopicsVideoAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position indexes the list passed to the constructor, and the text view is the row's
     * title label.
     */
    public interface OnItemClickListener{
        void onItemClick(@NonNull TextView textView, int position);
    }
}
