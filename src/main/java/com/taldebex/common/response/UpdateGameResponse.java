/*
 * Response to a game update, carrying a live identifier and a credit count.
 */
package com.taldebex.common.response;

public class UpdateGameResponse extends JsonResponse {
	public String liveId = null;
	public Integer credits = null;
}
