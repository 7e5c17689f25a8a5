package com.cynevex.refereepro.camera;

/**
 * Type of RefereePROApplication.connector. It declares nothing, since nothing calls it.
 */
public class DataConnector {
}
