/*
 * Request body that wraps a whole Game object for an update.
 */
package com.taldebex.common.request;

import com.taldebex.common.model.Game;

public class UpdateGameRequest extends JsonRequest {
	public Game game;
}
