/*
 * Base response with error fields and a no-op postActions hook that subclasses override.
 */
package com.taldebex.common.response;

import com.taldebex.common.exceptions.RefereeException;
import com.cynevex.refereepro.api.ClientCommunication;

public class JsonResponse {
	public String error_code = null;
	public String error_message = null;
	
	public void postActions(ClientCommunication communication) throws RefereeException {};
}
