// Stand-in for Realm's io.realm.com_cynevex_refereepro_models_LogItemRealmProxyInterface: the
// accessors that Realm's generated proxy for models.LogItem would override. Here no proxy is made,
// so LogItem's own implementations read and write its fields.
package io.realm;

import com.cynevex.refereepro.models.Player;

public interface com_cynevex_refereepro_models_LogItemRealmProxyInterface {
    Integer realmGet$awayGoals();
    int realmGet$awayPKGoals();
    String realmGet$awayTeam();
    Integer realmGet$cardReason();
    boolean realmGet$endedInPK();
    Integer realmGet$eventType();
    String realmGet$eventTypeString();
    Integer realmGet$homeGoals();
    int realmGet$homePKGoals();
    String realmGet$homeTeam();
    String realmGet$id();
    String realmGet$notes();
    Player realmGet$player();
    Player realmGet$playerReplaced();
    Player realmGet$playerReplacedBy();
    boolean realmGet$scored();
    Integer realmGet$secOfExtraTime();
    Integer realmGet$secOfTheGame();
    boolean realmGet$showReason();
    Integer realmGet$state();
    String realmGet$teamId();
    String realmGet$teamName();
    Boolean realmGet$timeEvent();
    long realmGet$timestamp();
    String realmGet$timestampString();
    String realmGet$type();
    String realmGet$victoriousTeam();
    String realmGet$victoriousTeamId();

    void realmSet$awayGoals(Integer awayGoals);
    void realmSet$awayPKGoals(int awayPKGoals);
    void realmSet$awayTeam(String awayTeam);
    void realmSet$cardReason(Integer cardReason);
    void realmSet$endedInPK(boolean endedInPK);
    void realmSet$eventType(Integer eventType);
    void realmSet$eventTypeString(String eventTypeString);
    void realmSet$homeGoals(Integer homeGoals);
    void realmSet$homePKGoals(int homePKGoals);
    void realmSet$homeTeam(String homeTeam);
    void realmSet$id(String id);
    void realmSet$notes(String notes);
    void realmSet$player(Player player);
    void realmSet$playerReplaced(Player playerReplaced);
    void realmSet$playerReplacedBy(Player playerReplacedBy);
    void realmSet$scored(boolean scored);
    void realmSet$secOfExtraTime(Integer secOfExtraTime);
    void realmSet$secOfTheGame(Integer secOfTheGame);
    void realmSet$showReason(boolean showReason);
    void realmSet$state(Integer state);
    void realmSet$teamId(String teamId);
    void realmSet$teamName(String teamName);
    void realmSet$timeEvent(Boolean timeEvent);
    void realmSet$timestamp(long timestamp);
    void realmSet$timestampString(String timestampString);
    void realmSet$type(String type);
    void realmSet$victoriousTeam(String victoriousTeam);
    void realmSet$victoriousTeamId(String victoriousTeamId);
}
