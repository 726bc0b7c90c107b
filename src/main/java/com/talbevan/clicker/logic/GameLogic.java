/*
 * Holds the whole mutable state of the clicker game: gold, level and kill progress, monster
 * health, the hero and upgrade tables, souls and the boost timers. Clicks through clickMonster and
 * elapsed time through tick and tickIdle both reduce monsterHp via damageMonster, which calls
 * onKill on a kill to pay gold, count kills and possibly move the level. Any change to heroes,
 * upgrades, souls or multipliers must be followed by recalcStats, which rebuilds clickValue and
 * dpsValue from scratch. Changes are announced on two channels: notifyListeners for
 * GameEventListener2 objects and EventBus.dispatch for GameEvent. loadState restores a saved
 * GameState in a fixed order, and prestigeReset starts a new world while banking souls.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.buttons.NewWorldDialog;
import com.talbevan.clicker.logic.achievement.AchievementManager;
import com.talbevan.clicker.logic.boost.ArmorBoost;
import com.talbevan.clicker.logic.boost.Boost;
import com.talbevan.clicker.logic.boost.BerserkerBoost;
import com.talbevan.clicker.logic.boost.ChainBoost;
import com.talbevan.clicker.logic.boost.DelayedBoost;
import com.talbevan.clicker.logic.boost.EnergonBoost;
import com.talbevan.clicker.logic.boost.FreezeBoost;
import com.talbevan.clicker.logic.boost.HecatonBoost;
import com.talbevan.clicker.logic.boost.KleptosBoost;
import com.talbevan.clicker.logic.boost.SniperBoost;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.HeroData;
import com.talbevan.clicker.logic.json.MagicData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * On the EventBus it registers only for VK_HERO_CHANGE_LEVEL, in the constructor, and answers that
 * event by rebuilding stats and announcing HEROES on both channels.
 */
public class GameLogic implements GameEventListener {

	/**
	 * Serves two roles: tickIdle waits until the clock passes lastKillTime plus this value before
	 * applying DPS damage, and computeIdleGain caps offline kills at diff divided by it (600000 ms
	 * gives a cap of 1000 kills).
	 */
	public static long idleLimit = 10 * 60;
	
	/**
	 * Checked only after heroesOpen is set: gold must then exceed this amount before
	 * checkNewWorldUnlock raises newWorldButton.
	 */
	public static BigNumber UNLOCK_THRESHOLD = new BigNumber("8759Q");
	
	/** Количество убитых монстров, необходимое для перехода на следующий уровень */
	public int killsPerLevel = 10;
	/**
	 * Used by getKillsRequired only while maxLevel is 1; every other non-boss level uses
	 * killsPerLevel scaled by an ability multiplier.
	 */
	public int firstLevelKills = 3;
	/** Время на убийство босса по умолчанию */
	public long bossTimeLimit = 5 * 60;
	/** Максимальный уровень, которого можно открыть */
	int maxLevel = 1;
	/** Текущий уровень */
	int currentLevel = 1;
	
	/**
	 * Set true by levelUp and recomputed by setKillCount. In onKill's auto-level step it decides
	 * whether to move past maxLevel or only back up to it.
	 */
	boolean levelUp = false;
	
	/** Количество убитых монстров */
	int killCount = 0;
	/** Таблица стоимость уровней */
	public CostTable costTable = new CostTable(maxLevel);
	/** Базовый урон клика */
	BigNumber baseClick = new BigNumber("1");
	/** Базовое урон дпс */
	public BigNumber baseDps = new BigNumber("0");
	/** Суммарный урон дпс */
	BigNumber dpsValue = new BigNumber(baseDps);
	/** Общий урон клика */
	BigNumber clickValue = new BigNumber(baseClick);
	
	/** Оставшееся здоровье текущего монстра */
	BigNumber monsterHp = new BigNumber();
	/** Текущее золото */
	BigNumber gold = new BigNumber();
	
	/**
	 * Set by applyOfflineProgress to the gold paid for time away, or parsed to 0 when no offline
	 * kills were gained. setOfflineGold stores the reference it is given.
	 */
	BigNumber offlineGold = new BigNumber();

	/**
	 * Set only by applyOfflineProgress when no offline kills were gained, to whether the current
	 * level is a boss level; it is read only through isAuto.
	 */
	private boolean auto = false;
	/** Награда за последнего убитого монстра */
	BigNumber scoreSnapshot = new BigNumber();
	/**
	 * goldEarned and maxGold are parsed from saved strings in loadState and otherwise change only
	 * in addGold.
	 */
	BigNumber goldEarned = new BigNumber();
	BigNumber maxGold = new BigNumber();
	
	/** Доля оставшегося здоровья монстра */
	float healthFraction = 1;
	
	/** Время последнего убийства монстра */
	private long lastKillTime = 0;
	
	/** Максимальный достигнутый уровень */
	private long highestLevel = 1;
	/** Максимальный урон дпс */
	private BigNumber maxDps = new BigNumber();
	/** Максимальное количество очков */
	private long maxScore = 0;
	/** Количество купленных улучшений */
	private long upgrades = 0;
	
	/**
	 * Supplies the two hero multipliers, indices 0 and 1, that recalcStats applies to DPS.
	 * loadState restores their levels from the save.
	 */
	public HeroManager heroManager;
	/**
	 * Built with this instance. loadState restores its last refresh and start time from the saved
	 * state.
	 */
	public CooldownTimer cooldownTimer;
	
	/**
	 * Rolled after every non-boss kill. The result becomes mimzeeActive, which decides whether the
	 * next kill pays the mimzee bonus.
	 */
	private PityRoller pityRoller = new PityRoller();

	/**
	 * Extra reward factor for a mimzee kill, applied together with the MIMZEE ability multiplier:
	 * a 100 gold reward becomes 1000 before that multiplier.
	 */
	private double mimzeeBonus = 10;
	private boolean mimzeeActive = false;
	
	/**
	 * True only when the most recent kill received the mimzee bonus; onKill rewrites it on every
	 * kill.
	 */
	private boolean mimzeeKill = false;
	
	/**
	 * Last value returned by computeUnlockedHeroes, kept so updateHeroUnlock fires ENABLE_HERO
	 * only when the unlocked count changes.
	 */
	private int lastHeroCount = 0;
	
	/**
	 * Boosts keyed by magic id 1 to 9, as registered by initMonsterTimers. applyMagic and
	 * loadMagic unlock entries by key, and tick advances every one.
	 */
	ObjectMap<Integer, Boost> timers = new ObjectMap<Integer, Boost>();
	
	/**
	 * lastTick marks the clock time up to which DPS damage has been applied. tick moves it only
	 * when damage is actually dealt, so short frames add up against the same start time.
	 */
	private long lastTick;
	private long lastTickSystemTime;
	/**
	 * Start of the current boss attempt, set by markTimerStart; getBossTimeLeft measures elapsed
	 * time from it.
	 */
	private long bossTimerStart;
	private long clickCount;
	private long totalKills;
	private long bossKills;
	private long startTime;
	/**
	 * startOnlineTimer sets this and stopOnlineTimer adds the time since it to onlineTime, so the
	 * two calls must alternate to avoid counting time twice.
	 */
	private long onlineSince;
	private long onlineTime;
	private long offlineTime;
	private UpgradeableHero[] heroes;
	private ShopItem[] heroSlots;
	/**
	 * Scales the gold paid per click while collectGold is on. prestigeReset sets it to 0, so
	 * clicks pay nothing until it is set again.
	 */
	private float goldBonus;
	private long souls;
	/**
	 * Sum of all hero levels bought. Each full 2000 counts as one soul in getSoulsFromScore.
	 */
	private int score;
	/**
	 * Number of ancients dropped by the last boss kill that produced any; it is not cleared when
	 * later kills drop none.
	 */
	int pendingReward;
	
	private float baseMultiplier = 1;
	private float critChance = 0;
	private float critDamage = 10;
	/**
	 * Added to critChance, not to damage, at the end of recalcStats.
	 */
	private float extraDamage = 0;
	public float autoMultiplier = 1;
	
