// Stand-in for Firebase Firestore's class mapping: stored values, and POJOs to and from maps.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class Mapper {

    private Mapper() {
    }

    static Object toStore(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        HashMap<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStore(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toStore(item));
            }
            return list;
        }
        try {
            for (Method method : value.getClass().getMethods()) {
                String property = property(method);
                if (property != null) {
                    map.put(property, toStore(method.invoke(value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    map.put(field.getName(), toStore(field.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object old = target.get(entry.getKey());
            target.put(entry.getKey(), old instanceof Map && entry.getValue() instanceof Map
                    ? merge((Map<String, Object>) old, (Map<String, Object>) entry.getValue()) : entry.getValue());
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    static Object convert(Object value, Type type) throws ReflectiveOperationException {
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (value == null) {
            return null;
        } else if (raw == int.class || raw == Integer.class) {
            // intValue() silently wraps a value beyond the int range, where Firestore's mapper
            // fails with an out-of-range error.
            return ((Number) value).intValue();
        } else if (raw == long.class || raw == Long.class) {
            return ((Number) value).longValue();
        } else if (raw == double.class || raw == Double.class) {
            return ((Number) value).doubleValue();
        } else if (raw == float.class || raw == Float.class) {
            return ((Number) value).floatValue();
        } else if (Map.class.isAssignableFrom(raw)) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), arguments == null ? Object.class : arguments[1]));
            }
            return map;
        } else if (Collection.class.isAssignableFrom(raw)) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<Object>) value) {
                list.add(convert(item, arguments == null ? Object.class : arguments[0]));
            }
            return list;
        } else if (raw == Object.class || raw == boolean.class || raw.isInstance(value)) {
            return value;
        } else if (!(value instanceof Map)) {
            throw new RuntimeException("Could not convert " + value.getClass().getName() + " to " + raw.getName());
        }
        Constructor<?> constructor = raw.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
            set(object, entry.getKey(), entry.getValue());
        }
        return object;
    }

    private static void set(Object object, String key, Object value) throws ReflectiveOperationException {
        Class<?> type = object.getClass();
        for (Field field : type.getFields()) {
            if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                assign(object, field, value);
                return;
            }
        }
        for (Method method : type.getMethods()) {
            if (method.getName().startsWith("set") && method.getName().length() > 3 && method.getParameterTypes().length == 1
                    && decapitalize(method.getName().substring(3)).equals(key)) {
                Object converted = convert(value, method.getGenericParameterTypes()[0]);
                if (converted != null || !method.getParameterTypes()[0].isPrimitive()) {
                    method.invoke(object, converted);
                }
                return;
            }
        }
        // A key that matches no field, setter or getter-backed field is skipped silently, where
        // Firestore logs a warning naming it.
        for (Method method : type.getMethods()) {
            String property = property(method);
            for (Class<?> c = type; property != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getName().equalsIgnoreCase(property) && (field.getName().equals(key) || property.equals(key))) {
                        field.setAccessible(true);
                        assign(object, field, value);
                        return;
                    }
                }
            }
        }
    }

    private static void assign(Object object, Field field, Object value) throws ReflectiveOperationException {
        Object converted = convert(value, field.getGenericType());
        if (converted != null || !field.getType().isPrimitive()) {
            field.set(object, converted);
        }
    }

    private static String property(Method method) {
        String name = method.getName();
        if (method.getParameterTypes().length > 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
            return null;
        }
        int prefix = name.startsWith("get") ? 3
                : name.startsWith("is") && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class) ? 2 : 0;
        return prefix == 0 || name.length() == prefix ? null : decapitalize(name.substring(prefix));
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
