package com.talbevan.clicker.services;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's in-app billing service (a platform service, not rebuilt): it is
 * available, and every purchase it is asked for ends unpaid (cancelled). Only a test's own call to
 * setPaid makes the next purchase of that product paid.
 */
public class Billing {

    public interface PurchaseListener {
        void onPaid(String orderId, String token, long purchaseTime);

        void onCancelled();
    }

    private static final Set<String> paid = new HashSet<String>();
    private static int orders;

    public static boolean isAvailable() {
        return true;
    }

    /**
     * For tests only.
     */
    public static synchronized void setPaid(String productId) {
        paid.add(productId);
    }

    public static void purchase(String productId, PurchaseListener listener) {
        int order = 0;
        synchronized (Billing.class) {
            if (paid.remove(productId)) {
                order = ++orders;
            }
        }
        if (order > 0) {
            listener.onPaid("order-" + order, "token-" + order, System.currentTimeMillis());
        } else {
            listener.onCancelled();
        }
    }
}
