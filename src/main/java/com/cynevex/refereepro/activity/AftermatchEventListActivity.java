/*
 * Lists a match's logged incidents in two side-by-side lists, one per period: first and second
 * half, or first and second extra-time period, chosen by the intent extras. The game comes from
 * the GameController singleton, and GameUtil.logDataToMap splits its log into per-period lists in
 * logDataMap. buildEventList turns those lists into AftermatchEvent rows, and the two adapters
 * render them. Tapping a row or the add button opens AftermatchEventDetailsActivity. When the
 * controller notifies observers of an edit, update() applies it to logDataMap, writes the merged
 * log back into the game, and rebuilds both lists and adapters.
 */
package com.cynevex.refereepro.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taldebex.common.model.Game;
import com.taldebex.common.model.Player;
import com.taldebex.common.model.gamelog.AutoGoal;
import com.taldebex.common.model.gamelog.BlueCard;
import com.taldebex.common.model.gamelog.DoubleYellowCard;
import com.taldebex.common.model.gamelog.EventType;
import com.taldebex.common.model.gamelog.Goal;
import com.taldebex.common.model.gamelog.LogItem;
import com.taldebex.common.model.gamelog.PenaltyGoal;
import com.taldebex.common.model.gamelog.PenaltyKick;
import com.taldebex.common.model.gamelog.RedCard;
import com.taldebex.common.model.gamelog.StopGame;
import com.taldebex.common.model.gamelog.Substitution;
import com.taldebex.common.model.gamelog.SuddenDeath;
import com.taldebex.common.model.gamelog.YellowCard;
import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.parts.AftermatchEvent;
import com.cynevex.refereepro.activity.parts.ListDivider;
import com.cynevex.refereepro.activity.parts.Listable;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.util.GameUtil;
import com.cynevex.refereepro.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AftermatchEventListActivity extends AppCompatActivity implements Observer {

  /**
   * Rows for the first period of the shown pair, drawn by mAdapter in mListView; rebuilt, never
   * edited, by buildEventList.
   */
  private List<Listable> mEventList;
  /**
   * Rows for the second period of the shown pair, drawn by mAdapter2 in mListView2.
   */
  private List<Listable> mEventList2;
  private ListView mListView;
  private ListView mListView2;
  private EventAdapter mAdapter;
  private EventAdapter2 mAdapter2;
  private GameController mGameController;
  private Game mGame;
  private GameUtil mGameUtil;
  /**
   * Period key to that period's log items, in log order; an event row's 1-based position indexes
   * the list under its key, and update() relies on that to remove the right entry.
   */
  private Map<String, List<LogItem>> logDataMap;
  private Animation animBounceIn;
  /**
   * Chooses which pair of periods both lists show; set once in onCreate, and read again by
   * buildEventList in update() and by the add button.
   */
  private boolean mRegularTime;
  private boolean mExtraTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, so this precedes setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_aftermatch_list);

    // Kept final so the add button's click listener can play the key-click sound through it.
    final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // Registers this activity so update() runs when an event is saved or deleted elsewhere, until
    // onDestroy.
    GameController.getInstance(getApplicationContext()).addObserver("eventUpdated", this);

    Toolbar toolbar = findViewById(R.id.activityAftermatchEventListToolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle(getResources().getString(R.string.TXT_MATCH_INCIDENTS));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mGameUtil = new GameUtil();

    // Neither flag set falls back to regular time; both set also shows regular time, because only
    // mRegularTime is passed on.
    mRegularTime = getIntent().getBooleanExtra("regularTime", false);
    mExtraTime = getIntent().getBooleanExtra("extraTime", false);
    if (mRegularTime == false && mExtraTime == false) {
      mRegularTime = true;
    }

    mGameController = GameController.getInstance(this);
    mGame = mGameController.getGame();
    // The map must exist before buildEventList, which reads every list from it.
    logDataMap = GameUtil.logDataToMap(mGame);

    // Builds the row lists before the adapters are attached, since the adapters read mEventList
    // and mEventList2 directly.
    buildEventList(mRegularTime, mGame);

    mListView = findViewById(R.id.listView);
    mListView2 = findViewById(R.id.listView2);

    mAdapter = new EventAdapter();
    mAdapter2 = new EventAdapter2();

    mListView.setAdapter(mAdapter);
    // Scrolls to the last, latest incident; the count check skips selection on an empty list.
    if (mListView.getAdapter().getCount() > 0) {
      mListView.setSelection(mListView.getAdapter().getCount() - 1);
    }

    mListView2.setAdapter(mAdapter2);
    if (mListView2.getAdapter().getCount() > 0) {
      mListView2.setSelection(mListView2.getAdapter().getCount() - 1);
    }

    mListView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The position indexes mEventList, which is what mAdapter draws, so the row tapped is the
        // row read.
        Object object = mEventList.get(position);
        if (object instanceof AftermatchEvent) {
          AftermatchEvent event = (AftermatchEvent) object;
          Intent intent = new Intent(AftermatchEventListActivity.this, AftermatchEventDetailsActivity.class);
          // Sends the row's 1-based number within its period and the period key, so the details
          // screen can identify the exact log entry to edit.
          intent.putExtra("eventPosition", event.getPosition());
          intent.putExtra("eventKey", event.getKey());
          startActivity(intent);
        }
      }
    });

    mListView2.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        Object object = mEventList2.get(position);
        if (object instanceof AftermatchEvent) {
          AftermatchEvent event = (AftermatchEvent) object;
          Intent intent = new Intent(AftermatchEventListActivity.this, AftermatchEventDetailsActivity.class);
          intent.putExtra("eventPosition", event.getPosition());
          intent.putExtra("eventKey", event.getKey());
          startActivity(intent);
        }
      }
    });

    // Opens the details screen with no eventPosition, unlike a row tap; in extra time it also
    // passes "firstET" as the key, while in regular time no key is sent.
    final FloatingActionButton btnAftermatchAddEvent = findViewById(R.id.btnAftermatchAddEvent);
    animBounceIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_in);
    btnAftermatchAddEvent.startAnimation(animBounceIn);
    btnAftermatchAddEvent.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        Intent intent = new Intent(AftermatchEventListActivity.this, AftermatchEventDetailsActivity.class);
        if (!mRegularTime) {
          intent.putExtra("eventKey", "firstET");
        }
        startActivity(intent);
      }
    });

  }

  /**
   * A null team id counts as home, so rows without a team take the home colour.
   */
  private boolean isHome(Game game, String teamId) {
    if (teamId == null) {
      return true;
    } else if (game.getTeamHome()._id.equals(teamId)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Any id that is not the home team's falls to the away team's name; a null id gives an empty
   * team name.
   */
  private String getTeam(Game game, String teamId) {
    if (teamId == null) {
      return "";
    } else if (game.getTeamHome()._id.equals(teamId)) {
      return game.getTeamHome().teamName;
    } else {
      return game.getTeamAway().teamName;
    }
  }

  /**
   * A null player gives an empty name, so team-only incidents still build a row.
   */
  private String getPlayer(Game game, Player player) {
    if (player == null) {
      return "";
    } else {
      return player.name;
    }
  }

  /**
   * The first matching type wins; card types map their stored reason to a short text through
   * LogUtil. A substitution's motive is the incoming player's name, and any other type, such as
   * StopGame, gives an empty string.
   */
  private String getReason(LogItem item) {
    if (item == null) {
      return "";
    }
    if (item instanceof AutoGoal) {
      return getResources().getString(R.string.AUTOGOAL);
    } else if (item instanceof BlueCard) {
      return LogUtil.getBC_ReasonShort(this, ((BlueCard) item).getCardReason());
    } else if (item instanceof DoubleYellowCard) {
      return LogUtil.getYC_ReasonShort(this, ((DoubleYellowCard) item).getCardReason());
    } else if (item instanceof Goal) {
      return getResources().getString(R.string.GOAL);
    } else if (item instanceof PenaltyGoal) {
      return getResources().getString(R.string.PENALTY_KICK_GOAL);
    } else if (item instanceof PenaltyKick) {
      return getResources().getString(R.string.PENALTY_KICK);
    } else if (item instanceof RedCard) {
      return LogUtil.getRC_ReasonShort(this, ((RedCard) item).getCardReason());
    } else if (item instanceof Substitution) {
      return ((Substitution) item).getPlayerReplacedBy().name;
    } else if (item instanceof SuddenDeath) {
      return getResources().getString(R.string.SUDDEN_DEATH);
    } else if (item instanceof YellowCard) {
      return LogUtil.getYC_ReasonShort(this, ((YellowCard) item).getCardReason());
    }
    return "";
  }

  /**
   * Fills the two row lists from logDataMap, using the "firstHalf" and "secondHalf" keys in
   * regular time or "firstET" and "secondET" otherwise, and needs a list under both keys read.
   * Each row's number counts every item, skipped ones included. For example, the items Goal,
   * YellowCard and StopGame give rows numbered 1 and 2.
   */
  private void buildEventList(boolean regularTime, Game game) {
    int nr;
    // Fresh lists each call, so a rebuild from update() never keeps rows from the previous log.
    mEventList = new ArrayList<Listable>();
    mEventList2 = new ArrayList<Listable>();
    
    if (regularTime) {
      nr = 0;
      for (LogItem item : logDataMap.get("firstHalf")) {
        nr++;
        // The stop is the log's last entry, not an incident: no row, but counted, so that the
        // other rows' numbers still index the half's list.
        if (item instanceof StopGame) continue;
        mEventList.add(new AftermatchEvent("firstHalf", nr,
            item.getEventType(),
            isHome(game, item.getTeamId()),
            getTeam(game, item.getTeamId()),
            getPlayer(game, item.getPlayer()),
            getReason(item),
            mGameUtil.getLogItemGameTime(game, item, true, true)
        ));
      }
      nr = 0;
      for (LogItem item : logDataMap.get("secondHalf")) {
        nr++;
        if (item instanceof StopGame) continue;
        mEventList2.add(new AftermatchEvent("secondHalf", nr,
            item.getEventType(),
            isHome(game, item.getTeamId()),
            getTeam(game, item.getTeamId()),
            getPlayer(game, item.getPlayer()),
            getReason(item),
            mGameUtil.getLogItemGameTime(game, item, false, true)
        ));
      }
    } else {
      nr = 0;
      for (LogItem item : logDataMap.get("firstET")) {
        nr++;
        if (item instanceof StopGame) continue;
        mEventList.add(new AftermatchEvent("firstET", nr,
            item.getEventType(),
            isHome(game, item.getTeamId()),
            getTeam(game, item.getTeamId()),
            getPlayer(game, item.getPlayer()),
            getReason(item),
            mGameUtil.getLogItemGameTime(game, item, true, false)
        ));
      }
      nr = 0;
      for (LogItem item : logDataMap.get("secondET")) {
        nr++;
        if (item instanceof StopGame) continue;
        mEventList2.add(new AftermatchEvent("secondET", nr,
            item.getEventType(),
            isHome(game, item.getTeamId()),
            getTeam(game, item.getTeamId()),
            getPlayer(game, item.getPlayer()),
            getReason(item),
            mGameUtil.getLogItemGameTime(game, item, false, false)
        ));
      }
    }
  }

  /**
   * Unregisters the observer added in onCreate; without this the controller would keep notifying,
   * and holding, a destroyed activity.
   */
  @Override
  protected void onDestroy() {
    GameController.getInstance(getApplicationContext()).removeObserver("eventUpdated", this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The back key finishes this screen directly; other keys go to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    } else {
      super.onKeyDown(keyCode, event);
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void update(Observable obs, Object obj) {
    if (obj instanceof HashMap<?, ?>) {
      HashMap<String, Object> map = (HashMap<String, Object>) obj;
      String action = (String) map.get("action");
      String eventKey = (String) map.get("eventKey");
      // A position of -1 means no existing entry to remove, as for an event created with the add
      // button.
      int eventPosition = (int) map.get("eventPosition");
      String newEventKey = (String) map.get("newEventKey");
      LogItem item = (LogItem) map.get("item");

      // event positions are 1-based
      if (eventPosition > -1) {
        // Example: eventKey "firstHalf" with position 3 removes index 2 of the first-half list.
        logDataMap.get(eventKey).remove(eventPosition - 1);
      }
      // For any action other than "delete", the item goes into the list of newEventKey, which may
      // differ from eventKey when an event moves to another period. The list is then re-sorted so
      // the item lands at its proper place in time.
      if (!"delete".equals(action)) {
        logDataMap.get(newEventKey).add(item);
        Collections.sort(logDataMap.get(newEventKey), GameUtil.getLogItemComparator());
      }

      // Writes the edited periods back into the game's log in place, then re-splits it, so every
      // later row number matches the rebuilt lists.
      mGame.logData.clear();
      mGame.logData.addAll(GameUtil.logDataMapToArray(logDataMap, mGame));
      logDataMap = GameUtil.logDataToMap(mGame);
      buildEventList(mRegularTime, mGame);
      // New adapters are attached so both lists redraw from the rebuilt rows and scroll again to
      // their last incident.
      mAdapter = new EventAdapter();
      mAdapter2 = new EventAdapter2();
      mListView.setAdapter(mAdapter);
      if (mListView.getAdapter().getCount() > 0) {
        mListView.setSelection(mListView.getAdapter().getCount() - 1);
      }

      mListView2.setAdapter(mAdapter2);
      if (mListView2.getAdapter().getCount() > 0) {
        mListView2.setSelection(mListView2.getAdapter().getCount() - 1);
      }
    }
  }

  /**
   * Draws mEventList, the first period of the shown pair; row ids are plain positions.
   */
  class EventAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mEventList.size();
    }

    @Override
    public Listable getItem(int position) {
      return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      ViewHolder viewHolder;
      ViewDivider viewDivider;
      Listable item = getItem(position);
      if (item instanceof ListDivider) {
        ListDivider divider = (ListDivider) item;
        view = View.inflate(getApplicationContext(), R.layout.item_list_divider, null);
        viewDivider = new ViewDivider(view);
        // The holder's constructor stores itself as the view's tag, so this reads back the same
        // holder.
        viewDivider = (ViewDivider) view.getTag();
        viewDivider.txtDividerItem.setText(divider.getText());
      } else if (item instanceof AftermatchEvent) {
        AftermatchEvent event = (AftermatchEvent) item;
        view = View.inflate(getApplicationContext(), R.layout.item_aftermatch, null);
        viewHolder = new ViewHolder(view);
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.txtEventListPlayerName.setText(event.getPlayer());
        viewHolder.txtEventListMotive.setText(event.getMotive());
        viewHolder.txtEventListMinute.setText(event.getMinute());
        // icon per event type
        switch (event.getEventType()) {
          case EventType.YELLOW_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yellowcard));
            break;

          case EventType.RED_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.redcard));
            break;

          case EventType.BLUE_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_card));
            break;

          case EventType.DOUBLE_YELLOW_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yellowcard));
            break;

          case EventType.GOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal));
            break;

          case EventType.AUTOGOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_red));
            break;

          case EventType.PENALTY_KICK_GOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_yellow));
            break;

          case EventType.PENALTY_KICK:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_yellow));
            break;

          case EventType.SUBSTIUTION:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.substitution));
            break;

          case EventType.SUDDEN_DEATH:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal));
            break;
        }
        viewHolder.txtEventListTeam.setText(event.getTeam().toUpperCase());
        if (event.isHome()) {
          viewHolder.txtEventListTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
        } else {
          viewHolder.txtEventListTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
        }
      }
      return view;
    }

    /**
     * Caches a row's child views; constructing it also sets it as the row view's tag.
     */
    class ViewHolder {

      ImageView iv_icon;
      TextView txtEventListTeam;
      TextView txtEventListPlayerName;
      TextView txtEventListMotive;
      TextView txtEventListMinute;

      public ViewHolder(View view) {
        iv_icon = view.findViewById(R.id.iv_icon);
        txtEventListTeam = view.findViewById(R.id.txtEventListTeam);
        txtEventListPlayerName = view.findViewById(R.id.txtEventListPlayerName);
        txtEventListMotive = view.findViewById(R.id.txtEventListMotive);
        txtEventListMinute = view.findViewById(R.id.txtEventListMinute);
        view.setTag(this);
      }

    }

    /**
     * Same tag pattern as ViewHolder, for divider rows' single text view.
     */
    class ViewDivider {

      TextView txtDividerItem;

      public ViewDivider(View view) {
        txtDividerItem = view.findViewById(R.id.txtDividerItem);
        view.setTag(this);
      }

    }

  }

  /**
   * Same drawing as EventAdapter, but over mEventList2, the second period of the shown pair.
   */
  class EventAdapter2 extends BaseAdapter {

    @Override
    public int getCount() {
      return mEventList2.size();
    }

    @Override
    public Listable getItem(int position) {
      return mEventList2.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      ViewHolder viewHolder;
      ViewDivider viewDivider;
      Listable item = getItem(position);
      if (item instanceof ListDivider) {
        ListDivider divider = (ListDivider) item;
        view = View.inflate(getApplicationContext(), R.layout.item_list_divider, null);
        viewDivider = new ViewDivider(view);
        viewDivider = (ViewDivider) view.getTag();
        viewDivider.txtDividerItem.setText(divider.getText());
      } else if (item instanceof AftermatchEvent) {
        AftermatchEvent event = (AftermatchEvent) item;
        view = View.inflate(getApplicationContext(), R.layout.item_aftermatch, null);
        viewHolder = new ViewHolder(view);
        // The holder's constructor sets itself as the tag, so this cast returns that same holder.
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.txtEventListPlayerName.setText(event.getPlayer());
        viewHolder.txtEventListMotive.setText(event.getMotive());
        viewHolder.txtEventListMinute.setText(event.getMinute());
        // icon per event type
        switch (event.getEventType()) {
          case EventType.YELLOW_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yellowcard));
            break;

          case EventType.RED_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.redcard));
            break;

          case EventType.BLUE_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_card));
            break;

          case EventType.DOUBLE_YELLOW_CARD:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yellowcard));
            break;

          case EventType.GOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal));
            break;

          case EventType.AUTOGOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_red));
            break;

          case EventType.PENALTY_KICK_GOAL:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_yellow));
            break;

          case EventType.PENALTY_KICK:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal_yellow));
            break;

          case EventType.SUBSTIUTION:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.substitution));
            break;

          case EventType.SUDDEN_DEATH:
            viewHolder.iv_icon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.goal));
            break;
        }
        // Home-team rows, and rows with no team, take the home colour; all others take the away
        // colour.
        viewHolder.txtEventListTeam.setText(event.getTeam().toUpperCase());
        if (event.isHome()) {
          viewHolder.txtEventListTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorHome));
        } else {
          viewHolder.txtEventListTeam.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAway));
        }
      }
      return view;
    }

    /**
     * Separate copy of the row holder for this adapter; the constructor tags the row view with
     * itself.
     */
    class ViewHolder {

      ImageView iv_icon;
      TextView txtEventListTeam;
      TextView txtEventListPlayerName;
      TextView txtEventListMotive;
      TextView txtEventListMinute;

      public ViewHolder(View view) {
        iv_icon = view.findViewById(R.id.iv_icon);
        txtEventListTeam = view.findViewById(R.id.txtEventListTeam);
        txtEventListPlayerName = view.findViewById(R.id.txtEventListPlayerName);
        txtEventListMotive = view.findViewById(R.id.txtEventListMotive);
        txtEventListMinute = view.findViewById(R.id.txtEventListMinute);
        view.setTag(this);
      }

    }

    /**
     * Divider holder for this adapter, tagged onto its view in the constructor.
     */
    class ViewDivider {

      TextView txtDividerItem;

      public ViewDivider(View view) {
        txtDividerItem = view.findViewById(R.id.txtDividerItem);
        view.setTag(this);
      }

    }

  }

}
