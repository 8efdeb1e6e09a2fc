/*
 * Feeds a GridView with cards, each showing a section name and a circular image from two lists
 * matched by index; sectionName alone sets the count. Views are reused through convertView, and
 * every getView call sizes the card from the current screen width.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private ArrayList<String> sectionName,sectionImage;
    private Context context;
    /**
     * Obtained once from the context's system service and reused for every inflation.
     */
    private LayoutInflater inflater;

    public GridViewAdapter(ArrayList<String> sectionName, ArrayList<String> sectionImage, Context context) {
        super();
        this.sectionName = sectionName;
        this.sectionImage=sectionImage;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sectionName.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when the GridView has no recycled view to offer; reused views are refilled
        // below, so no stale text or image is kept.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.grid_view_item,parent,false);
        }

        TextView textView=(TextView) convertView.findViewById(R.id.text);
        ImageView imageView=(ImageView) convertView.findViewById(R.id.image);
        CardView cardView = convertView.findViewById(R.id.gridItemCardView);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = (metrics.widthPixels);
        // For a 1080-pixel-wide screen this gives 360 pixels; integer division drops any
        // remainder.
        cardView.getLayoutParams().height = width/3; // item height is a third of the screen width
        textView.setText(sectionName.get(position));
        Glide.with(context)
                .load(sectionImage.get(position))
                .circleCrop()
                .into(imageView);
        return convertView;
    }
}
