/*
 * Response that carries a list of games from the server.
 */
package com.taldebex.common.response;

import com.taldebex.common.model.Game;

import java.util.List;

public class GetGameResponse extends JsonResponse {
	public List<Game> games;
}