	/**
	 * When true, every click pays gold through applyGoldReward before the damage is dealt.
	 */
	private boolean collectGold = false;
	private double rateValue = 1;
	/**
	 * Final multiplier on each click's damage in prepareClick, applied after combo and crit.
	 */
	private float bonusScale = 1;
	/**
	 * Multiplies DPS in recalcStats. getAncientRate returns it, and loadState restores it from the
	 * saved darkRitual value.
	 */
	private float clickRate = 1;
	/**
	 * Set by boostFiveSeconds, then cleared by the next kill, which pays a base of 5 instead of
	 * the level cost.
	 */
	private boolean pendingBoost = false;
	private int boughtSouls = 0;
	/**
	 * Equals 1 + 0.1 × souls, recomputed in setSouls: 20 souls give 3.0. It scales both click
	 * damage and DPS in recalcStats.
	 */
	private float soulsMultiplier = 1;
	/**
	 * Counts worlds started. prestigeReset increments it, and its parity selects the magic
	 * descriptions.
	 */
	public ParityCounter worldState = new ParityCounter();
	/**
	 * Seeded roller for the ancients dropped on boss kills. Its total counts toward getTotalSouls,
	 * and prestigeReset reseeds it.
	 */
	public SeededRewardRoller ancients = new SeededRewardRoller(SeededRewardRoller.randomSeed());
	public LevelTimer levelTimer = new LevelTimer(this);
	private boolean heroesOpen = false;
	private boolean newWorldButton = false;
	
	/**
	 * A CopyOnWriteArraySet, so a listener may be added or removed while notifyListeners is
	 * iterating without a ConcurrentModificationException.
	 */
	public final Set<GameEventListener2> listeners = new CopyOnWriteArraySet<GameEventListener2>();

	/**
	 * Multiplies DPS in recalcStats; resetClick sets it back to 1.
	 */
	private float critRate = 1;

	/**
	 * Flat damage added to each click after soulsMultiplier has been applied; resetClick sets it
	 * back to 0.
	 */
	private BigNumber soulsPerClick = new BigNumber(0.0);
	private AchievementManager achievements = new AchievementManager(this);
	/**
	 * While false, notifyListeners drops every GameEvent2, but EventBus dispatches still go out.
	 */
	private boolean enabled = true;

	/**
	 * When on, onKill moves the player forward after each kill. A failed boss turns it off and
	 * steps back one level.
	 */
	private boolean autoLevelOn = false;

	/**
	 * Restored in loadState only once highestLevel reaches 6. Its multiplier scales the gold
	 * granted by buyMagic.
	 */
	BoostTimer treasure = new BoostTimer();
	
	/**
	 * clickDpsBonus is the fraction of final DPS added to click damage. clickScale is scratch for
	 * that sum. goldMultiplier is the product of purchased GOLD upgrades. clickGain holds the
	 * damage of the current click.
	 */
	float clickDpsBonus = 0;
	BigNumber clickScale = new BigNumber();
	float dpsMultiplier = 1;
	public float goldMultiplier = 1;
	BigNumber clickGain = new BigNumber();
	
	/**
	 * Its combo adds a percentage to click damage in prepareClick: a combo of 50 multiplies the
	 * click by 1.5.
	 */
	ComboTracker comboTracker = new ComboTracker(this);

	/**
	 * Consulted only when clickMonster is called with checkDelay; a limited click does nothing.
	 */
	ClickRateLimiter rateLimiter = new ClickRateLimiter();

	/**
	 * Scratch values reused on every click and tick to avoid allocating a new BigNumber each time.
	 */
	private BigNumber goldGain = new BigNumber();

	BigNumber tickAccumulator = new BigNumber();

	/**
	 * Result of the crit roll in the last prepareClick, read through isCritHit.
	 */
	boolean critHit;

	/**
	 * While true, the boss timer reports its full time and tickIdle deals no DPS damage.
	 */
	boolean suspended = false;
	
	/**
	 * Order matters here. heroManager must exist before setupHeroes, because recalcStats reads its
	 * two multipliers, and setupHeroes must come before anything calls refreshAvailability, which
	 * iterates heroSlots. updateLevelCost reads only costTable, so it can run first.
	 */
	public GameLogic() {
		levelTimer.setDuration(10 * 60 * 1000);
		updateLevelCost();
		heroManager = new HeroManager(ClickerGame.vkManager, this);
		EventBus.addListener(GameEvent.VK_HERO_CHANGE_LEVEL, this);
		cooldownTimer = new CooldownTimer(this);
		this.addListener(achievements);
		setupHeroes(ItemCatalog.items);
	}

	/**
	 * Flips each upgrade between LEVEL_ENABLED and BUY_ENABLED according to whether current gold
	 * covers its cost, and leaves other states such as DISABLED or PURCHASED untouched. Returns
	 * whether any state changed, so callers can skip notifying.
	 */
	private boolean refreshUpgradeStates(UpgradeableHero hero) {
		boolean softUpdate = false;
		for (UpgradeProgress s : hero.getUpgradeStates()) {
			if (s.canAfford(gold)) {
				if (s.getState() != UpgradeStatus.LEVEL_ENABLED) continue;
				s.setState(UpgradeStatus.BUY_ENABLED);
				softUpdate = true;
			} else {
				if (s.getState() != UpgradeStatus.BUY_ENABLED) continue;
				s.setState(UpgradeStatus.LEVEL_ENABLED);
				softUpdate = true;
			}
		}
		return softUpdate;
	}

	/**
	 * Sets every hero to level 0 with all upgrades DISABLED and unbought, then reloads its shop
	 * slot. heroes[i] and heroSlots[i] are the same hero because initHeroes files both by id - 1.
	 */
	private void resetHeroes() {
		for (int i = 0; i < heroes.length; i++) {
			UpgradeableHero hero = heroes[i];
			hero.setLevel(0);
			for (UpgradeProgress state : hero.getUpgradeStates()) {
				state.setState(UpgradeStatus.DISABLED);
				state.setBought(false);
			}
			hero.recalcMultiplier();
			heroSlots[i].load(hero, gold, this);
		}
		recalcStats();
	}


	/**
	 * Gold per click equals the scaled level cost × gold factor × goldBonus, cut to a tenth on
	 * boss levels: cost 200, factor 2 and bonus 0.5 give 200, or 20 on a boss.
	 */
	private void applyGoldReward() {
		if (collectGold) {
			goldGain.copyFrom(getScaledLevelCost());
			goldGain.multiply(getGoldFactor());
			goldGain.multiply(goldBonus);
			if (isBossLevel()) goldGain.multiply(.1f);
			addGold(goldGain);
			notifyListeners(GameEvent2.GOLD);
		}
	}

	/**
	 * Builds clickGain as clickValue × (1 + combo/100) × crit × bonusScale. With clickValue 10 and
	 * combo 20 the result is 12, and a crit with critDamage 10 and a BHAAL multiplier of 1 raises
	 * it to 120.
	 */
	private void prepareClick() {
		clickGain.copyFrom(clickValue);
		clickGain.multiply(comboTracker.getCombo() / 100. + 1);
		if (Math.random() < critChance) {
			critHit = true;
			clickGain.multiply(getCritDamage());
		} else critHit = false;
		clickGain.multiply(bonusScale);
	}

	/**
	 * Only the mantissas are divided. When the base cost has a larger exponent than the remaining
	 * health, the ratio is scaled down by 1000 instead of being computed exactly.
	 */
	private void recalcHealthFraction() {
		// healthFraction is refreshed only here. updateLevelCost and damageMonster call it after
		// changing monsterHp, but setRate and boostFiveSeconds do not, so the previous fraction
		// stays until the next call.
		BigNumber baseCost = costTable.getBaseCost(currentLevel);
		healthFraction = (float)(monsterHp.mantissa / baseCost.mantissa);
		// при разных разрядах доля заведомо мала
		if (baseCost.getExponent() > monsterHp.getExponent()) healthFraction /= 1000;
	}

	/**
	 * Runs at the start of every damageMonster. Once the boss timer runs out, auto-level is
	 * switched off and the player steps back one level, then the monster is restored to full
	 * health and the timer restarts.
	 */
	private void checkBossFail() {
		if (isBossLevel()) {
			if (getBossTimeLeft() <= 0) {
				if (isAutoLevelOn()) {
					setAutoLevelOn(false);
					setLevel(getCurrentLevel() - 1);
				}
				updateLevelCost();
				markTimerStart();
				notifyListeners(GameEvent2.BOSS_FAIL);
			}
		}
	}

	/**
	 * Only flags and announces completion; maxLevel rises later, when setLevel moves the player
	 * past it.
	 */
	private void levelUp() {
		levelUp = true;
		EventBus.dispatch(GameEvent.ADD_LEVEL);
		notifyListeners(GameEvent2.LEVEL_UP);
	}

