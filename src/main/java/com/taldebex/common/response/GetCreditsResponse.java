/*
 * Response holding the credit count, boxed so that it can be null.
 */
package com.taldebex.common.response;

public class GetCreditsResponse extends JsonResponse {
	public Integer credits;
}
