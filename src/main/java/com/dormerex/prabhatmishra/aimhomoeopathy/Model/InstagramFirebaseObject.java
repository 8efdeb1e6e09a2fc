/*
 * Wraps a public list of InstagramProfile entries, and no other class can construct it.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.ArrayList;

public class InstagramFirebaseObject {
    public ArrayList<InstagramProfile> pageDetails;

    private InstagramFirebaseObject(){

    }

}