	/**
	 * Restores the monster to the full base cost of the current level.
	 */
	private void updateLevelCost() {
		monsterHp.copyFrom(costTable.getBaseCost(currentLevel));
		recalcHealthFraction();
	}


	/**
	 * Runs after every gold change, through setGold, addGold and trySpendGold, and needs heroSlots
	 * and heroes to exist. Hero lists are announced only when some affordability or upgrade state
	 * changed. If updateHeroUnlock already fired ENABLE_HERO, the HEROES notice is skipped. SCORE
	 * is always sent.
	 */
	private void refreshAvailability() {
		boolean notify = false;
		boolean newHeroAffordable = false;
		for (ShopItem slot : heroSlots) {
			boolean wasAffordable = slot.isAffordable();
			notify |= wasAffordable != slot.updateAffordable(gold);
			// Flags a hero that has just become affordable while still at level 0, which triggers
			// BUY_NEW_HERO below.
			if (!wasAffordable && slot.isAffordable() && slot.getHeroLevel() == 0) newHeroAffordable = true;
		}
		for (UpgradeableHero hero : heroes) {
			notify |= refreshUpgradeStates(hero);
		}
		if (notify) {
			if (!updateHeroUnlock()) notifyHeroes();
			if (isNewWorldUnlocked()) notifyListeners(GameEvent2.NEW_WORLD_BUTTON);
		}
		notifyListeners(GameEvent2.SCORE);
		if (newHeroAffordable) notifyListeners(GameEvent2.BUY_NEW_HERO);
		checkNewWorldUnlock();
	}

	private void notifyHeroes() {
		notifyListeners(GameEvent2.HEROES);
		EventBus.dispatch(GameEvent.HEROES);
	}

	/**
	 * Updates affordability only, with no notifications, for use while a caller announces changes
	 * itself.
	 */
	private void refreshShopItems() {
		for (ShopItem slot : heroSlots) slot.updateAffordable(gold);
	}

	private void syncTimer() {
		setLastTick(ClickerGame.clock.getTime());
		setLastTickSystemTime(ClickerGame.clock.getSystemTime());
	}

	/**
	 * Unlocks the boost timer for every purchased MAGIC upgrade; used after loading heroes from a
	 * save.
	 */
	private void applyPurchasedMagic() {
		for (UpgradeableHero hero : heroes) {
			for (UpgradeProgress state : hero.getUpgradeStates()) {
				applyMagicIfPurchased(state);
			}
		}
	}
	
	/**
	 * True when the player is on the highest opened level, the only level where kills count toward
	 * progress.
	 */
	private boolean isOnFirstLevel() {
		return currentLevel == maxLevel;
	}

	/**
	 * newWorldButton is set once and stays set until prestigeReset clears it.
	 */
	private void checkNewWorldUnlock() {
		if (heroesOpen && !newWorldButton && gold.isGreaterThan(UNLOCK_THRESHOLD)) {
			newWorldButton = true;
			notifyListeners(GameEvent2.NEW_WORLD_BUTTON);
		}
	}

	/**
	 * Runs on every monster spawn and returns early once the new world is unlocked.
	 */
	private void tryUnlockNewWorld() {
		if (isNewWorldUnlocked()) return;
		UpgradeableHero hero = getHero(ItemCatalog.newWorldHero);
		checkNewWorldPurchase(hero.findUpgrade(ItemCatalog.newWorldUpgrade));
	}

	/**
	 * Buying or being able to buy the next catalog upgrade after newWorldUpgrade on newWorldHero also
	 * counts as unlocking the new world.
	 */
	private boolean isNewWorldUnlocked() {
		// Although it looks like a query, this sets heroesOpen and newWorldButton as a side
		// effect, and they stay set until prestigeReset.
		UpgradeProgress s = getHero(ItemCatalog.newWorldHero).findUpgrade(ItemCatalog.newWorldUpgrade + 1);
		if (s != null && (s.getState() == UpgradeStatus.PURCHASED || s.getState() == UpgradeStatus.BUY_ENABLED)) {
			heroesOpen = true;
			newWorldButton = true;
		}
		return newWorldButton;
	}

	/**
	 * The upgrade's multiplier, cast to int, is the timer key: a multiplier of 3.0 unlocks the
	 * boost at key 3.
	 */
	private void applyMagicIfPurchased(UpgradeProgress s) {
		if (s.getState() == UpgradeStatus.PURCHASED && s.getBonusType() == BonusKind.MAGIC) applyMagic((int)s.getMultiplier());
	}
	
	/**
	 * Both arrays are indexed by id - 1, so hero ids must run from 1 to items.length. A repeated
	 * id overwrites the earlier entry.
	 */
	private void initHeroes(Hero[] items) {
		heroSlots = new ShopItem[items.length];
		heroes = new UpgradeableHero[items.length];
		for (Hero heroItem : items) {
			UpgradeableHero hero = new UpgradeableHero(heroItem, 0);
			heroes[hero.getId() - 1] = hero;
			ShopItem slot = new ShopItem();
			slot.load(hero, gold, this);
			slot.setItems(hero.getUpgradeStates());
			slot.setLevel(heroItem.getLevelMin());
			slot.setMaxLevel(heroItem.getLevelMax());
			slot.setTooltip(heroItem.getTitle());
			slot.setImageName(heroItem.getSubtitle());
			heroSlots[slot.getId() - 1] = slot;
		}
	}

	/**
	 * Does not call recalcStats; the new critRate and soulsPerClick take effect at the next
	 * recalculation.
	 */
	private void resetClick() {
		this.setCritRate(1);
		this.getSoulsPerClick().set(0.0);
		this.achievements.updateAll();
	}

	/**
	 * Resets every boost. refreshMagic below instead cancels only the boosts that are not locked.
	 */
	private void resetMagicTimers() {
		for (Boost t : this.getTimers().values()) t.reset();
	}

	private void refreshHeroCosts() {
		for (ShopItem item : heroSlots) item.refreshTotal(this);
	}

	private void refreshMagic() {
		for (Boost t : timers.values()) {
			if (!t.isLocked()) t.cancel();
		}
	}
	
	/**
	 * && binds tighter than ||, so a slot counts if it is owned, or if it is affordable with an id
	 * above the running index. With slots 1 and 2 owned, 3 neither owned nor affordable, and 4
	 * affordable, the result is 5.
	 */
	private int nextHeroIndex() {
		int nextIndex = 1;
		for (ShopItem item : heroSlots) {
			if (item.heroLevel > 0 || item.isAffordable() && item.getId() > nextIndex) nextIndex = item.getId() + 1;
		}
		return nextIndex;
	}

	private void checkNewWorldPurchase(UpgradeProgress s) {
		if (s != null && s.getHeroId() == ItemCatalog.newWorldHero && s.getTier() == ItemCatalog.newWorldUpgrade && s.getState() == UpgradeStatus.PURCHASED) {
			heroesOpen = true;
			notifyListeners(GameEvent2.NEW_WORLD_BUTTON);
			checkNewWorldUnlock();
		}
	}

	/**
	 * A key with no registered boost is ignored and no MAGIC_STATE event is sent.
	 */
	private void applyMagic(int n) {
		if (timers.containsKey(n)) {
			timers.get(n).setLocked(false);
			EventBus.dispatch(GameEvent.MAGIC_STATE);
		}
	}

	/**
	 * Heroes past the end of the catalog are priced by multiplying the last hero's single-level
	 * cost by 100 for each step beyond: two steps past the end cost 10000 times that hero.
	 */
	private BigNumber getHeroCost(int nextIndex) {
		int lastHeroIdx = ItemCatalog.items.length;
		if (nextIndex <= lastHeroIdx) return ItemCatalog.items[nextIndex - 1].computeCost(1);
		BigNumber lastHeroCost = ItemCatalog.items[lastHeroIdx - 1].computeCost(1);
		for (int i = lastHeroIdx; i < nextIndex; i++) lastHeroCost.multiply(100.0);
		return lastHeroCost;
	}
	
	public long getLastTickSystemTime() {
		return lastTickSystemTime;
	}

	public void spawnMonster() {
		updateLevelCost();
		EventBus.dispatch(GameEvent.NEW_MONSTER);
		tryUnlockNewWorld();
	}

	/**
	 * Also resyncs the DPS tick clocks, so time spent before the boss starts is not later dealt as
	 * damage.
	 */
	public void markTimerStart() {
		bossTimerStart = ClickerGame.clock.getTime();
		syncTimes();
	}
	
