/*
 * Response for saving lineups; only the inherited error fields apply.
 */
package com.taldebex.common.response;

public class SaveLineupsMessageResponse extends JsonResponse {
}
