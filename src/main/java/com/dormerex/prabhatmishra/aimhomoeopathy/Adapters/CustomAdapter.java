/*
 * Shows rows of title, subtitle and circular image taken from four parallel lists indexed by
 * position. Tapping a row opens WebViewActivity with that row's profileUrl entry as the "url"
 * extra. Titles and descriptions containing "_n", "<i>" or "<b>" are rendered as HTML, with "_n"
 * turned into line breaks; all other strings are shown as plain text. The item count comes from
 * pageNames, so pageImages, profileUrl and pageDescription must each hold at least as many
 * entries.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.WebViewActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    private ArrayList<String> pageNames;
    private Context context;
    private ArrayList<String> pageImages;
    private ArrayList<String> profileUrl;
    private ArrayList<String> pageDescription;
    public CustomAdapter(Context context, ArrayList<String> pageNames, ArrayList<String> pageImages, ArrayList<String> profileUrl, ArrayList<String> pageDescription){
        this.context=context;
        this.pageNames=pageNames;
        this.pageImages=pageImages;
        this.profileUrl=profileUrl;
        this.pageDescription=pageDescription;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homoeo_community_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only strings with one of these markers go through Html.fromHtml, so other titles keep
        // any characters that HTML parsing would otherwise interpret.
        if(pageNames.get(position).contains("_n") || pageNames.get(position).contains("<i>") || pageNames.get(position).contains("<b>")){
            String pageName = pageNames.get(position).replace("_n","\n");
            pageName=pageName.replace("<i>","<i>");
            pageName=pageName.replace("</i>","</i>");
            pageName=pageName.replace("<b>","<b>");
            pageName=pageName.replace("</b>","</b>");
            // Html.fromHtml treats newlines as ordinary whitespace, so each newline becomes a <br
            // /> tag; "A_nB" ends up as "A<br />B" and renders on two lines.
            pageName=pageName.replace("\n","<br />");
            holder.instagramTitle.setText(Html.fromHtml(pageName));
        }
        else{
            holder.instagramTitle.setText(pageNames.get(position));
        }

        // Same conversion as the title, decided separately, so a row can have a formatted
        // description under a plain title.
        if(pageDescription.get(position).contains("_n") || pageDescription.get(position).contains("<i>") || pageDescription.get(position).contains("<b>")){
            String pageDescr = pageDescription.get(position).replace("_n","\n");
            pageDescr=pageDescr.replace("<i>","<i>");
            pageDescr=pageDescr.replace("</i>","</i>");
            pageDescr=pageDescr.replace("<b>","<b>");
            pageDescr=pageDescr.replace("</b>","</b>");
            pageDescr=pageDescr.replace("\n","<br />");
            holder.instagramSubTitle.setText(Html.fromHtml(pageDescr));
        }
        else {
            holder.instagramSubTitle.setText(pageDescription.get(position));
        }

        Glide.with(context)
                .load(pageImages.get(position))
                .circleCrop()
                .into(holder.imageView);

        // The listener is replaced on every bind, so a recycled row opens the URL of the position
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,WebViewActivity.class);
                intent.putExtra("url",profileUrl.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pageNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView instagramTitle,instagramSubTitle;
        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            instagramTitle=view.findViewById(R.id.instagramTitle);
            instagramSubTitle=view.findViewById(R.id.instagramSubTitle);
            imageView=view.findViewById(R.id.pageImage);
        }
    }
}
