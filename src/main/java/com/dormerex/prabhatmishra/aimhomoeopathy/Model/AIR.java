package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.HashMap;

/**
 * The scores of one mock paper, user id to obtained marks. Written with a merge, so each user's
 * entry joins the ones already stored under "rank".
 */
public class AIR {
    private HashMap<String, Integer> rank;

    public AIR() {

    }

    public AIR(HashMap<String, Integer> rank) {
        this.rank = rank;
    }

    public HashMap<String, Integer> getRank() {
        return rank;
    }
}
