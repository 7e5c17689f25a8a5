/*
 * Request body with no fields, used to fetch the league list.
 */
package com.taldebex.common.request;

public class LeagueListRequest extends JsonRequest {
}
