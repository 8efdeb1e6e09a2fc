/*
 * Binds titles and image URLs into rows that show a circular image and, optionally, a star rating.
 * Each row's text comes from arrayList, with "_n" turned into a line break. Its image comes from
 * the same index of arrayListImages. When isArticle is true, binding also reads a stored rating
 * total from the Firestore document "rating"/"Doctor's Writings". It divides that total by the
 * number of documents in the title's "count <title>" collection group and sets the RatingBar
 * asynchronously. Row taps are reported to an OnItemClickListener that holders capture when they
 * are created.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class BooksListAdapter extends RecyclerView.Adapter<BooksListAdapter.BooksListViewHolder>{
    /**
     * Row titles, where "_n" marks a line break; its size alone sets the item count.
     */
    private ArrayList<String> arrayList;
    /**
     * Image URLs matched to arrayList by index, so it must hold at least as many entries as
     * arrayList.
     */
    private ArrayList<String> arrayListImages;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * When true, each bind shows the rating bar and starts a Firestore rating lookup; when false,
     * the rating views are not touched.
     */
    private boolean isArticle;
    private DocumentReference documentReference;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Title with "_n" already replaced by a newline, used both as the Firestore field name and
     * inside the collection-group name.
     */
    private String articleName;

    public BooksListAdapter(Context context, ArrayList<String> arrayList, ArrayList<String> arrayListImages){
        this.arrayList=arrayList;
        this.arrayListImages=arrayListImages;
        this.context=context;
    }

    @NonNull
    @Override
    public BooksListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps whatever listener is set at this moment, so setOnItemClickListener must
        // be called before the RecyclerView creates its rows; later calls do not reach existing
        // holders.
        return new BooksListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.books_list_item,parent,false),onItemClickListener);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull final BooksListViewHolder booksListViewHolder, int i) {
        firebaseFirestore = FirebaseFirestore.getInstance();
        documentReference = firebaseFirestore.collection("rating").document("Doctor's Writings");
        if(isArticle){
            booksListViewHolder.ratingArticle.setVisibility(View.VISIBLE);
            //=================================Firestore logic=====================================\\
            if(arrayList.get(i).contains("_n")){
                articleName = arrayList.get(i).replace("_n","\n");
            }
            else{
                articleName = arrayList.get(i);
            }
            // The lookup is asynchronous: the rating bar is only set later, and only if the
            // document exists and the stored value is a Long or a Double; any other type matches
            // no case and leaves the bar unchanged.
            documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if(task.isSuccessful()){
                        DocumentSnapshot documentSnapshot = task.getResult();
                        if(!documentSnapshot.exists()){
                            return;
                        }
                        Object rating = documentSnapshot.get(articleName);
                        // Firestore returns whole numbers as Long and fractional numbers as
                        // Double, so both cases convert to float before averaging.
                        switch (rating.getClass().getSimpleName()){
                            case "Long":
                                Long ratingLong = (Long) documentSnapshot.get(articleName);
                                firebaseFirestore.collectionGroup("count "+ articleName).get()
                                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                            @Override
                                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                int documentSize = queryDocumentSnapshots.size();
                                                // Average is the stored total divided by the number
                                                // of documents in the group; for example, a total of
                                                // 18 over 4 documents gives 4.5 stars.
                                                float averageRating = ratingLong.floatValue()/documentSize;
                                                booksListViewHolder.ratingArticle.setRating(averageRating);
                                            }
                                        }) ;
                                break;
                            case "Double":
                                Double ratingDouble = (Double) documentSnapshot.get(articleName);
                                firebaseFirestore.collectionGroup("count "+ articleName).get()
                                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                            @Override
                                            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                                                int documentSize = queryDocumentSnapshots.size();
                                                float averageRating = ratingDouble.floatValue()/documentSize;
                                                booksListViewHolder.ratingArticle.setRating(averageRating);
                                            }
                                        }) ;
                                break;
                        }
                    }
                }
            });
            //=========================END OF FIRESTORE LOGIC======================================\\
        }
        Glide.with(context)
                .load(arrayListImages.get(i))
                .circleCrop()
                .into(booksListViewHolder.imageView);
        // Example: "A_nB" is shown as A and B on two lines, matching the title used for the rating
        // lookup.
        if(arrayList.get(i).contains("_n")){
            booksListViewHolder.textView.setText(arrayList.get(i).replace("_n","\n"));
        }
        else{
            booksListViewHolder.textView.setText(arrayList.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class BooksListViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;
        private ImageView imageView;
        private RatingBar ratingArticle;
        public BooksListViewHolder(@NonNull View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            textView = itemView.findViewById(R.id.booksListTextView);
            imageView = itemView.findViewById(R.id.imageViewBooks);
            ratingArticle = itemView.findViewById(R.id.ratingArticle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        // getAdapterPosition returns NO_POSITION while an item is being removed or
                        // before layout finishes, so such taps are dropped instead of reporting an
                        // invalid index.
                        int position = getAdapterPosition();
                        if(position!=RecyclerView.NO_POSITION){
                            // The listener gets the title TextView itself, not its string, plus
                            // the current adapter position.
                            onItemClickListener.onItemClick(textView,position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback invoked on a row tap with the row's title view and its adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(TextView articleName, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
}
