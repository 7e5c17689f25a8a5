/*
 * Represents a team with its roster and descriptive fields. It offers player lookups by id or by
 * shirt number, and a check for whether a team is usable.
 */
package com.taldebex.common.model;

import java.util.ArrayList;
import java.util.List;

public class Team {
	
	public String _id 				= null;
	public String teamName 			= "";
	public String teamShortName 	= "";
	public String leagueId 			= null;
	public String logoUrl 			= null;
	public List <Player> players 	= null;
	public String technicalDirector = ""; // Technical Director
	public String division 		= "";
	public String group			= "";
	
	/**
	 * Linear scan that returns the first player whose id matches ignoring case, or null if none
	 * matches; each listed player needs a non-null _id.
	 */
	public Player getPlayerById(String playerId) {
		for (int i=0; i<players.size(); i++) {
			Player actualPlayer = players.get(i);
			if (actualPlayer._id.equalsIgnoreCase(playerId)) {
				return actualPlayer;
			}
		}
		return null;
	}

	/**
	 * Same scan by shirt number ignoring case; each listed player's number must be non-null, and
	 * TeamAdapter sets missing ones to an empty string.
	 */
	public Player getPlayerByNumber(String playerNumber) {
		for (int i=0; i<players.size(); i++) {
			Player actualPlayer = players.get(i);
			if (actualPlayer.number.equalsIgnoreCase(playerNumber)) {
				return actualPlayer;
			}
		}
		return null;
	}
	
		
	/**
	 * Starts with an empty roster so lookups and additions work before players are assigned.
	 */
	public Team() {
		this.players = new ArrayList <Player>();
	}

	@Override
	public String toString() {
		return "Team [_id=" + _id + ", teamName=" + teamName
				+ ", teamShortName=" + teamShortName + ", leagueId=" + leagueId
				+ ", logoUrl=" + logoUrl + ", players=" + players
				+ ", technicalDirector=" + technicalDirector + ", division="
				+ division + ", group=" + group + "]";
	}
	
		
	/**
	 * Treats a team as missing if it is null, or if its id or name is null or blank after
	 * trimming. For example, a default Team, whose _id is null, counts as missing.
	 */
	public static boolean isNullTeam(Team team) {
		if (team == null) 
			return true;
		
		if (team._id == null) 
			return true;
		
		if (team._id.trim().equals("")) 
			return true;
		
		if (team.teamName == null) 
			return true;

		if (team.teamName.trim().equals("")) 
			return true;
		
		return false;
		
	}
}
