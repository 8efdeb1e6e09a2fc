// Stand-in for Razorpay's PaymentData (type only).
package com.razorpay;

public class PaymentData {
}
