/*
 * Wraps a public list of Notification entries, and no other class can construct it.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.ArrayList;

public class NotificationFirebaseObject {
    public ArrayList<Notification> NotificationDetails;
    private NotificationFirebaseObject(){

    }
}
