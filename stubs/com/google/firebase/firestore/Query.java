// Stand-in for Firebase Firestore's Query: equality filters evaluated on the in-memory documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Query {
    final String path;
    final String collectionId;
    final List<String> fields;
    final List<Object> values;

    Query(String path, String collectionId, List<String> fields, List<Object> values) {
        this.path = path;
        this.collectionId = collectionId;
        this.fields = fields;
        this.values = values;
    }

    public Query whereEqualTo(String field, Object value) {
        List<String> newFields = new ArrayList<>(fields);
        List<Object> newValues = new ArrayList<>(values);
        newFields.add(field);
        newValues.add(Mapper.toStore(value));
        return new Query(path, collectionId, newFields, newValues);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (String documentPath : FirebaseFirestore.instance.documents.keySet()) {
            String parent = documentPath.substring(0, documentPath.lastIndexOf('/'));
            if (path != null ? !parent.equals(path) : !parent.substring(parent.lastIndexOf('/') + 1).equals(collectionId)) {
                continue;
            }
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(new DocumentReference(documentPath),
                    FirebaseFirestore.instance.documents.get(documentPath));
            boolean matches = true;
            for (int i = 0; i < fields.size(); i++) {
                // Objects.equals treats Long 1 and Double 1.0 as different and a missing field as
                // equal to null, while Firestore matches equal numbers across types and never
                // matches missing fields.
                matches &= Objects.equals(document.get(fields.get(i)), values.get(i));
            }
            if (matches) {
                result.add(document);
            }
        }
        return FirebaseFirestore.complete(new QuerySnapshot(result), null);
    }
}
