/*
 * Holds a public map from string keys to lists of SectionType entries.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionFirebaseObject {
    public HashMap<String,ArrayList<SectionType>> SectionType;
    public SectionFirebaseObject(){

    }

}
