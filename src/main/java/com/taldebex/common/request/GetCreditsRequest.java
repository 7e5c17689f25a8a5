package com.taldebex.common.request;

/**
 * Sent by LoginResponse.postActions as a GET to rest/credits. Carries no fields.
 */
public class GetCreditsRequest extends JsonRequest {
	// currently no request properties
}
