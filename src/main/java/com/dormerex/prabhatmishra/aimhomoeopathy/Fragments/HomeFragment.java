/*
 * Builds the home page: an image slider filled from slide addresses and titles kept in the
 * fragment's arguments, and two horizontal notification strips read from the "GeneralNotification"
 * and "JobPortal" documents of the "Notification" collection in Firestore. onCreateView inflates
 * the layout, fills the slider, starts both document reads and returns before either read
 * finishes. Each completion callback turns its document's NotificationDetails into reversed title
 * and image-address lists, installs a layout manager, adapter and snap helper, starts a two-second
 * auto-scroll timer and wires item taps to open a notification screen. Both callbacks write to the
 * shared title and imageUrl fields, so each tap handler reads a list captured in a local.
 * onDestroyView cancels whichever timers were started.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.NotificationScreen;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.NotificationsListActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.NotificationsAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.NotificationFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment {
    //fire base
    private FirebaseStorage firebaseStorage;
    private StorageReference storageRef;
    private List<SlideModel> _slideModels;
    private ImageSlider _imageSlider1;
    /**
     * Static, so these are shared by every instance; each onCreateView assigns them again before
     * starting its reads.
     */
    private static FirebaseFirestore firebaseFirestore;
    private static DocumentReference documentReferenceGeneral,documentReferenceJobPortal;
    private LinearLayoutManager linearLayoutManagerGeneral,linearLayoutManagerJobPortal;
    private CardView Whats_New;
    /**
     * Assigned by whichever document read completes last, so its contents depend on callback
     * order; the tap handlers read their own captured lists instead.
     */
    private ArrayList<String> imageUrl;
    private ArrayList<String> title;
    private RecyclerView notificationListGeneralRecyclerView,notificationListJobPortalRecyclerView;
    private NotificationsAdapter notificationAdapterGeneral,notificationAdapterJobPortal;
    /**
     * Static and replaced by each successful load of the matching document.
     */
    private static NotificationFirebaseObject notificationFirebaseObjectGeneral,notificationFirebaseObjectJobPortal;
    private LinearLayout goToLinearLayout;
    private ImageView playImageView,nextImageView,previousImageView;
    private SeekBar seekbarPodcast;
    private TextView startTimeTextView,endTimeTextView;
    private MediaPlayer mMediaplayer;
    private Handler mHandler;
    private int maxDuration;
    private Boolean isPodCastChanged = false;
    private int currentItemPodcastList = 0;
    /**
     * Each stays null until its document loads, and also stays null if the read fails or finds no
     * document, which is why onDestroyView checks for null before cancelling.
     */
    private Timer timerGeneral,timerJobPortal;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * The slides' addresses and titles go into the arguments, so a page that the system recreates
     * through the no-argument constructor still shows them; the context is taken from getContext().
     */
    public HomeFragment(List<SlideModel> slideModels, Context context) {
        // Splits each slide into two parallel lists at the same index. For example, two slides
        // give two addresses and two titles, and onCreateView pairs address i with title i again.
        ArrayList<String> slideImageUrls = new ArrayList<>();
        ArrayList<String> slideTitles = new ArrayList<>();
        for (SlideModel slideModel : slideModels) {
            slideImageUrls.add(slideModel.getImageUrl());
            slideTitles.add(slideModel.getTitle());
        }
        Bundle args = new Bundle();
        args.putStringArrayList("SlideImageUrls", slideImageUrls);
        args.putStringArrayList("SlideTitles", slideTitles);
        setArguments(args);
    }

    /**
     * position is ignored; the new fragment has no slides in its arguments. The main pager builds
     * its page with the constructor above.
     */
    public static HomeFragment newInstance(int position) {
        HomeFragment fragment = new HomeFragment();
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
        View view= inflater.inflate(R.layout.fragment_home, container, false);
        _imageSlider1=(ImageSlider)view.findViewById(R.id.slider1);
        notificationListGeneralRecyclerView = view.findViewById(R.id.notificationListGeneralRecyclerView);
        notificationListJobPortalRecyclerView = view.findViewById(R.id.notificationListJobPortalRecyclerView);
        Whats_New=(CardView) view.findViewById(R.id.Whats_New);
        // The card opens the notification list screen and passes "JobPortal" in the "ActivityName"
        // extra.
        Whats_New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NotificationsListActivity.class);
                intent.putExtra("ActivityName","JobPortal");
                startActivity(intent);
            }
        });
        _slideModels = new ArrayList<>();
        // Expects arguments holding "SlideImageUrls" and a "SlideTitles" list at least as long,
        // because both are read by index with no check. Three addresses give three SlideModel
        // objects, each with its matching title.
        for (int i = 0; i < getArguments().getStringArrayList("SlideImageUrls").size(); i++) {
            _slideModels.add(new SlideModel(getArguments().getStringArrayList("SlideImageUrls").get(i), getArguments().getStringArrayList("SlideTitles").get(i)));
        }
        _imageSlider1.setImageList(_slideModels);

        //firebase initialization
        firebaseFirestore = FirebaseFirestore.getInstance();
        documentReferenceGeneral = firebaseFirestore.collection("Notification").document("GeneralNotification");

        // The read is asynchronous. Until its callback fills the strip, the general RecyclerView
        // has no adapter.
        documentReferenceGeneral.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The callback can arrive after the fragment is detached. Returning here keeps
                // getContext() and startActivity from being used without a host.
                if (!isAdded()) {
                    return;
                }
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();

                    // An absent document leaves the strip empty and starts no timer, so
                    // timerGeneral stays null.
                    if (!documentSnapshot.exists()) {
                        return;
                    }

                    notificationFirebaseObjectGeneral = documentSnapshot.toObject(NotificationFirebaseObject.class);

                    // The item count comes from the raw "NotificationDetails" array, but the items
                    // come from the mapped object, so both must hold the same entries; a missing
                    // field here throws on size().
                    List NotificationListDetails = (List) documentSnapshot.get("NotificationDetails");
                    int count = NotificationListDetails.size();
                    title = new ArrayList<>();
                    imageUrl = new ArrayList<>();

                    // Entry i of the mapped object supplies both the title and the image address,
                    // so index i pairs them in the two lists.
                    for(int i=0;i<count;i++){
                        title.add(notificationFirebaseObjectGeneral.NotificationDetails.get(i).getTitle());
                        imageUrl.add(notificationFirebaseObjectGeneral.NotificationDetails.get(i).getImageUrl());
                    }

                    //latest news at top
                    Collections.reverse(title);
                    // Both lists are reversed together so index i still pairs a title with its
                    // image. Stored entries A, B, C are shown as C, B, A.
                    Collections.reverse(imageUrl);

                    //layout manager for recycler view
                    linearLayoutManagerGeneral = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                    notificationListGeneralRecyclerView.setLayoutManager(linearLayoutManagerGeneral);

                    //setting the adapter with above fetched data
                    notificationAdapterGeneral = new NotificationsAdapter(getContext(),title,imageUrl);
                    notificationListGeneralRecyclerView.setAdapter(notificationAdapterGeneral);
                    // LinearSnapHelper settles each scroll or fling so that a single item comes to
                    // rest centred.
                    SnapHelper snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView(notificationListGeneralRecyclerView);

                    //auto scrolling
                    timerGeneral = new Timer();
                    // The first run happens at once and then every 2000 ms on the timer's own
                    // thread, until onDestroyView cancels it.
                    timerGeneral.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer runs on its own thread, so the scrolling is posted to the
                            // main thread.
                            notificationListGeneralRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Steps forward one item while the last fully visible item is
                                    // before the final index. With 5 items, if item 2 is the last
                                    // fully visible one, the strip scrolls to 3. Once item 4 is
                                    // fully visible, the branch below scrolls back to 0.
                                    if(linearLayoutManagerGeneral.findLastCompletelyVisibleItemPosition()<notificationAdapterGeneral.getItemCount()-1){
                                        linearLayoutManagerGeneral.smoothScrollToPosition(notificationListGeneralRecyclerView,new RecyclerView.State(),linearLayoutManagerGeneral.findLastCompletelyVisibleItemPosition()+1);
                                    }
                                    else if(linearLayoutManagerGeneral.findLastCompletelyVisibleItemPosition() == (notificationAdapterGeneral.getItemCount()-1)){
                                        linearLayoutManagerGeneral.smoothScrollToPosition(notificationListGeneralRecyclerView,new RecyclerView.State(),0);
                                    }
                                }
                            });
                        }
                    },0,2000);

                    //keep this list's urls, the shared field is replaced by the job portal load
                    final ArrayList<String> generalImageUrls = imageUrl;

                    //if recycler view present in general notification is clicked
                    notificationAdapterGeneral.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            Intent intent = new Intent(getContext(),NotificationScreen.class);
                            intent.putExtra("notificationTitle",textView.getText().toString());
                            intent.putExtra("notificationImageUrl",generalImageUrls.get(position));
                            intent.putExtra("notificationType","GeneralNotification");
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        // Runs alongside the general read, and the two callbacks may finish in either order.
        documentReferenceJobPortal = firebaseFirestore.collection("Notification").document("JobPortal");
        documentReferenceJobPortal.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Same detached-host guard as the general callback.
                if (!isAdded()) {
                    return;
                }
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();

                    if(!documentSnapshot.exists()){
                        return;
                    }

                    notificationFirebaseObjectJobPortal = documentSnapshot.toObject(NotificationFirebaseObject.class);

                    List NotificationListDetails = (List) documentSnapshot.get("NotificationDetails");
                    // As in the general load, the count comes from the raw array while the entries
                    // come from the mapped object.
                    int count = NotificationListDetails.size();
                    // Replaces the shared fields no matter what the general callback put there.
                    // The general tap handler is unaffected because it reads its captured list.
                    title = new ArrayList<>();
                    imageUrl = new ArrayList<>();

                    for(int i=0;i<count;i++){
                        title.add(notificationFirebaseObjectJobPortal.NotificationDetails.get(i).getTitle());
                        imageUrl.add(notificationFirebaseObjectJobPortal.NotificationDetails.get(i).getImageUrl());
                    }

                    Collections.reverse(title);
                    Collections.reverse(imageUrl);

                    //layout manager
                    linearLayoutManagerJobPortal = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                    notificationListJobPortalRecyclerView.setLayoutManager(linearLayoutManagerJobPortal);

                    //setting the adapter with above fetched data
                    notificationAdapterJobPortal = new NotificationsAdapter(getContext(),title,imageUrl);
                    notificationListJobPortalRecyclerView.setAdapter(notificationAdapterJobPortal);

                    SnapHelper snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView(notificationListJobPortalRecyclerView);

                    //auto scrolling
                    timerJobPortal = new Timer();
                    // Same schedule and forward-then-wrap stepping as the general strip, applied
                    // to the job portal list.
                    timerJobPortal.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            notificationListJobPortalRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(linearLayoutManagerJobPortal.findLastCompletelyVisibleItemPosition()<notificationAdapterJobPortal.getItemCount()-1){
                                        linearLayoutManagerJobPortal.smoothScrollToPosition(notificationListJobPortalRecyclerView,new RecyclerView.State(),linearLayoutManagerJobPortal.findLastCompletelyVisibleItemPosition()+1);
                                    }
                                    else if(linearLayoutManagerJobPortal.findLastCompletelyVisibleItemPosition() == (notificationAdapterJobPortal.getItemCount()-1)){
                                        linearLayoutManagerJobPortal.smoothScrollToPosition(notificationListJobPortalRecyclerView,new RecyclerView.State(),0);
                                    }
                                }
                            });
                        }
                    },0,2000);

                    //keep this list's urls, the shared field is replaced by the general load
                    final ArrayList<String> jobPortalImageUrls = imageUrl;

                    // position indexes the reversed job portal lists, matching the order shown in
                    // the strip.
                    notificationAdapterJobPortal.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            Intent intent = new Intent(getContext(),NotificationScreen.class);
                            intent.putExtra("notificationTitle",textView.getText().toString());
                            intent.putExtra("notificationImageUrl",jobPortalImageUrls.get(position));
                            intent.putExtra("notificationType","jobPortal");
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Timers run on their own threads and would keep posting scroll steps after the view is
        // gone. cancel() stops any further runs.
        super.onDestroyView();
        if (timerGeneral != null) {
            timerGeneral.cancel();
        }
        if (timerJobPortal != null) {
            timerJobPortal.cancel();
        }
    }
}
