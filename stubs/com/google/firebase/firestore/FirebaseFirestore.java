// Stand-in for Firebase Firestore (not served by a registry): a small in-memory document database.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static FirebaseFirestore instance;
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    final HashMap<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            String seed = System.getProperty("firestore.seed");
            if (seed != null && new File(seed).isFile()) {
                instance.load(seed);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void load(String file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> seed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType());
            for (Map.Entry<String, Object> entry : seed.entrySet()) {
                documents.put(entry.getKey(), (Map<String, Object>) Mapper.toStore(entry.getValue()));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * No path check here, whereas Firestore throws IllegalArgumentException for a collection path
     * with an even number of segments or a document path with an odd number.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(documentPath);
    }

    public Query collectionGroup(String collectionId) {
        return new Query(null, collectionId, new ArrayList<String>(), new ArrayList<Object>());
    }

    public Task<Void> clearPersistence() {
        // Wipes all stored documents at any time, whereas Firestore clears only its local cache
        // and fails the task while the instance is running.
        documents.clear();
        listeners.clear();
        return complete(null, null);
    }

    static <T> Task<T> complete(final T result, final Exception e) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) {
                source.setResult(result);
            } else {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
