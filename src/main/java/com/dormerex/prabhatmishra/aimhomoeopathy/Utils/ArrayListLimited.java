package com.dormerex.prabhatmishra.aimhomoeopathy.Utils;

import java.util.ArrayList;

/**
 * An ArrayList that keeps only its first MAX_SIZE elements: a further add is refused.
 */
public class ArrayListLimited<E> extends ArrayList<E> {
    public static final int MAX_SIZE = 10;

    @Override
    public boolean add(E e) {
        if (size() >= MAX_SIZE) {
            return false;
        }
        return super.add(e);
    }
}
