/*
 * Wraps a public list of content strings, and no other class can construct it.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.ArrayList;

public class TestimonialsAndHomoeopathicEventsFirebaseObject {
    public ArrayList<String> ContentList;

    private TestimonialsAndHomoeopathicEventsFirebaseObject(){

    }
}
