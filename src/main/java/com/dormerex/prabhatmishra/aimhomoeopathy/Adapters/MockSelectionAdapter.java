/*
 * Lists mock selections as rows with a title and a circle-cropped image loaded by Glide. Titles
 * and image URLs arrive as two parallel lists matched by index. The row count follows the title
 * list, so the image list needs at least as many entries. Each holder keeps the click listener
 * that was present when it was created and reports taps with the title view and position.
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
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MockSelectionAdapter extends RecyclerView.Adapter<MockSelectionAdapter.MockSelectionViewHolder>{

    private ArrayList<String> mockList;
    /**
     * Indexed alongside mockList, so entry i is the image for title i.
     */
    private ArrayList<String> mockListImage;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MockSelectionAdapter(Context context, ArrayList<String> mockList, ArrayList<String> mockListImage){

        this.mockList = mockList;
        this.mockListImage = mockListImage;
        this.context = context;
    }

    @NonNull
    @Override
    public MockSelectionAdapter.MockSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mock_selection_adapter, viewGroup, false);
        return new MockSelectionAdapter.MockSelectionViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MockSelectionAdapter.MockSelectionViewHolder mockSelectionViewHolder, int position) {
        mockSelectionViewHolder.textView.setText(mockList.get(position));
        // circleCrop makes each loaded image round, and Glide is tied to the constructor's context
        // rather than to the row view.
        Glide.with(context).load(mockListImage.get(position)).circleCrop().into(mockSelectionViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // Only the title list sets the count; an image list shorter than this makes get(position)
        // throw at bind.
        return mockList.size();
    }

    public class MockSelectionViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;

        public MockSelectionViewHolder(@NonNull View view, final OnItemClickListener onItemClickListener) {
            super(view);
            textView = view.findViewById(R.id.mockSelectionTitle);
            imageView = view.findViewById(R.id.mockSelectionImage);
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    if(onItemClickListener != null){
                        int pos = getAdapterPosition();
                        // NO_POSITION appears while the row is being removed or laid out, and such
                        // taps are ignored.
                        if(pos != RecyclerView.NO_POSITION){
                            onItemClickListener.onItemClick(textView,pos);
                        }
                    }
                }
            });
        }
    }

    /**
     * Call this before rows are created, because onCreateViewHolder passes the current listener to
     * each new holder.
     */
    public void setOnItemClickListener(MockSelectionAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(@NonNull TextView textView, int position);
    }
}
