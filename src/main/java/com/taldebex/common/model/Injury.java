package com.taldebex.common.model;

/**
 * An injured player of one of the match's teams, kept in the match report.
 */
public class Injury {

	private Team team;
	private Player player;

	/**
	 * Needed for JSON deserialization.
	 */
	public Injury() {
	}

	public Injury(Team team, Player player) {
		this.team = team;
		this.player = player;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}
}
