/*
 * Loads a list of pages from the "pagesList" document of the "Instagram Pages" collection and
 * shows it in a vertical RecyclerView, with a progress dialog during the wait. onCreateView shows
 * the dialog, starts the read and returns the view. The completion callback maps the document,
 * splits each pageDetails entry into four parallel lists (name, image, profile address,
 * description), and hands them to a CustomAdapter before dismissing the dialog. A failed read or
 * an absent document dismisses the dialog and shows a short toast instead.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.CustomAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.InstagramFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomoeoCommunityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomoeoCommunityFragment extends Fragment {

    private InstagramFirebaseObject instagramFirebaseObject;
    /**
     * Static, so every instance shares these lists and each successful load replaces them. They
     * are filled in one loop, so index i in each list describes the same page.
     */
    private static ArrayList<String> pageNames,pageImages,profileUrl,pageDescription;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private DocumentReference documentReference;
    private FirebaseFirestore firebaseFirestore;

    public HomoeoCommunityFragment() {
        // Required empty public constructor
    }

    /**
     * Neither parameter is stored; the fragment reads no arguments.
     */
    public static HomoeoCommunityFragment newInstance(String param1, String param2) {
        HomoeoCommunityFragment fragment = new HomoeoCommunityFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_homoeo_community, container, false);
        // The dialog is shown before the fetch and dismissed when it completes; a failure or a
        // missing document also says so.
        progressDialog = new ProgressDialog(getContext(),R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        firebaseFirestore = FirebaseFirestore.getInstance();
        documentReference = firebaseFirestore.collection("Instagram Pages").document("pagesList");

        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A callback that arrives after the fragment is detached returns without touching
                // the views or the context.
                if (!isAdded()) {
                    return;
                }
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();

                    if(!documentSnapshot.exists()){
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    instagramFirebaseObject = documentSnapshot.toObject(InstagramFirebaseObject.class);

                    // The count comes from the raw pageDetails array while the entries come from
                    // the mapped object, so both must hold the same entries. An absent field gives
                    // null and throws on size().
                    int count = ((List<?>) documentSnapshot.get("pageDetails")).size();
                    pageNames = new ArrayList<>();
                    pageImages = new ArrayList<>();
                    profileUrl = new ArrayList<>();
                    pageDescription = new ArrayList<>();

                    // A document with three pageDetails entries gives four lists of three, and
                    // index 1 in each describes the second page.
                    for(int i=0;i<count;i++){
                        pageNames.add(instagramFirebaseObject.pageDetails.get(i).getPageName());
                        pageImages.add(instagramFirebaseObject.pageDetails.get(i).getImageUrl());
                        profileUrl.add(instagramFirebaseObject.pageDetails.get(i).getProfileUrl());
                        pageDescription.add(instagramFirebaseObject.pageDetails.get(i).getPageDescription());
                    }
                    // view is the layout inflated in onCreateView, captured by the callback, so
                    // the RecyclerView is set up only after data arrives.
                    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewInstagramActivity);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    CustomAdapter customAdapter = new CustomAdapter(getContext(),pageNames,pageImages,profileUrl,pageDescription);
                    recyclerView.setAdapter(customAdapter);
                    // The dialog is dismissed only after the adapter is set, so it covers the
                    // whole load.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
