/*
 * Base of every game-log event: it records the wall-clock timestamp, the second of the game and of
 * extra time, the match phase read from GameController at construction, an event type code and
 * name, the team id and the player. Subclasses set the type fields and build Twitter, Facebook and
 * log texts, taking the time part from getTwitterTime or getFacebookTime. Both go through
 * getLogTime, which uses the stored phase and event type to choose a break text or a label that
 * buildTime makes from the stored seconds. The Jackson annotations let mixed subclasses be written
 * and read back through no-arg constructors and setters.
 */
package com.taldebex.common.model.gamelog;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every event in the game history has the base log item properties
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME) @JsonSubTypes({
    // Jackson writes each event with the name given here as a type property and uses it to pick
    // the subclass when reading; a subclass missing from this list cannot be read back.
    @JsonSubTypes.Type(value = RedCard.class, name = "RedCard"),
    @JsonSubTypes.Type(value = YellowCard.class, name = "YellowCard"),
    @JsonSubTypes.Type(value = DoubleYellowCard.class, name = "DoubleYellowCard"),
    @JsonSubTypes.Type(value = BlueCard.class, name = "BlueCard"),
    @JsonSubTypes.Type(value = Substitution.class, name = "Substitution"),
    @JsonSubTypes.Type(value = Goal.class, name = "Goal"),
    @JsonSubTypes.Type(value = AutoGoal.class, name = "AutoGoal"),
    @JsonSubTypes.Type(value = PenaltyGoal.class, name = "PenaltyGoal"),
    @JsonSubTypes.Type(value = PenaltyKick.class, name = "PenaltyKick"),
    @JsonSubTypes.Type(value = TimeEvent.class, name = "TimeEvent"),
    @JsonSubTypes.Type(value = SuddenDeath.class, name = "SuddenDeath"),
    @JsonSubTypes.Type(value = StopGame.class, name = "StopGame") }) public abstract class LogItem {

  private static String TAG = "LogItem";

  /**
   * Game halve / break state when the event occured
   */
  private int state = -1;
  /**
   * Timestamp
   */
  private long timestamp;
  /**
   * Second of the game, e.g. 583 or 2573
   */
  protected int secOfTheGame;
  /**
   * Second of the extra time, e.g. 0 or 45
   */
  protected int secOfExtraTime;

  /**
   * Type code of the event, e.g. goal or red card
   */
  protected int eventType;
  /**
   * Localized name of the event type, e.g. the resource string R.string.GOAL
   */
  protected String eventTypeString;

  protected String teamId;
  protected Player player;

  public LogItem() { // needed for json deserialization
  }

  // The caller passes the game and extra-time seconds, while the clock timestamp and the phase are
  // taken here, so an event built during a break keeps that break phase for getLogTime.
  public LogItem(final int secOfTheGame,
      final int secOfExtraTime,
      final Player player,
      final String teamId,
      final Context context) {
    super();
    this.player = player;
    this.teamId = teamId;

    timestamp = new Date().getTime();

    this.secOfTheGame = secOfTheGame;
    this.secOfExtraTime = secOfExtraTime;
    this.state = GameController.getInstance(context).getGameState();

    Log.i(TAG + "AKO", "Setting Game State in LogItem constructor=" + state);
  }

  public Player getPlayer() {
    return player;
  }

  public void setPlayer(Player player) {
    this.player = player;
  }

  public String getTeamId() {
    return teamId;
  }

  // Converts seconds to a minute count. In playing time without extra seconds it rounds up, so 583
  // gives 10 and, after the bump below, 600 gives 11; otherwise it rounds down, so 45 gives 0 and
  // 125 gives 2. The check reads the field secOfExtraTime, not the argument, so any extra time
  // makes the main minute round down too. Padding turns 5 into "05" only when asked.
  private String minToString(int seconds, boolean isPlayingTime, boolean padToTwoDigitsMinimum) {
    double val;
    // a full minute during playing time already counts as the next minute
    if (seconds % 60 == 0 && isPlayingTime && secOfExtraTime == 0) {
      seconds++;
    }
    if (isPlayingTime && secOfExtraTime == 0) {
      val = Math.ceil(seconds / 60d);
    } else {
      val = Math.floor(seconds / 60d);
    }
    String valString = String.valueOf((int) val);
    if (padToTwoDigitsMinimum && 1 == valString.length()) {
      valString = "0" + valString;
    }
    return valString;
  }

  // Returns the seconds within the minute as two digits, e.g. 125 gives "05" and 45 gives "45".
  private String secToString(int seconds) {
    double val = seconds % 60;
    double rest = Math.round(val);
    int intValue = (int) rest;
    if (intValue < 10) {
      return "0" + String.valueOf(intValue);
    } else {
      return String.valueOf(intValue);
    }
  }

  // Formats the wall-clock timestamp as hours and minutes in the device's default locale and time
  // zone.
  public String getTimestampString() {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    return format.format(timestamp);
  }

  // Blank for break events, so tweets carry no break text.
  public String getTwitterTime(Context context) {
    RefereeTime t = getLogTime(context);
    if (t.isBreak) {
      return "";
    } else {
      return t.time;
    }
  }

  // Keeps the break text, unlike getTwitterTime.
  public String getFacebookTime(Context context) {
    RefereeTime t = getLogTime(context);
    return t.time;
  }

  public String getGameHashTag(Context context) {
    return GameUtil.getTwitterHashtag(context);
  }

  /**
   * Returns the game time of the event, or a break text if the event happened outside of
   * playing time. Events that end a break are shown with their game time.
   */
  public RefereeTime getLogTime(Context context) {
    Log.d(TAG + "AKO", "getLogTime: state=" + GameState.getGameStateAsString(this.state));
    Log.d(TAG + "AKO", "getLogTime: eventType=" + this.eventTypeString);

    // Every case below returns early: READY_TO_START and GAME_PAUSED give break text to every
    // event, and each other break phase gives it to all events except the ones it names, which
    // keep their game time.
    RefereeTime ret = new RefereeTime();
    ret.isBreak = true;
    switch (state) {
      case GameState.READY_TO_START:
        ret.time = context.getString(R.string.LOGDATA_BREAK_READY_TO_START);
        return ret;

      case GameState.HALF_BREAK:
        // An END_FIRST_HALF event stored with phase HALF_BREAK still shows its time, e.g. 2700 s
        // with no extra time gives "(46')" because a full minute counts as the next one.
        if (EventType.END_FIRST_HALF == this.eventType) {
          ret.isBreak = false;
          ret.time = buildTime(true);
        } else {
          ret.isBreak = true;
          ret.time = context.getString(R.string.LOGDATA_BREAK_HALF_BREAK);
        }
        return ret;

      case GameState.BREAK_BEFORE_EXTRA_TIME:
        if (EventType.END_SECOND_HALF == this.eventType) {
          ret.isBreak = false;
          ret.time = buildTime(true);
        } else {
          ret.isBreak = true;
          ret.time = context.getString(R.string.LOGDATA_BREAK_BREAK_BEFORE_EXTRA_TIME);
        }
        return ret;

      case GameState.EXTRA_HALF_BREAK:
        if (EventType.END_FIRST_EXTRA_HALF == this.eventType) {
          ret.isBreak = false;
          ret.time = buildTime(true);
        } else {
          ret.isBreak = true;
          ret.time = context.getString(R.string.LOGDATA_BREAK_EXTRA_HALF_BREAK);
        }
        return ret;

      case GameState.PENALTY_HALF:
        if (EventType.END_SECOND_EXTRA_HALF == this.eventType || EventType.START_PENALTY_HALF == this.eventType) {
          ret.isBreak = false;
          ret.time = buildTime(true);
        } else {
          ret.isBreak = true;
          ret.time = context.getString(R.string.LOGDATA_BREAK_PENALTY_HALF);
        }
        return ret;

      case GameState.GAME_PAUSED:
        ret.time = context.getString(R.string.LOGDATA_BREAK_GAME_PAUSED);
        return ret;

      case GameState.GAME_FINISHED:
        // Any other event logged in this phase shows the finished text instead of a time.
        if (EventType.END_OF_MATCH == this.eventType || EventType.STOP_GAME == this.eventType) {
          ret.isBreak = false; // -> show time
          ret.time = buildTime(true);
        } else {
          ret.isBreak = true;
          ret.time = context.getString(R.string.LOGDATA_BREAK_GAME_FINISHED);
        }
        return ret;
    }
    // Every phase not handled above, including the four playing periods, the setup phases,
    // GAME_CRASHED and the unset value -1, shows the game time.
    ret.isBreak = false;
    ret.time = buildTime(true);
    return ret;
  }

  // Builds the bracketed label from the stored seconds; only the main minute follows
  // roundUpMinutes, and every call in getLogTime passes true. For example 583 s gives "(10')" and
  // 2700 s with 120 extra seconds gives "(45' + 2:00)", the main minute rounding down because
  // extra time is set.
  private String buildTime(final boolean roundUpMinutes) {
    Log.d(TAG + "AKO", "buildTime: roundUp=" + roundUpMinutes);
    Log.d(TAG + "AKO", "buildTime: secOfTheGame=" + secOfTheGame);
    Log.d(TAG + "AKO", "buildTime: secOfExtraTime=" + secOfExtraTime);

    StringBuilder sb = new StringBuilder();
    sb.append("(");
    sb.append(minToString(secOfTheGame, roundUpMinutes, false));
    sb.append("'");
    if (secOfExtraTime > 0) {
      sb.append(" + ");
      sb.append(minToString(secOfExtraTime, false, false));
      sb.append(":");
      sb.append(secToString(secOfExtraTime));
      sb.append(")");
    } else {
      sb.append(")");
    }
    return sb.toString();
  }

  /**
   * Shortens the message to at most 140 characters.
   */
  protected String cutTo140Characters(String tweet, Context context) {
    if (tweet == null) {
      Log.w(TAG, "Nulll string received incutTo140Characters!");
      return tweet;
    }

    if (tweet.length() > 140) {
      Log.w(TAG, "Cutting Twitter String from " + tweet.length() + " to 140 characters !");
      tweet = tweet.substring(0, 140);
    }
    return tweet;
  }

  public abstract String getFirstTwitterMessage(Context context);

  // Returns null unless a subclass overrides it.
  public String getSecondTwitterMessage(Context context) {
    return null;
  }

  public abstract String getLogDataDetails(Context context);

  public abstract String getFacebookMessage(Context context);

  /**
   * False by default; log items that represent a time event override this.
   */
  public boolean isTimeEvent() {
    return false;
  }

  public int getState() {
    return state;
  }

  // Overwrites the phase taken in the constructor, as Jackson does when restoring a logged event.
  public void setState(int state) {
    this.state = state;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getEventType() {
    return eventType;
  }

  public String getEventTypeString() {
    return eventTypeString;
  }

  public int getSecOfTheGame() {
    return secOfTheGame;
  }

  public void setSecOfTheGame(int secOfTheGame) {
    this.secOfTheGame = secOfTheGame;
  }

  public int getSecOfExtraTime() {
    return secOfExtraTime;
  }

  public void setSecOfExtraTime(int secOfExtraTime) {
    this.secOfExtraTime = secOfExtraTime;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setEventType(int eventType) {
    this.eventType = eventType;
  }

  public void setEventTypeString(String eventTypeString) {
    this.eventTypeString = eventTypeString;
  }

  // Result of getLogTime: time holds either a bracketed game-time label or a localized break text,
  // and isBreak says which.
  public class RefereeTime {
    public boolean isBreak = false;
    public String time;
  }

  @Override public String toString() {
    return "LogItem [state="
        + state
        + ", timestamp="
        + timestamp
        + ", secOfTheGame="
        + secOfTheGame
        + ", secOfExtraTime="
        + secOfExtraTime
        + ", eventType="
        + eventType
        + ", eventTypeString="
        + eventTypeString
        + ", player="
        + player
        + ", teamId="
        + teamId
        + "]";
  }
}
