/*
 * Shows a list of HTML strings, one per row, each rendered in its own WebView with JavaScript
 * enabled, after any "_n" line-break marks are replaced with <br/>.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;

public class TestimonialsAndEventsRecyclerViewAdapter
        extends
        RecyclerView.Adapter<TestimonialsAndEventsRecyclerViewAdapter.TestimonialsAndEventsRecyclerViewHolder> {

    /**
     * Each entry is loaded as a complete HTML page, and the list size sets the row count.
     */
    private ArrayList<String> text;
    private Context context;

    public TestimonialsAndEventsRecyclerViewAdapter(ArrayList<String> text, Context context) {
        this.text = text;
        this.context = context;
    }

    @NonNull
    @Override
    public TestimonialsAndEventsRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.testimonials_and_events_item, parent, false);
        return new TestimonialsAndEventsRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TestimonialsAndEventsRecyclerViewHolder holder, int position) {
        // Consume long clicks so the text cannot be selected
        holder.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        // The long-click settings are applied on every bind, so a recycled WebView keeps them no
        // matter which position it showed before.
        holder.webView.setLongClickable(false);
        holder.webView.getSettings().setJavaScriptEnabled(true);
        // Loading new data replaces whatever a recycled WebView showed before; for example,
        // "First_nSecond" renders as two lines.
        holder.webView.loadDataWithBaseURL(null, text.get(position).replace("_n", "<br/>"), "text/html",
                "utf-8", null);

    }

    @Override
    public int getItemCount() {
        return text.size();
    }


    /**
     * Holds the single WebView found in each inflated row.
     */
    public class TestimonialsAndEventsRecyclerViewHolder extends RecyclerView.ViewHolder {
        private WebView webView;
        public TestimonialsAndEventsRecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webView);
        }
    }
}
