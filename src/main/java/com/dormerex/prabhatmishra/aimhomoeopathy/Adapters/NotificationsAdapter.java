/*
 * Lists notifications, each with a circle-cropped image loaded by Glide and a title that may carry
 * simple markup. Titles and image URLs are parallel lists matched by index, and the count comes
 * from the titles. Binding checks each title for the line-break marker "_n" or for bold and italic
 * tags. When one is present the title is rendered as HTML; otherwise the text is set as it is.
 * Taps report the title view and adapter position to the listener handed to the holder when it was
 * created.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsViewHolder>{
    // 3. create global variables
    private Context context;
    private ArrayList<String> title;
    /**
     * Entry i is the image for title i, so this list needs at least as many entries as title.
     */
    private ArrayList<String> imageUrl;
    private OnItemClickListener onItemClickListener;

    // 4. create constructor and pass details
    public NotificationsAdapter(Context context, ArrayList<String> title, ArrayList<String> imageUrl){
        this.context = context;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public NotificationsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 5. create view layout
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notifications_item, viewGroup, false);
        return new NotificationsViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsViewHolder notificationsViewHolder, int position) {
        // 6. set the values to views
        Glide.with(context).load(imageUrl.get(position)).circleCrop().into(notificationsViewHolder.notificationImage);
        // Only titles holding "_n", "<i>" or "<b>" go through HTML; plain titles skip it, so
        // characters such as "<" or "&" in them show as typed.
        if(title.get(position).contains("_n") || title.get(position).contains("<i>") || title.get(position).contains("<b>")){
            String text = title.get(position);
            text = text.replace("_n", "\n");
            text = text.replace("<i>", "<i>");
            text = text.replace("</i>", "</i>");
            text = text.replace("<b>", "<b>");
            text = text.replace("</b>", "</b>");
            // "_n" is first turned into a newline and then into <br />, because Html.fromHtml
            // treats raw newlines as plain spaces; for example "Exam today_nRoom 4" renders on two
            // lines.
            text = text.replace("\n", "<br />");
            notificationsViewHolder.notificationTitle.setText(Html.fromHtml(text));
        }
        else {
            notificationsViewHolder.notificationTitle.setText(title.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return title.size(); // get total number of elements in given Array
    }

    // 7. now create viewholder class
    public class NotificationsViewHolder extends RecyclerView.ViewHolder{

        private ImageView notificationImage;
        private TextView notificationTitle;

        public NotificationsViewHolder(@NonNull View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            notificationImage = itemView.findViewById(R.id.notificationImage);
            notificationTitle = itemView.findViewById(R.id.notificationTitle);

            // now implement the click events
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(onItemClickListener != null){
                        int pos = getAdapterPosition();
                        // Taps during removal or before layout give NO_POSITION and are dropped.
                        if(pos != RecyclerView.NO_POSITION){
                            onItemClickListener.onItemClick(notificationTitle,pos);
                        }
                    }
                }
            });
        }
    }

    // 8. create method to access this using Interface
    public void setOnItemClickListener(NotificationsAdapter.OnItemClickListener onItemClickListener){
        // Holders keep the listener passed when they were created, so set it before the list is
        // shown.
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(@NonNull TextView textView, int position);
    }
}
