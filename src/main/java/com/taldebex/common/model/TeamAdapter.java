/*
 * Converts a team in transport shape into a Team. Each player entry becomes a Player, and its
 * shirt number is filled from a separate map keyed by player id.
 */
package com.taldebex.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamAdapter {

	public String id 					= null;
	public String teamResponsibleId 	= null;
	public String technicalDirector 	= "";
	public String avatar 				= "resource://referee_logo.png";
	public String leagueId 			= null;
	public String division 			= null;
	public String 	name 				= null;
	public String 	group 				= "";
	public String 	shortName 			= null;
	/**
	 * Maps player id to shirt number; players without an entry get an empty number.
	 */
	public Map<String, Integer>  shirtNumber = new HashMap<String, Integer>();
	public List <PlayerAdapter> players 		= new ArrayList<PlayerAdapter>();
	
	public Team toTeam() {
		Team team = new Team();
		team._id = id;
		team.leagueId = leagueId;
		team.logoUrl = avatar;
		team.teamName = name;
		team.group = group;
		team.division = division;
		team.teamShortName = shortName;
		team.technicalDirector = technicalDirector;
		// Builds a fresh list rather than reusing the adapter's, so the result holds only
		// converted Player objects.
		team.players = new ArrayList<Player>();
		
		for (PlayerAdapter actual: players) {
			Player player = actual.toPlayer();
			
			// Example: a map entry of 10 for a player's id gives the number "10"; an absent key or
			// a null value gives "".
			if (shirtNumber.containsKey(player._id) && shirtNumber.get(player._id) != null && !shirtNumber.get(player._id).equals("null")) {
				player.number = String.valueOf(shirtNumber.get(player._id));	
			} else {
				player.number = "";
			}
			   
			team.players.add(player);			
		}
		return team;
	}
	
}
