// Stand-in for Razorpay's Checkout (billing): no payment is ever taken, every open answers unpaid.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public void setKeyID(String keyId) {
    }

    public void open(final Activity activity, JSONObject options) {
        new Handler(Looper.getMainLooper()).post(() -> ((PaymentResultWithDataListener) activity).onPaymentError(0, "Payment cancelled by user", null));
    }
}
