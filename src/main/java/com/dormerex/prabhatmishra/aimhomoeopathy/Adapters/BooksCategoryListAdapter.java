/*
 * Lists bookmark categories from a TreeMap that maps each category name to the name of its parent
 * section. Rows follow the map's ascending key order, and each row shows the category name with an
 * icon chosen by the parent name. Tapping a row's card opens BookmarkQuestions for that category.
 * Taps on the rest of the row go to the optional item listener.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.BookmarkQuestions;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class BooksCategoryListAdapter extends RecyclerView.Adapter<BooksCategoryListAdapter.BooksCategoryListViewHolder> {
    /**
     * Row i is the i-th key in ascending order, and its value is read from the same index of the
     * values list, which a TreeMap keeps in that same order.
     */
    private TreeMap<String, String> treeMap;
    private ArrayList<String> keyList, valueList;
    private OnItemClickListener onItemClickListener;
    private String activityName;
    private Context context;
    private String parentActivityName;

    public BooksCategoryListAdapter(Context context, TreeMap<String, String> treeMap) {
        this.treeMap = treeMap;
        this.context = context;
    }

    public class BooksCategoryListViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private CardView bookmarkCategoryCardView;

        public BooksCategoryListViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.booksCategoryListTextView);
            imageView = itemView.findViewById(R.id.imageCategoryViewBooks);
            bookmarkCategoryCardView = itemView.findViewById(R.id.bookmarkCategoryCardView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(textView, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public BooksCategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BooksCategoryListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_category_list_item, parent, false),onItemClickListener);
    }

    @Override
    public void onBindViewHolder(final BooksCategoryListViewHolder holder, final int position) {
        // Both lists are rebuilt from the map on every bind, so each bind costs time that grows
        // with the number of categories.
        keyList = new ArrayList<>(treeMap.keySet());
        valueList = new ArrayList<>(treeMap.values());
        // The "_n" check looks only at the key. If the key has it, both the key and the value get
        // newlines. If it does not, the value is used exactly as stored.
        if(keyList.get(position).contains("_n")){
            activityName = keyList.get(position).replace("_n", "\n");
            parentActivityName = valueList.get(position).replace("_n","\n");
        }else{
            activityName = keyList.get(position);
            parentActivityName = valueList.get(position);
        }
        holder.textView.setText(activityName);

        // The parent name picks the icon. "PhD" and "NET & PhD" share one image, and "State Wise
        // GK" and "GK & Aptitude" share another. An unknown name sets no image, so the view keeps
        // whatever it showed before.
        switch (parentActivityName){
            case "State Wise GK":
                holder.imageView.setImageResource(R.mipmap.state_wise_gk);
                break;
            case "Boericke":
                holder.imageView.setImageResource(R.mipmap.boericke);
                break;
            case "Subject Wise MCQ":
                holder.imageView.setImageResource(R.mipmap.subject_wise_mcq);
                break;
            case "Teaching Faculty":
                holder.imageView.setImageResource(R.mipmap.teaching_faculty);
                break;
            case "CCRH":
                holder.imageView.setImageResource(R.mipmap.ccrh);
                break;
            case "CMS":
                holder.imageView.setImageResource(R.mipmap.cms);
                break;
            case "NAM":
                holder.imageView.setImageResource(R.mipmap.nam);
                break;
            case "NHM":
                holder.imageView.setImageResource(R.mipmap.nhm);
                break;
            case "Allen":
                holder.imageView.setImageResource(R.mipmap.allen);
                break;
            case "NEET PG":
                holder.imageView.setImageResource(R.mipmap.neet_pg);
                break;
            case "NET & PhD":
                holder.imageView.setImageResource(R.mipmap.phd);
                break;
            case "PhD":
                holder.imageView.setImageResource(R.mipmap.phd);
                break;
            case "AIAPGET":
                holder.imageView.setImageResource(R.mipmap.aiapget);
                break;
            case "State PSC":
                holder.imageView.setImageResource(R.mipmap.state_psc);
                break;
            case "State MD":
                holder.imageView.setImageResource(R.mipmap.state_md);
                break;
            case "GK & Aptitude":
                holder.imageView.setImageResource(R.mipmap.state_wise_gk);
                break;
            case "AIIMS":
                holder.imageView.setImageResource(R.mipmap.aiims);
                break;
            case "UPSC":
                holder.imageView.setImageResource(R.mipmap.upsc);
                break;
            default:
                break;
        }
        // The card has its own click listener, separate from the item-level listener set in the
        // view holder.
        holder.bookmarkCategoryCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,BookmarkQuestions.class);
                // Passes the raw key, with "_n" still in place, rather than the display text with
                // newlines. This lets BookmarkQuestions match the stored bookmark entries.
                intent.putExtra("ActivityName", keyList.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return treeMap.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TextView clickedTextView, int clickedPosition);
    }

    /**
     * Takes effect only for view holders created after this call, because each holder captures the
     * listener in its constructor.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
