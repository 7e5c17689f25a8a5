/*
 * Public-field data holder; logoUrl defaults to a resource URI unless it is overwritten.
 */
package com.taldebex.common.model;

import java.util.ArrayList;

public class Client {
    public String name;
    public String token;
    public String _id;
    public String logoUrl="resource://referee_logo.png";
    public ArrayList<League> leagues;
}
