package com.syroria.android.stereomood.billing;

/**
 * The billing service's answer to a purchase request.
 */
public enum BillingResult {
	RESULT_OK,
	RESULT_USER_CANCELED,
	RESULT_ERROR
}
