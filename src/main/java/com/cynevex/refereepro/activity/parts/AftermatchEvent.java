package com.cynevex.refereepro.activity.parts;

/**
 * One logged event as shown in the incident lists. key names the period's list in the log map
 * ("firstHalf", "secondHalf", "firstET", "secondET") and position is the event's 1-based place in
 * it; the other fields are display texts, except eventType and home.
 */
public class AftermatchEvent implements Listable {

    private final String key;
    private final int position;
    private final int eventType;
    private final boolean home;
    private final String team;
    private final String player;
    private final String motive;
    private final String minute;

    public AftermatchEvent(String key, int position, int eventType, boolean home, String team,
                           String player, String motive, String minute) {
        this.key = key;
        this.position = position;
        this.eventType = eventType;
        this.home = home;
        this.team = team;
        this.player = player;
        this.motive = motive;
        this.minute = minute;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isHome() {
        return home;
    }

    public String getTeam() {
        return team;
    }

    public String getPlayer() {
        return player;
    }

    public String getMotive() {
        return motive;
    }

    public String getMinute() {
        return minute;
    }
}
