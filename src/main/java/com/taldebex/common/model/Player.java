/*
 * Holds one roster entry: identity, display data, whether the player is on the field, on the bench
 * or not playing, and suspension details. Equality and hashing rest on _id alone.
 */
package com.taldebex.common.model;

public class Player {
	
    /**
     * Values for playerType; Game.sortPlayers moves entries whose type is BENCH to the end of a
     * list.
     */
    public static final int NOT_PLAYING = 0;
    public static final int BENCH = 1;
    public static final int FIELD = 2;
	    	
	public String _id;
	public String name;
	public String number;
	public String pictureUrl;
	
	public int playerType;
	public int stock;
	private int suspentionDays = 0;
	public boolean suspended;
	            	
	public Player() {
		
	}

	/**
	 * Copies each field one by one; the strings are shared, which is harmless because they are
	 * immutable.
	 */
	public Player(Player source) {
		_id = source._id;
		name = source.name;
		number = source.number;
		pictureUrl = source.pictureUrl;
		playerType = source.playerType;
		stock = source.stock;
		suspended = source.suspended;
		suspentionDays = source.suspentionDays;
	}
	public void setSuspentionDays(int suspentionDays) {
		this.suspentionDays = suspentionDays;
	}

	public int getSuspentionDays() {
		return suspentionDays;
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	public boolean getSuspended() {
		return this.suspended;
	}
	/**
	 * Alias of getSuspended; both read the public suspended field.
	 */
	public boolean suspended() {
		return this.suspended;
	}
	@Override
	public String toString() {
		return "Player [_id=" + _id + ", name=" + name + ", number=" + number
				+ ", pictureUrl=" + pictureUrl + ", playerType=" + playerType
				+ "]";
	}

	/**
	 * Hashes only _id so it agrees with equals; every player with a null _id hashes to 31
	 * (31*1+0).
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		return result;
	}

	/**
	 * Two players are equal when they are the same concrete class and their _id values match, with
	 * two null ids counting as equal. Name, number and type are ignored, so a copy made by the
	 * copy constructor equals its source.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Player other = (Player) obj;
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		return true;
	}
}
