package stubs;

/**
 * Stand-in for the market's in-app billing service, which cannot be had here. Billing is
 * supported, and every purchase is answered as unpaid; only a test's own call to setPaid makes it
 * answer paid.
 */
public final class BillingService {
	private static boolean paid = false;

	private BillingService() {
	}

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** Whether the purchase of the product was paid. */
	public static boolean requestPurchase(String productId) {
		return paid;
	}
}
