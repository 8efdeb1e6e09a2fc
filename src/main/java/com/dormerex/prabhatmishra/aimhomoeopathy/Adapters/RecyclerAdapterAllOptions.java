/*
 * Shows a list of test options, each row with a name, a line giving its question count and
 * duration, and one shared image resource. Names, question counts and durations are parallel lists
 * read at the same index, and the count comes from the names. The four-argument constructor
 * supplies all three lists, while the two-argument one sets only the names and the image. Taps
 * report the name view and position to the listener each holder has held since it was created.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;

public class RecyclerAdapterAllOptions extends RecyclerView.Adapter<RecyclerAdapterAllOptions.AiapgetViewHolder> {

    private ArrayList<String> data;
    /**
     * A drawable resource id applied to every row alike.
     */
    private int image;
    private OnItemClickListener onItemClickListener;
    /**
     * Question count for each option, read at the same index as data.
     */
    private ArrayList<Integer> arrayList;
    /**
     * Duration in minutes for each option, matched to data by index.
     */
    private ArrayList<Integer> time;

    public RecyclerAdapterAllOptions(ArrayList<String> data, int image) {
        this.data = data;
        this.image = image;
    }

    public RecyclerAdapterAllOptions(ArrayList<String> data, int image, ArrayList<Integer> arrayList, ArrayList<Integer> time) {
        this.data = data;
        this.image = image;
        this.arrayList = arrayList;
        this.time = time;
    }


    @NonNull
    @Override
    public AiapgetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_all_options, viewGroup, false);
        return new AiapgetViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AiapgetViewHolder aiapgetViewHolder, int position) {
        aiapgetViewHolder.txt_recycler_item.setText(data.get(position));
        // Builds the summary line; for example, a count of 100 and a time of 120 give "100
        // Questions (120 minutes)".
        aiapgetViewHolder.description_recycler_item.setText(arrayList.get(position)+" Questions (" + time.get(position) + " minutes)");
        aiapgetViewHolder.ImageView.setImageResource(image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class AiapgetViewHolder extends RecyclerView.ViewHolder {
        TextView txt_recycler_item,description_recycler_item;
        ImageView ImageView;

        public AiapgetViewHolder(@NonNull View view, final OnItemClickListener onItemClickListener) {
            super(view);

            txt_recycler_item = view.findViewById(R.id.txt_recycler_item);
            description_recycler_item = view.findViewById(R.id.description_recycler_item);
            ImageView = view.findViewById(R.id.iv_aiapget);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(onItemClickListener != null){
                        int pos = getAdapterPosition();
                        // Taps on a row that is being removed or not yet laid out give NO_POSITION
                        // and are ignored.
                        if(pos != RecyclerView.NO_POSITION){
                            onItemClickListener.onItemClick(txt_recycler_item,pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Set this before the list creates its holders, since each holder keeps the listener it was
     * given.
     */
    public void setOnItemClickListener(RecyclerAdapterAllOptions.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(@NonNull TextView textView, int position);
    }
}
