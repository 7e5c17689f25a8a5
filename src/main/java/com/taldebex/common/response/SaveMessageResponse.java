/*
 * Response for saving a message; only the inherited error fields apply.
 */
package com.taldebex.common.response;

public class SaveMessageResponse extends JsonResponse {}
