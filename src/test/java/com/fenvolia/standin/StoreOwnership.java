package com.fenvolia.standin;

/**
 * Test-side access to the store stand-in: marks an in-app item as bought, or clears all purchases.
 */
public class StoreOwnership {
    public static void own(String itemId) {
        synchronized (BillingStore.class) {
            BillingStore.owned.add(itemId);
        }
    }

    public static void clear() {
        synchronized (BillingStore.class) {
            BillingStore.owned.clear();
        }
    }
}
