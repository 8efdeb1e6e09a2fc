// Stand-in for Firebase Storage's FirebaseStorage (type only; the service is not served).
package com.google.firebase.storage;

public class FirebaseStorage {
}