	/**
	 * Every fifth level (5, 10, 15 and so on) is a boss level.
	 */
	public boolean isBossLevel() {
		return currentLevel % 5 == 0;
	}

	/**
	 * The allowance is bossTimeLimit plus 10 × the CHRONOS bonus, minus elapsed clock time divided
	 * by 100. With a limit of 300 and a bonus of 2 that is 320, and 5000 clock units later 270
	 * remain. While suspended, the full allowance is reported.
	 */
	public long getBossTimeLeft() {
		return suspended 
			? bossTimeLimit + HeroType.CHRONOS.getAbility().getBonus() * 10 
			: bossTimeLimit + HeroType.CHRONOS.getAbility().getBonus() * 10 - (ClickerGame.clock.getTime() - bossTimerStart) / 100;
	}

	public BigNumber getOfflineGold() {
		return offlineGold;
	}

	/**
	 * Returns the id after the last owned hero, or the id of a later affordable hero, capped at
	 * itemCount. With heroes 1 and 2 owned and hero 4 affordable the result is 4, whereas
	 * nextHeroIndex would give 5.
	 */
	public int computeUnlockedHeroes() {
		int nextIndex = 1;
		for (ShopItem item : heroSlots) {
			if (item.heroLevel > 0) nextIndex = item.getId() + 1;
			if (item.isAffordable() && item.getId() > nextIndex) nextIndex = item.getId();
		}
		return Math.min(nextIndex, ItemCatalog.itemCount);
	}

	/**
	 * Returns true only when it fired ENABLE_HERO, so callers can avoid sending a second hero
	 * notification.
	 */
	public boolean updateHeroUnlock() {
		int heroLimit = computeUnlockedHeroes();
		if (heroLimit != lastHeroCount) {
			notifyListeners(GameEvent2.ENABLE_HERO);
			lastHeroCount = heroLimit;
			return true;
		}
		return false;
	}

	public BigNumber getScoreSnapshot() {
		return scoreSnapshot;
	}

	public int getPendingReward() {
		return pendingReward;
	}

	public boolean isHeroesOpen() {
		return heroesOpen;
	}

	public boolean isNewWorldButton() {
		return newWorldButton;
	}

	/**
	 * Souls are banked first, while score, ancients and bought souls still hold their values: a
	 * bank of 10, score 4000, 3 ancients and 5 bought souls give 10 + 2 + 3 + 5 = 20. The rest of
	 * the progress is then cleared.
	 */
	public void prestigeReset() {
		// добавляем накопленные души к постоянному счетчику
		setSouls(getSoulsBonus() + getTotalSouls());
		// Bought souls and the score must be zeroed only after the banking line above has counted
		// them.
		setBoughtSouls(0);
		getWorldState().setValue(getWorldState().getValue() + 1);
		GameState.state.setWorld(getWorldState().getValue());
		getAncients().reseed();
		// setGold runs refreshAvailability while the heroes still have their old levels;
		// refreshShopItems and updateHeroUnlock further down recompute availability after the
		// heroes are reset.
		setGold(new BigNumber(0.));
		setMaxLevel(1);
		setCurrentLevel(1);
		levelUp = false;
		extraDamage = 0;
		autoMultiplier = 1;
		collectGold = false;
		goldBonus = 0;
		bonusScale = 1;
		clickRate = 1;
		baseMultiplier = 1;
		setClickRate(1);
		setDpsMultiplier(1);
		resetHeroes();
		resetMagicTimers();
		setKillCount(0);
		updateLevelCost();
		// This replaces the level cost that updateLevelCost just loaded with a fixed 10.
		monsterHp.copyFrom(new BigNumber(10.));
		healthFraction = 1;
		setScore(0);
		HeroClass.updateMagicDescriptions(ItemCatalog.items, getWorldState().getParity());
		refreshShopItems();
		updateHeroUnlock();
		heroesOpen = false;
		newWorldButton = false;
		resetClick();
		if (ClickerGame.isRunning()) ClickerGame.getStateManager().resetProgress();
		heroManager.reset();
		refreshUi();
	}

	/**
	 * Broadcasts every state change on both channels and switches auto-level off, so the UI
	 * rebuilds completely after a load or a new world.
	 */
	public void refreshUi() {
		recalcStats();
		notifyListeners(GameEvent2.SCORE);
		notifyListeners(GameEvent2.HEROES);
		EventBus.dispatch(GameEvent.HEROES);
		notifyListeners(GameEvent2.LEVEL_UP);
		notifyListeners(GameEvent2.DPS);
		notifyListeners(GameEvent2.ENABLE_HERO);
		notifyListeners(GameEvent2.NEW_WORLD_BUTTON);
		EventBus.dispatch(GameEvent.ANCIENTS_RELOAD);
		setAutoLevelOn(false);
		EventBus.dispatch(GameEvent.AUTO_LEVEL_CHANGE);
		EventBus.dispatch(GameEvent.START_NEW_WORLD);
		EventBus.dispatch(GameEvent.MAGIC_STATE);
	}

	public ObjectMap<Integer, Boost> getTimers() {
		return timers;
	}

	/**
	 * Keys 1 to 9 are the magic ids used by applyMagic, loadMagic and applyMagicIfPurchased. This
	 * must run before those calls, or their keys match nothing.
	 */
	public void initMonsterTimers() {
		addTimer(1, new DelayedBoost(30, 10 * 60, this, 1));
		addTimer(2, new BerserkerBoost(30, 10 * 60, this, 2));
		addTimer(3, new SniperBoost(30, 2000, this, 3));
		addTimer(4, new EnergonBoost(30, 2000, this, 4));
		addTimer(5, new KleptosBoost(40, 60 * 60, this, 5));
		addTimer(6, new ArmorBoost(0, 60 * 60 * 9, this, 6));
		addTimer(7, new HecatonBoost(30, 60 * 60, this, 7));
		addTimer(8, new FreezeBoost(0, 60 * 60, this, 8));
		addTimer(9, new ChainBoost(0, 60 * 60, this, 9));
	}
	
	public float getBaseMultiplier() {
		return baseMultiplier;
	}
	
	public float getCritDamage() {
		return (float) (critDamage * HeroType.BHAAL.getAbility().getMultiplier());
	}
	
	public float getDpsMultiplier() {
		return dpsMultiplier;
	}
	
	public boolean isLevelUp() {
		return levelUp;
	}
	
	public void clearHeroListeners() {
		EventBus.clearListeners(GameEvent.HEROES);
	}
	
	/**
	 * The monster is left with 5 health, and the next kill pays a base of 5 instead of the level
	 * cost.
	 */
	public void boostFiveSeconds() {
		monsterHp.set(5.0);
		pendingBoost = true;
	}
	
	public float getAncientRate() {
		return clickRate;
	}

	public long getClickCount() {
		return clickCount;
	}
	
	public long getTotalKills() {
		return totalKills;
	}
	
	public long getBossKills() {
		return bossKills;
	}
	
	/**
	 * When the clock has not moved forward (current ≤ prev), current itself is returned: prev 1000
	 * and current 400 give 400.
	 */
	public long elapsedSince(long prevTime, long currentTime) {
		return currentTime > prevTime ? currentTime - prevTime : currentTime;
	}
	
	/**
	 * Rebuilds both damage values from their bases each time, so no bonus builds up across calls.
	 * CHANCE, CLICK_DPS and CRIT upgrades add up, while DPS and GOLD upgrades multiply. Click
	 * damage also receives clickDpsBonus × the final DPS: DPS 100 with a bonus of 0.05 adds 5.
	 * maxDps only ever rises.
	 */
	public void recalcStats() {
		clickValue.copyFrom(baseClick);
		dpsValue.copyFrom(baseDps);
		clickDpsBonus = 0;
		dpsMultiplier = 1;
		goldMultiplier = 1;
		critChance = 0;
		critDamage = 10;
		
		for (UpgradeableHero h : heroes) {
			switch (h.getType()) {
				case DPS:
					dpsValue.add(h.getOutput());
					break;
				case CLICK:
					clickValue.add(h.getOutput());
					break;
				default:
					break;
			}
			for (UpgradeProgress s : h.getUpgradeStates()) {
				if (s.getState() != UpgradeStatus.PURCHASED) continue;
				switch (s.getBonusType()) {
					case CHANCE: critChance += s.getMultiplier(); break;
					case CLICK_DPS: clickDpsBonus += s.getMultiplier(); break;
					case CRIT: critDamage += s.getMultiplier(); break;
					case DPS: dpsMultiplier *= s.getMultiplier(); break;
					case GOLD:	goldMultiplier *= s.getMultiplier(); break;
					default: break;
				}
			}
		}
		
		// Click damage gets the souls multiplier before the flat per-click souls are added, so
		// those flat souls are not multiplied.
		this.clickValue.multiply(soulsMultiplier);
		this.clickValue.add(soulsPerClick);

		this.dpsValue.multiply(dpsMultiplier);
		this.dpsValue.multiply(baseMultiplier);
		this.dpsValue.multiply(clickRate);
		this.dpsValue.multiply(soulsMultiplier);
		this.dpsValue.multiply(critRate);
		
		this.dpsValue.multiply(heroManager.getHeroMultiplier(0));
		this.dpsValue.multiply(heroManager.getHeroMultiplier(1));

		// This comes after every DPS multiplier, so click damage benefits from the full DPS.
		clickValue.add(clickScale.copyFrom(dpsValue).multiply(clickDpsBonus));
		clickValue.multiply(HeroType.FRAGSWORTH.getAbility().getMultiplier());
		critChance += extraDamage;
		
		if (!maxDps.isGreaterThan(dpsValue)) maxDps.copyFrom(dpsValue); // обновляем максимальный дпс
	}

