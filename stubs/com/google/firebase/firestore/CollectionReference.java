// Stand-in for Firebase Firestore's CollectionReference: the documents directly under one slash path.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(String path) {
        super(path, null, new ArrayList<String>(), new ArrayList<Object>());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }
}
