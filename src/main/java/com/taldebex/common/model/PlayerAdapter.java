/*
 * Receives a player in a transport shape with split names and converts it into a Player.
 */
package com.taldebex.common.model;

public class PlayerAdapter {

	public String id 			= null;
	public String avatar 		= "resource://referee_logo.png";
	public String firstname 	= null;
	public String lastname 	= null;
	public boolean suspended;
	public int suspentionDays;

	/**
	 * Joins first and last name with a space. Number and playerType keep their defaults;
	 * TeamAdapter fills in number afterwards.
	 */
	public Player toPlayer() {
		Player player = new Player();
		player._id = id;
		player.name = firstname + " " + lastname;
		player.pictureUrl = avatar;
		player.suspended = suspended;
		player.setSuspentionDays(suspentionDays);
		return player;
	}
}