	/**
	 * Scales the monster's current health, so repeated calls compound: two calls with rate 2
	 * quadruple it.
	 */
	public void setRate(double rate) {
		rateValue = rate;
		monsterHp.multiply(rate);
	}

	public void setBaseMultiplier(float multiplier) {
		this.baseMultiplier = multiplier;
		recalcStats();
		notifyHeroes();
	}
	
	/**
	 * Does not check the level against maxLevel; setLevel is the path that applies those rules.
	 */
	public void setCurrentLevel(int level) {
		this.currentLevel = level;
		updateLevelCost();
		notifyListeners(GameEvent2.LEVEL);
		EventBus.dispatch(GameEvent.CURRENT_LEVEL);
	}
	
	/**
	 * Grants the upgrade without paying gold, raising the hero to the upgrade's required level if
	 * needed. UNIVERSE upgrades and unknown ids are ignored.
	 */
	public void buyUpgrade(int heroId, int upgradeId) {
		ShopItem heroItem = getHeroSlot(heroId);
		UpgradeableHero h = getHero(heroId);
		UpgradeProgress s = h.findUpgrade(upgradeId);
		if (s == null || s.getBonusType() == BonusKind.UNIVERSE) return;
		if (s.getRequiredLevel() > h.getLevel()) h.setLevel(s.getRequiredLevel());
		setUpgrades(getUpgrades() + 1);
		h.purchase(s);
		h.refreshUnlocks();
		heroItem.load(h, gold, this);
		recalcStats();
		refreshHeroCosts();
		updateHeroUnlock();
		applyMagicIfPurchased(s);
		notifyHeroes();
	}
	
	/**
	 * Damage equals DPS × the elapsed milliseconds / 1000, applied only once the product reaches
	 * 1000. With DPS 2 and 100 ms the product is 200, so nothing is dealt and lastTick stays, and
	 * the next call measures from the same start. Boost timers tick on every call.
	 */
	public void tick(long time) {
		long elapsedMs = time - lastTick;

		tickAccumulator.copyFrom(getDpsValue());
		tickAccumulator.multiply(elapsedMs); // потому что значения хранятся в сек, а тут мс
		
		if (tickAccumulator.getExponent() > 0 || tickAccumulator.getMantissa() >= 1000) {
			tickAccumulator.divide(1000.0);
			damageMonster(tickAccumulator);
			lastTick = time;
		}

		for (Boost t : timers.values()) t.tick(time);
	}

	/**
	 * Needs the BUY_ENABLED state, the hero's required level and enough gold. A UNIVERSE upgrade
	 * spends the gold and counts as an upgrade, then only opens the new-world dialog, offering
	 * total souls × 10, without marking the upgrade purchased.
	 */
	public void applyUpgrade(UpgradeProgress s) {
		if (s.getState() == UpgradeStatus.BUY_ENABLED) {
			UpgradeableHero heroItem = getHero(s.getHeroId());
			if (heroItem.getLevel() >= s.getRequiredLevel() && trySpendGold(s.getCost())) {
				setUpgrades(getUpgrades() + 1);
				if (s.getBonusType() == BonusKind.UNIVERSE) {
					NewWorldDialog nw = new NewWorldDialog(ScreenManager.getStage(), getTotalSouls() * 10);
					nw.centerContent();
					nw.open();
					return;
				}
				heroItem.purchaseById(s.getTier());
				getHeroSlot(heroItem.getId()).load(heroItem, gold, this);
				recalcStats();
				refreshHeroCosts();
				updateHeroUnlock();
				applyMagicIfPurchased(s);
				checkNewWorldPurchase(s);
				notifyHeroes();
			}
		}
	}
	
	/**
	 * Order matters: purchases and level are set before the heroes are loaded, and magic timers
	 * are restored before offline progress is applied. The tick clocks are reset only after
	 * applyOfflineProgress, so the offline time is not counted twice.
	 */
	public void loadState(GameState state) {
		setStartTime(state.getStart());
		// At this point heroes still have default levels, so availability is recomputed once more
		// near the end of loadState.
		setGold(state.getScore());
		setCurrentLevel(state.getLevel());
		setKillCount(state.getKills());
		setClickRate(state.getDarkRitual());
		setClicks(state.getClicks());
		setTotalKills(state.getAllKills());
		setBossKills(state.getBossesKills());
		setGoldEarnedFromString(state.getReceive());
		setMaxGoldFromString(state.getHoard());
		setHighestLevel(state.getLevelMax());
		setMaxLevel(state.getMax());
		setMaxDpsFromString(state.getDpsMax());
		setMaxScore(state.getLevelUp());
		setUpgrades(state.getUpgrades());
		setOnlineTime(state.getOnline());
		setOfflineTime(state.getOffline());
		setSouls(state.getSouls());
		setBoughtSouls(state.getSoulsBought());
		getWorldState().setValue(state.getWorld());
		resetClick();
		// Gold is already restored, so loadHeroes sets upgrade states against the saved gold.
		loadHeroes(state.getHeroes());
		AncientManager.setEnabled(state.isAncientsEnable());
		AncientManager.load(state.getAncients(), state.getAncientsSeed(), state.getSpentSoul());
		heroManager.setHeroLevel(0, state.getVkLevel());
		heroManager.setHeroLevel(1, state.getVkLevel1());
		cooldownTimer.setLastRefresh(state.getFbPost());
		cooldownTimer.setStartTime(state.getFbPostCount());
		getWorldState().setValue(state.getWorld());
		getAncients().setSeed(state.getPrimalSeed());
		levelTimer.start(state.getTreasure(), ClickerGame.clock.getTime(), state.getTreasurePeriodId());
		// The treasure clock is restored only once level 6 has been reached.
		if (highestLevel >= 6) treasure.activate(state.getAction5(), ClickerGame.clock.getTime());
		ClickerGame.rewardController.setEnabled(state.isSupersonic());
		loadMagic(state.getMagic(), state.getTime(), state.getSystem());
		SoundEffect.enabled = state.isSound();
		// Offline progress is skipped when the save has no timestamp. elapsedSince treats a clock
		// that went backwards as described above.
		if (state.getTime() != 0) applyOfflineProgress(elapsedSince(state.getTime(), ClickerGame.clock.getTime()));
		setLastTick(ClickerGame.clock.getTime());
		setLastTickSystemTime(ClickerGame.clock.getSystemTime());
		// Ancients are accrued up to maxLevel when its kill goal is met, and only up to the level
		// before it otherwise.
		getAncients().accrue(isLevelComplete() ? getMaxLevel() : getMaxLevel() - 1, state.getWorld());
		// Restores the monster to full health after offline progress changed the kill count and
		// possibly the level.
		spawnMonster();
		refreshAvailability();
		notifyHeroes();
	}

	@Override
	public void onEvent(GameEvent event) {
		if (event == GameEvent.VK_HERO_CHANGE_LEVEL) {
			recalcStats();
			notifyListeners(GameEvent2.HEROES);
			EventBus.dispatch(GameEvent.HEROES);
		}
	}

