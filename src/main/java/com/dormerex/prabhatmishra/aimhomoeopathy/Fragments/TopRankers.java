/*
 * Builds a ranked leaderboard from a map of user id to score, in two stages. onCreateView reads
 * the map back from the fragment arguments, sorts the ids by descending score and fills the list
 * at once with rows holding only rank and score. It then starts one Firestore read per id on the
 * Users collection. Each completion rewrites the row at the position captured for that id and
 * refreshes the adapter, so rows fill in as reads return, in whatever order they arrive. rankers
 * and arrayAdapter are the state those callbacks share and mutate.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.UserProfile;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Result tab listing every user who attempted the paper by score, highest first, with the full
 * name read from the user's profile.
 */
public class TopRankers extends Fragment {

    /**
     * Filled from the arguments in onCreateView; the comparator and every callback read scores
     * from it.
     */
    private HashMap<String, Integer> mockScoreHashMap;
    /**
     * Row texts indexed by rank minus one; callbacks overwrite entries in place rather than
     * adding.
     */
    private ArrayList<String> rankers;
    /**
     * Wraps rankers, so notifyDataSetChanged is what makes an in-place edit show on screen.
     */
    private ArrayAdapter<String> arrayAdapter;

    public TopRankers() {
        // Required empty public constructor
    }

    /**
     * The scores go into the arguments, so a tab that the system recreates through the
     * no-argument constructor still has them.
     */
    public TopRankers(HashMap<String, Integer> mockScoreHashMap) {
        Bundle args = new Bundle();
        args.putSerializable("MockScoreHashMap", mockScoreHashMap);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Bundle hands back a Serializable, so the map type is restored with an unchecked cast.
        mockScoreHashMap = (HashMap<String, Integer>) getArguments().getSerializable("MockScoreHashMap");
        View view = inflater.inflate(R.layout.fragment_top_rankers, container, false);
        ListView listView = view.findViewById(R.id.listViewTopRankers);
        ArrayList<String> userIds = new ArrayList<>(mockScoreHashMap.keySet());
        Collections.sort(userIds, new Comparator<String>() {
            @Override
            public int compare(String userId1, String userId2) {
                // Arguments are swapped so higher scores sort first: scores 40, 72 and 55 give 72,
                // 55, 40. Ties compare as 0, and Collections.sort is stable, so tied ids keep
                // their keySet order.
                return mockScoreHashMap.get(userId2).compareTo(mockScoreHashMap.get(userId1));
            }
        });
        rankers = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            // Placeholder until the name arrives: the second-ranked user with 55 shows as "2.
            // 55".
            rankers.add((i + 1) + ".  " + mockScoreHashMap.get(userIds.get(i)));
        }
        arrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, rankers);
        listView.setAdapter(arrayAdapter);
        // Each name arrives on its own; its row is rewritten as "rank.  name : score".
        for (int i = 0; i < userIds.size(); i++) {
            // Copied into final locals because the anonymous listener may only capture effectively
            // final variables, and each listener must write back to its own row.
            final int position = i;
            final String userId = userIds.get(i);
            FirebaseFirestore.getInstance().collection("Users").document(userId).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // A failed read or a missing profile document leaves the placeholder
                            // row as it is.
                            if (task.isSuccessful() && task.getResult().exists()) {
                                // Example: position 0 for a user named Asha with 72 gives "1.
                                // Asha : 72"; the score comes from the map, not from the profile.
                                rankers.set(position, (position + 1) + ".  " + task.getResult().toObject(UserProfile.class).getFullName() + " : " + mockScoreHashMap.get(userId));
                                arrayAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
        return view;
    }
}
