// Stand-in for Firebase Firestore's DocumentSnapshot: a copy of one document's fields at read time.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = (Map<String, Object>) Mapper.toStore(data);
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.path.substring(reference.path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Object get(String field) {
        Map<String, Object> parent = parent(field);
        return parent == null ? null : Mapper.toStore(parent.get(last(field)));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public boolean contains(String field) {
        Map<String, Object> parent = parent(field);
        return parent != null && parent.containsKey(last(field));
    }

    @SuppressWarnings("unchecked")
    public <T> T toObject(Class<T> valueType) {
        try {
            return data == null ? null : (T) Mapper.convert(Mapper.toStore(data), valueType);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String field) {
        // Field paths are split on dots without any check, so an empty or malformed path yields
        // null here instead of the IllegalArgumentException Firestore throws.
        String[] keys = field.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; map != null && i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            map = next instanceof Map ? (Map<String, Object>) next : null;
        }
        return map;
    }

    private static String last(String field) {
        return field.substring(field.lastIndexOf('.') + 1);
    }
}
