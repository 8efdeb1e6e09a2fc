// Stand-in for Firebase Storage's StorageReference (type only; the service is not served).
package com.google.firebase.storage;

public class StorageReference {
}
