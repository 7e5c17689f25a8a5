/*
 * Response that carries the list of available game types.
 */
package com.taldebex.common.response;

import com.taldebex.common.model.GameType;

import java.util.List;

public class GetGameTypeResponse extends JsonResponse {
	public List<GameType> gameTypes;
}
