// Stand-in for Firebase Firestore's DocumentReference: reads, writes and listens to one document path.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.complete(snapshot(), null);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        return write((Map<String, Object>) Mapper.toStore(data));
    }

    /**
     * Any SetOptions merges all of data here; Firestore's SetOptions.mergeFields merges only the
     * named fields.
     */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data, SetOptions options) {
        Map<String, Object> current = FirebaseFirestore.instance.documents.get(path);
        Map<String, Object> merged = current == null ? new HashMap<String, Object>() : (Map<String, Object>) Mapper.toStore(current);
        return write(Mapper.merge(merged, (Map<String, Object>) Mapper.toStore(data)));
    }

    /**
     * An odd trailing argument is silently dropped here; Firestore throws IllegalArgumentException
     * when field names and values do not pair up.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> current = FirebaseFirestore.instance.documents.get(path);
        if (current == null) {
            return FirebaseFirestore.complete(null, new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
        }
        Map<String, Object> updated = (Map<String, Object>) Mapper.toStore(current);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String[] keys = entry.getKey().split("\\.");
            Map<String, Object> map = updated;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(map.get(keys[i]) instanceof Map)) {
                    map.put(keys[i], new HashMap<String, Object>());
                }
                map = (Map<String, Object>) map.get(keys[i]);
            }
            map.put(keys[keys.length - 1], Mapper.toStore(entry.getValue()));
        }
        return write(updated);
    }

    public Task<Void> delete() {
        return write(null);
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        final List<EventListener<DocumentSnapshot>> registered = listeners();
        registered.add(listener);
        deliver(listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                registered.remove(listener);
            }
        };
    }

    public ListenerRegistration addSnapshotListener(final Activity activity, EventListener<DocumentSnapshot> listener) {
        final ListenerRegistration registration = addSnapshotListener(listener);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stopped) {
                if (stopped == activity) {
                    registration.remove();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
            }
        });
        return registration;
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, FirebaseFirestore.instance.documents.get(path));
    }

    private List<EventListener<DocumentSnapshot>> listeners() {
        return FirebaseFirestore.instance.listeners.computeIfAbsent(path, k -> new ArrayList<>());
    }

    /**
     * Listeners never receive an error here, and run only while still registered; Firestore can
     * pass a FirebaseFirestoreException to onEvent.
     */
    private void deliver(final EventListener<DocumentSnapshot> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners().contains(listener)) {
                listener.onEvent(snapshot(), null);
            }
        });
    }

    private Task<Void> write(Map<String, Object> data) {
        Map<String, Object> old = data == null ? FirebaseFirestore.instance.documents.remove(path)
                : FirebaseFirestore.instance.documents.put(path, data);
        if (!Objects.equals(old, data)) {
            for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners())) {
                deliver(listener);
            }
        }
        return FirebaseFirestore.complete(null, null);
    }
}