	/**
	 * Ignores a listener that is already registered.
	 */
	public void addListener(GameEventListener2 listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void notifyListeners(GameEvent2 event) {
		if (isEnabled()) {
			for (GameEventListener2 l : listeners) l.onEvent(event);
		}
	}
	
	public void addTimer(Integer key, Boost value) {
		timers.put(key, value);
	}

	public void setGoldEarnedFromString(String data) {
		goldEarned.parse(data);
	}
	
	/**
	 * The score becomes the sum of the saved hero levels. Magic is re-applied only after
	 * recalcStats, from the restored purchases.
	 */
	public void loadHeroes(List<HeroData> heroes) {
		int totalLevel = 0;
		for (HeroData hero : heroes) {
			int heroId = hero.getId();
			UpgradeableHero h = getHero(heroId);
			h.setLevel(hero.getLevel());
			h.purchaseIds(hero.getUp());
			refreshUpgradeStates(h);
			getHeroSlot(heroId).load(h, gold, this);
			totalLevel += hero.getLevel();
		}
		setScore(totalLevel);
		recalcStats();
		applyPurchasedMagic();
	}
	
	/**
	 * Saved entries with an id that has no registered boost are skipped. Each restored boost is
	 * unlocked before its remaining time is set.
	 */
	public void loadMagic(List<MagicData> magic, long time, long timeDiff) {
		for (MagicData mdata : magic) {
			if (timers.containsKey(mdata.getId())) {
				Boost t = timers.get(mdata.getId());
				t.setLocked(false);
				t.restore(mdata.getTime(), time, timeDiff);
			}
		}
	}
	
	public void setupHeroes(Hero[] items) {
		initHeroes(items);
		recalcStats();
	}
	
	/**
	 * The souls snapshot catches score crossing a multiple of 2000: score 1999 plus one level
	 * gives 2000 and one more soul, which sends ADDED_SOULS_COUNT.
	 */
	public boolean buyHero(int heroId, Multiplier mul) {
		ShopItem slot = this.heroSlots[heroId - 1];
		boolean wasZero = getDpsValue().isBelowOne();
		boolean isNewHero = getHero(heroId).getLevel() == 0;
		int soulsSnapshot = this.getTotalSouls();
		if (this.trySpendGold(slot.getCostFor(mul))) {
			UpgradeableHero heroItem = getHero(heroId);
			heroItem.setLevel(heroItem.getLevel() + mul.getMultiplier());
			setScore(getScore() + mul.getMultiplier());
			refreshUpgradeStates(heroItem);
			slot.load(heroItem, gold, this);
			recalcStats();
			// When DPS rises from below one to at least one, the tick clocks are reset so that the
			// new DPS is not dealt over all the time since the last tick.
			if (wasZero && !getDpsValue().isBelowOne()) {
				syncTimer();
			}
			refreshShopItems();
			notifyHeroes();
			updateHeroUnlock();
			if (isNewHero) ClickerGame.instance.tutorialTracker.checkAskAlarm(heroId);
			if (getTotalSouls() != soulsSnapshot) { // обновляем счетчик душ, если они изменились
				notifyListeners(GameEvent2.ADDED_SOULS_COUNT);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * The boss timeout is checked before the damage lands, so a hit after the timeout lands on a
	 * freshly restored boss. A kill occurs once health drops below one.
	 */
	public boolean damageMonster(BigNumber amount) {
		checkBossFail();
		monsterHp.subtract(amount);
		recalcHealthFraction();
		boolean isKill = monsterHp.isBelowOne();
		if (isKill) {
			this.onKill();
		}
		return isKill;
	}
	
	/**
	 * The combo is counted even when the rate limiter then rejects the click. Gold is paid before
	 * the damage is computed and dealt.
	 */
	public boolean clickMonster(boolean checkDelay) {
		if (checkDelay) {
			comboTracker.onClick();
			if (rateLimiter.isRateLimited()) return false;
		}
		this.clickCount++;
		this.applyGoldReward();
		this.prepareClick();
		EventBus.dispatch(GameEvent.CLICK_MONSTER);
		return damageMonster(clickGain);
	}
	
	public boolean isMimzeeActive() {
		return mimzeeActive;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * True only on the boss at the highest opened level, with its kill goal unmet and ancients
	 * active for that level.
	 */
	public boolean canAutoAdvance() {
		return isBossLevel() && ancients.isActiveAt(getCurrentLevel()) && isOnFirstLevel() && !isLevelComplete();
	}

	public HeroManager getAncientsMeta() {
		return heroManager;
	}

	public BoostTimer getTreasure() {
		return treasure;
	}
	
	public void checkLevelAdvance() {
		// Переход на следующий уровень, если на максимальном уровне набрано нужное кол-во убийств
		if (currentLevel == maxLevel && isLevelComplete()) {
			levelUp();
		}
		notifyListeners(GameEvent2.LEVEL);
	}

	public void dropAllTimers() {
		for (Boost t : timers.values()) t.computeDuration();
	}

	public void resetAllTimers() {
		for (Boost t : timers.values()) t.resetExpiry();
	}

	public boolean isAutoLevelOn() {
		return autoLevelOn;
	}
	
	/**
	 * Reads maxLevel through ClickerGame.instance.logic. When maxLevel is a boss level, the
	 * previous level's cost is used: maxLevel 10 gives the cost of level 9.
	 */
	public BigNumber getNextLevelGold() {
		return costTable.getScaledCost(ClickerGame.instance.logic.getMaxLevel() % 5 == 0 ? getMaxLevel() - 1 : getMaxLevel());
	}
	
	public BigNumber getGoldEarned() {
		return goldEarned;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public long getOfflineTime() {
		return offlineTime;
	}

	public void startOnlineTimer() {
		onlineSince = ClickerGame.clock.getTime();
	}

	public void stopOnlineTimer() {
		onlineTime += ClickerGame.clock.getTime() - onlineSince;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public boolean isReady() {
		return true;
	}

	public long getSoulsBonus() {
		return souls;
	}

	public int getBoughtSouls() {
		return boughtSouls;
	}
	
	public int getScore() {
		return score;
	}

	/**
	 * Integer division: a score of 3999 yields 1 soul.
	 */
	public int getSoulsFromScore() {
		return score / 2000;
	}
	
	/**
	 * Counts souls earned from score, ancients and purchases. It leaves out the banked souls
	 * field, which getSoulsBonus returns.
	 */
	public int getTotalSouls() {
		return this.getSoulsFromScore() + this.getAncients().getTotal() + this.getBoughtSouls();
	}
	
	public float getSoulsMultiplier() {
		return soulsMultiplier;
	}

	public ParityCounter getWorldState() {
		return worldState;
	}

	public SeededRewardRoller getAncients() {
		return ancients;
	}

	public float getCritRate() {
		return critRate;
	}
	
	public BigNumber getSoulsPerClick() {
		return soulsPerClick;
	}

	public BigNumber getMaxGold() {
		return maxGold;
	}
	public AchievementManager getAchievements() {
		return achievements;
	}

	public long getHighestLevel() {
		return highestLevel;
	}

	public BigNumber getMaxDps() {
		return maxDps;
	}

	public long getMaxScore() {
		return maxScore;
	}

	public long getUpgrades() {
		return upgrades;
	}

	public boolean isAuto() {
		return auto;
	}

	public double getGoldFactor() {
		return goldMultiplier * HeroType.MAMMON.getAbility().getMultiplier();
	}

	public boolean isMimzeeKill() {
		return mimzeeKill;
	}

	/**
	 * Recomputes multipliers and reloads slots without resetting levels or upgrades.
	 */
	public void reloadHeroes() {
		for (int i = 0; i < heroes.length; i++) {
			UpgradeableHero hero = heroes[i];
			hero.recalcMultiplier();
			heroSlots[i].load(hero, gold, this);
		}
		notifyListeners(GameEvent2.HEROES);
		EventBus.dispatch(GameEvent.HEROES);
	}
	
	public void setDpsMultiplier(float dpsMultiplier) {
		this.dpsMultiplier = dpsMultiplier;
	}

	/**
	 * highestLevel holds the highest max level ever reached and is never lowered here.
	 */
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
		// Writes the new value into the shared GameState immediately.
		GameState.state.setMax(maxLevel);
		if (maxLevel > highestLevel) {
			highestLevel = maxLevel;
			EventBus.dispatch(GameEvent.CHANGE_MAX_GAME_LEVEL);
		}
	}
	
	public void setLastTick(long lastTick) {
		this.lastTick = lastTick;
	}
	
	public void setGold(BigNumber gold) {
		this.gold.copyFrom(gold);
		refreshAvailability();
	}

	public void restoreAchievements(GameState state) {
		achievements.saveState(state);
	}

	public void setMaxGoldFromString(String data) {
		maxGold.parse(data);
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setExtraDamage(float extraDamage) {
		this.extraDamage = extraDamage;
		recalcStats();
	}
	
	/**
	 * levelUp is recomputed from the new count against the kills required for the current
	 * maxLevel.
	 */
	public void setKillCount(int killCount) {
		this.killCount = killCount;
		levelUp = isLevelComplete();
	}

	public void setLastTickSystemTime(long lastTickSystemTime) {
		this.lastTickSystemTime = lastTickSystemTime;
	}

	/**
	 * maxGold keeps the highest gold total ever held, while goldEarned accumulates every amount
	 * added, regardless of later spending.
	 */
	public void addGold(BigNumber value) {
		gold.add(value);
		if (gold.isGreaterThan(maxGold)) {
			maxGold.copyFrom(gold);
		}
		goldEarned.add(value);
		refreshAvailability();
	}

	public void setMaxDpsFromString(String data) {
		maxDps.parse(data);   
	}

	public void setCollectGold(boolean collectGold) {
		this.collectGold = collectGold;
	}

	public BigNumber getDpsValue() {
		return dpsValue;
	}

	public void setAutoMultiplier(float autoMultiplier) {
		this.autoMultiplier = autoMultiplier;
	}

	/** Начисляет прогресс за прошедшее время */
	public void applyOfflineProgress(long diff) {
		offlineTime += diff;

		BigNumber kills = computeIdleGain(diff);

		if (kills.isBelowOne()) {
			this.getOfflineGold().parse("0");
			this.setAuto(this.isBossLevel());
		} else {
			BigNumber earned = this.getLevelReward().multiplyBy(kills);
			this.setOfflineGold(earned);
			this.addGold(earned);
		}
		notifyHeroes();
		if (isOnFirstLevel()) {
			if (kills.isGreaterThan(new BigNumber(this.getKillsRequired() - this.getKillCount()))) {
				this.setKillCount(this.getKillsRequired());
				this.levelUp();
			} else {
				this.setKillCount(Math.min(this.getKillsRequired(), (int)kills.getMantissa() + this.getKillCount()));
			}
			this.notifyListeners(GameEvent2.KILL);
			if (isBossLevel()) this.markTimerStart();
		}
	}
	
	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	/**
	 * Returns true whenever the level differs from the current one, even if neither branch moved
	 * the player. A level above maxLevel is accepted only once the kill goal is met, and it
	 * becomes the new maxLevel with a fresh kill count. Every change is saved.
	 */
	public boolean setLevel(int level) {
		if (level != currentLevel) {
			if (level > this.maxLevel && isLevelComplete()) {
				this.setMaxLevel(level);
				ClickerGame.ratePrompter.maybeAskRate(level);
				ClickerGame.instance.getCloudSaveManager().onLevelReached(level);
				this.setKillCount(0);
				this.setCurrentLevel(level);
				this.notifyListeners(GameEvent2.LEVEL_OPEN);
			} else if (level <= this.maxLevel && level != currentLevel) {
				this.setCurrentLevel(level);
			}
			if (isBossLevel()) {
				this.setMimzeeActive(false);
				this.markTimerStart();
			}
			notifyListeners(GameEvent2.SELECT_LEVEL);
			EventBus.dispatch(GameEvent.CHANGE_LEVEL);
			GameState.save();
			return true;
		}
		return false;
	}
	
	/**
	 * isGreaterThan also holds for equal values, so a cost exactly equal to the current gold is paid.
	 */
	public boolean trySpendGold(BigNumber cost) {
		if (gold.isGreaterThan(cost)) {
			gold.subtract(cost);
			refreshAvailability();
			return true;
		}
		return false;
	}
	
	public BigNumber getClickValue() {
		return clickValue;
	}

	/**
	 * On the boss at the highest opened level, progress needs DPS × (bossTimeLimit/10 + CHRONOS
	 * bonus) to exceed the boss's health. Otherwise kills equal DPS × whole seconds / base cost,
	 * rounded down and capped at diff / idleLimit. With 60000 ms, DPS 50 and cost 1000 that is 3
	 * kills, under the cap of 100.
	 */
	public BigNumber computeIdleGain(long diff) {
		// на боссе прогресс возможен, только если босса можно убить за отведенное время
		boolean canProgress = this.isOnFirstLevel() && this.isBossLevel() ? new BigNumber(this.getDpsValue()).multiply(this.bossTimeLimit / 10 + HeroType.CHRONOS.getAbility().getBonus()).isGreaterThan(this.getBaseLevelCost()) : true;

		if (canProgress) {
			BigNumber cap = new BigNumber(diff / GameLogic.idleLimit).truncate();
			BigNumber idleGain = new BigNumber(this.getDpsValue());
			BigNumber baseGold = this.getBaseLevelCost();
			idleGain.multiply((int)(diff / 1000));
			idleGain.divideBy(baseGold);
			idleGain.truncate();
			if (idleGain.isGreaterThan(cap)) idleGain.copyFrom(cap);
			return idleGain;
		}
		return new BigNumber(0.0);
	}

	public void setGoldBonus(float goldBonus) {
		this.goldBonus = goldBonus;
	}

	public void setOfflineGold(BigNumber offlineGold) {
		this.offlineGold = offlineGold;
	}

	public void setMimzeeKill(boolean mimzeeKill) {
		this.mimzeeKill = mimzeeKill;
	}

	public boolean buyHeroX2(int id) {
		return this.buyHero(id, Multiplier.X1);
	}

	public BigNumber getClickGain() {
		return clickGain;
	}

	public void setBonusScale(float bonusScale) {
		this.bonusScale = bonusScale;
	}

	public void useMagic(int magicType) {
		applyMagic(magicType);
		notifyHeroes();
	}

	public void setClicks(long clicks) {
		clickCount = clicks;
	}

	public void setMimzeeActive(boolean mimzeeActive) {
		this.mimzeeActive = mimzeeActive;
	}

	public UpgradeableHero getHero(int heroId) {
		return heroes[heroId - 1];
	}

	public void setClickRate(float rate) {
		clickRate = rate;
		recalcStats();
		refreshHeroCosts();
		notifyListeners(GameEvent2.DPS);
	}
	
	public void setTotalKills(long value) {
		totalKills = value;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isCritHit() {
		return critHit;
	}

	public ShopItem getHeroSlot(int heroId) {
		return heroSlots[heroId - 1];
	}

	/**
	 * Deals the plain clickValue, with no combo, crit or bonusScale, and pays no gold and counts
	 * no click.
	 */
	public void fireHit() {
		damageMonster(clickValue);
		this.notifyListeners(GameEvent2.HIT);
	}

	public void setCritRate(float critRate) {
		this.critRate = critRate;
	}

	public void setBossKills(long kills) {
		bossKills = kills;
	}

	/**
	 * AUTO_LEVEL_CHANGE is dispatched only when the value actually changes.
	 */
	public void setAutoLevelOn(boolean autoLevelOn) {
		if (this.autoLevelOn != autoLevelOn) {
			this.autoLevelOn = autoLevelOn;
			EventBus.dispatch(GameEvent.AUTO_LEVEL_CHANGE);
		}
	}

	public ComboTracker getComboTracker() {
		return comboTracker;
	}

	/**
	 * Raises a level-0 hero to level 1 without spending gold; heroes already owned are left
	 * unchanged.
	 */
	public void unlockHero(int heroId) {
		ShopItem heroItem = getHeroSlot(heroId);
		UpgradeableHero h = getHero(heroId);
		if (h.getLevel() == 0) {
			h.setLevel(1);
			h.refreshUnlocks();
			heroItem.load(h, gold, this);
			recalcStats();
			refreshHeroCosts();
			updateHeroUnlock();
			notifyHeroes();
		}
	}

	public void setOnlineTime(long time) {
		onlineTime = time;
	}

	/**
	 * Reward base is 5 after boostFiveSeconds, otherwise the scaled level cost, then × gold factor
	 * × autoMultiplier. A mimzee kill off a boss level also applies mimzeeBonus and the MIMZEE
	 * multiplier. Only kills on the highest opened level count toward its goal, and boss kills
	 * there may drop ancients.
	 */
	public void onKill() {
		this.lastKillTime = ClickerGame.clock.getTime();
		if(pendingBoost) {
			scoreSnapshot.set(5.0);
			pendingBoost = false;
		} else {
			scoreSnapshot.copyFrom(costTable.getScaledCost(currentLevel));
		}
		scoreSnapshot.multiply(getGoldFactor());
		scoreSnapshot.multiply(autoMultiplier);
		if(mimzeeActive && !isBossLevel()) {
			scoreSnapshot.multiply(mimzeeBonus);
			scoreSnapshot.multiply(HeroType.MIMZEE.getAbility().getMultiplier());
			this.setMimzeeKill(true);
		} else this.setMimzeeKill(false);
		if(!this.isBossLevel()) this.setMimzeeActive(pityRoller.roll());
		else this.setMimzeeActive(false);
		this.addGold(scoreSnapshot);
		// Health is reset after gold is added, so the next monster of the same level starts at
		// full health.
		updateLevelCost();
		totalKills++;
		boolean showHeartsIndication = false;
		if(isBossLevel()) {
			markTimerStart();
			bossKills++;
		}
		if(currentLevel == getMaxLevel()) {
			if(killCount < this.getKillsRequired()) {
				killCount++;
				if(isLevelComplete()) {
					this.levelUp();
				}
			}
			if(isBossLevel()) {
				int dropCount = getAncients().accrue(currentLevel, worldState.getValue());
				if(dropCount > 0) {
					notifyListeners(GameEvent2.HEROES);
					EventBus.dispatch(GameEvent.HEROES);
					notifyListeners(GameEvent2.SELECT_LEVEL);
					showHeartsIndication = true;
					pendingReward = dropCount;
				}
			}
		}
		this.notifyListeners(GameEvent2.KILL);
		if(showHeartsIndication) this.notifyListeners(GameEvent2.HEARTS);
		EventBus.dispatch(GameEvent.KILL_MONSTER);
		// With auto-level on, a completed goal moves to maxLevel + 1. Otherwise a player on a
		// lower level returns to maxLevel: on level 3 with maxLevel 7 the move is to 7.
		if(this.isAutoLevelOn() && currentLevel <= getMaxLevel()) {
			int nextLevel;
			if (this.isLevelUp()) {
				nextLevel = getMaxLevel() + 1;
			} else {
				if (currentLevel >= maxLevel) return;
				nextLevel = getMaxLevel();
			}
			this.setLevel(nextLevel);
		}
	}

	public void setBoughtSouls(int boughtSouls) {
		this.boughtSouls = boughtSouls;
	}
	
	public void setOfflineTime(long offlineTime) {
		this.offlineTime = offlineTime;
	}

	public BigNumber getMonsterHp() {
		return monsterHp;
	}

	public void setScore(int score) {
		this.score = score;
		if (score > getMaxScore()) {
			setMaxScore(score);
		}
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public BigNumber getBaseLevelCost() {
		return costTable.getBaseCost(currentLevel);
	}

	/**
	 * Types below 5 grant gold equal to a hero pack's price times the treasure multiplier. Higher
	 * types grant the orbs (souls) PriceUtils.getTimedReward gives. Every type above 1 cancels the
	 * unlocked magic timers that are not locked, and types 3 and 4 also add 5 or 10 bought souls.
	 */
	public void buyMagic(int type) {
		if (type < 5) {
			this.addGold(buildPackCost(type).multiply(getTreasure().getMultiplier()));
		} else {
			addSouls(PriceUtils.getTimedReward(type));
		}
		if (type > 1) {
			refreshMagic();
		}
		if (type == 3) {
			setBoughtSouls(getBoughtSouls() + 5);
			notifyListeners(GameEvent2.HEROES);
			EventBus.dispatch(GameEvent.HEROES);
		}
		if (type == 4) {
			setBoughtSouls(getBoughtSouls() + 10);
			notifyListeners(GameEvent2.HEROES);
			EventBus.dispatch(GameEvent.HEROES);
		}
	}

	/**
	 * Does not recalcStats; callers such as addSouls and trySpendSouls do that so the new
	 * multiplier takes effect.
	 */
	public void setSouls(long souls) {
		this.souls = souls;
		soulsMultiplier = 1 + 0.1f * getSoulsBonus();
	}

	public BigNumber getScaledLevelCost() {
		return costTable.getScaledCost(currentLevel);
	}

	/**
	 * Sums single-level costs for the next 1, 2, 5 or 10 heroes: type 2 with next index 3 gives
	 * the cost of hero 3 plus hero 4. Any other type yields zero.
	 */
	public BigNumber buildPackCost(int type) {
		BigNumber cost = new BigNumber();
		int count = 0;
		switch (type) {
			case 1: count = 1; break;
			case 2: count = 2; break;
			case 3: count = 5; break;
			case 4: count = 10; break;
		}
		for (int i = 0; i < count; ++i) {
			cost.add(getHeroCost(nextHeroIndex() + i));
		}
		return cost;
	}

	/**
	 * Spends from the banked souls, which lowers soulsMultiplier and therefore the damage.
	 */
	public boolean trySpendSouls(long cost) {
		if (this.souls >= cost)
		{
			this.setSouls(this.souls - cost);
			recalcStats();
			this.notifyListeners(GameEvent2.DPS);
			return true;
		}
		return false;
	}

	/**
	 * Returns a new BigNumber, so callers such as applyOfflineProgress may multiply it without
	 * altering the cost table.
	 */
	public BigNumber getLevelReward() {
		BigNumber reward = new BigNumber(getScaledLevelCost());
		reward.multiply(getGoldFactor());
		return reward;
	}
	
	public void addSouls(long value) {
		this.setSouls(souls + value);
		recalcStats();
		notifyListeners(GameEvent2.DPS);
		notifyListeners(GameEvent2.HEROES);
	}
	
	public float getHealthFraction() {
		return healthFraction;
	}

	public void setHighestLevel(long highestLevel) {
		this.highestLevel = highestLevel;
	}

	public BigNumber getGold() {
		return gold;
	}

	public void setMaxScore(long maxScore) {
		this.maxScore = maxScore;
	}

	public int getMaxLevel() {
		return maxLevel;
	}
	
	public void setUpgrades(long upgrades) {
		this.upgrades = upgrades;
	}

	public int getKillCount() {
		return killCount;
	}

	public boolean isLevelComplete() {
		return killCount >= this.getKillsRequired();
	}

	public boolean isFirstLevelPending() {
		return currentLevel == maxLevel && !isLevelComplete();
	}
	
	/**
	 * Depends on maxLevel, not currentLevel. maxLevel 5 needs 1 kill, maxLevel 1 needs
	 * firstLevelKills, and maxLevel 7 needs killsPerLevel × the KUMAWAKAMARU multiplier truncated
	 * to an int (10 × 0.85 gives 8).
	 */
	public int getKillsRequired() {
		if (maxLevel % 5 == 0) return 1;
		return maxLevel == 1 ? firstLevelKills : (int)(killsPerLevel * HeroType.KUMAWAKAMARU.getAbility().getMultiplier());
	}

	public ShopItem[] getHeroSlots() {
		return heroSlots;
	}

	/**
	 * Saves only heroes with a level above 0, listing the tiers of their purchased upgrades, in
	 * the form loadHeroes reads back.
	 */
	public List<HeroData> buildHeroSave() {
		List<HeroData> heroesData = new ArrayList<HeroData>();
		for (int i = 0; i < ItemCatalog.itemCount; ++i) {
			UpgradeableHero hero = heroes[i];
			if (hero.getLevel() > 0) {
				List<Integer> states = new ArrayList<Integer>();
				for (UpgradeProgress state : hero.getUpgradeStates()) {
					if (state.getState() == UpgradeStatus.PURCHASED) states.add(state.getTier());
				}
				heroesData.add(new HeroData(
					hero.getId(), 
					hero.getLevel(), 
					states
				));
			}
		}
		return heroesData;
	}

	/**
	 * Damage is ticked only after idleLimit has passed since the last kill. Before that, the
	 * clocks are only resynced. The click combo's timeout is checked on every call.
	 */
	public void tickIdle() {
		comboTracker.checkTimeout();
		if (!suspended) {
			if (ClickerGame.clock.getTime() >= lastKillTime + idleLimit) {
				tick(ClickerGame.clock.getTime());
			} else {
				syncTimes();
			}
		}
	}

	/**
	 * Resetting both clocks to now discards the pending elapsed time, so no DPS damage is dealt
	 * for it.
	 */
	public void syncTimes() {
		setLastTick(ClickerGame.clock.getTime());
		setLastTickSystemTime(ClickerGame.clock.getSystemTime());
	}

	public long getLastTick() {
		return lastTick;
	}
}
