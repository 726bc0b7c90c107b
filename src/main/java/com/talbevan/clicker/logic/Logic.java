/*
 * Runs the clicker game's core model: monster level progress, the gold score, hero and upgrade
 * purchases, critical and magic multipliers, and turning clicks and elapsed time into damage. A
 * click goes hit() → calcHitDamage() → hit(ClickSum), which lowers currentHP and, on a kill, runs
 * onKill to pay gold, refill the monster and maybe open the next level; time(long) applies DPS
 * damage the same way. Every score change runs onChangeScore, which refreshes shop buy flags and
 * upgrade states, and most state changes notify listeners through change(). initHeroes must run
 * before any score change or purchase, because heroes and shopHeroes stay null until then.
 * setState restores a saved game and then credits offline progress through startWithTime.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.GameState;
import com.talbevan.clicker.Sounds;
import com.talbevan.clicker.logic.magics.ClickStorm;
import com.talbevan.clicker.logic.magics.DarkRitual;
import com.talbevan.clicker.logic.magics.Energize;
import com.talbevan.clicker.logic.magics.GoldenClicks;
import com.talbevan.clicker.logic.magics.LuckyStrikes;
import com.talbevan.clicker.logic.magics.Magic;
import com.talbevan.clicker.logic.magics.MetalDetector;
import com.talbevan.clicker.logic.magics.PowerSurge;
import com.talbevan.clicker.logic.magics.Reload;
import com.talbevan.clicker.logic.magics.SuperClicks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Logic {
	private static final int FIRST_MONSTER_HP = 5;
	private static final int FIRST_MONSTER_GOLD = 5;
	/**
	 * For this long after a kill, time() applies no DPS damage and resets the clock instead,
	 * measured in the units of Clicker.deviceTime.getTime().
	 */
	public static long DEATH_DELAY = 600;

	/**
	 * Kills needed on a normal max level; level 1 needs MONSTER_LEVEL_1_COUNT and every fifth
	 * level needs one (see getMonstersCountOnMaxLevel).
	 */
	public int MONSTER_LEVEL_COUNT = 10;
	public int MONSTER_LEVEL_1_COUNT = 3;
	/**
	 * Start value of the boss countdown; getBossTimeSeconds subtracts elapsed device time divided
	 * by 100.
	 */
	public long BOSS_LEVEL_TIME_SECONDS = 300;

	/**
	 * maxMonsterLevel is the highest unlocked level, currentMonsterLevel the one being fought, and
	 * openNextLevel turns true once the kill quota on the max level is met.
	 */
	int maxMonsterLevel = 1;
	int currentMonsterLevel = 1;
	boolean openNextLevel = false;

	/**
	 * Counts kills on the max level only; onKill stops raising it at getMonstersCountOnMaxLevel().
	 */
	int killedMonsters = 0;

	MonsterTable monsterTable = new MonsterTable(maxMonsterLevel);
	HeroesTable heroTable = new HeroesTable();

	// damage base on clicks
	ClickSum startClickDamage = new ClickSum("1");
	// damage base on time to deal damage not by clicks
	ClickSum startDPS = new ClickSum("0");

	// damage base on clicks + addition from DPS
	ClickSum DPS = new ClickSum(startDPS);
	/**
	 * DPS and clickDamage are rebuilt from the start values on every calcDamageDPS call, so
	 * setting them directly lasts only until the next recalculation.
	 */
	ClickSum clickDamage = new ClickSum(startClickDamage);

	/**
	 * HP left on the current monster; renewCurrentMonster refills it to the table maximum for
	 * currentMonsterLevel.
	 */
	ClickSum currentHP = new ClickSum();

	ClickSum score = new ClickSum();
	/**
	 * Gold credited by the last startWithTime, which replaces this object rather than its value.
	 */
	ClickSum offlineScore = new ClickSum();

	/**
	 * lastInc holds the gold paid by the last kill; receive totals the gold spent through decScore
	 * and is saved as a string.
	 */
	ClickSum lastInc = new ClickSum();
	ClickSum receive = new ClickSum();

	/**
	 * Share of HP left after the last hit, set in hit(ClickSum).
	 */
	float life = 1;

	private long lastDeathTime = 0;

	// <<< heroes >>>
	/** Список героев. Индекс = [id] - 1 */
	private Hero[] heroes;

	/**
	 * Shop entries parallel heroes, indexed by id - 1; maxShopHeroIdEnableSend is the last
	 * getMaxHeroEnable value announced with ENABLE_HERO.
	 */
	private ShopHero[] shopHeroes;
	private int maxShopHeroIdEnableSend = 0;
	// ------- magics --------
	Map<Integer, Magic> magics = new HashMap<>();

	/**
	 * criticalChance is compared with Math.random(), so it works as a probability: 0.1 gives about
	 * one critical in ten and 1 or more gives a critical every time.
	 */
	private float magicDPSMultiplier = 1;
	private float criticalChance = 0;
	private float criticalDamage = 10;
	
	private float magicCriticalChanceAddition = 0;
	private float magicGoldMultiplier = 1;
	private boolean magicGoldClick = false;
	private float magicGoldClickMultiplier;
	private float magicClickDamageMultiplier = 1;
	private float magicDarkRitualMultiplier = 1;
	/**
	 * Set by setFirstTutorHP so that the next kill pays a flat 5 gold instead of the table value.
	 */
	private boolean firstGold = false;

	// ------- multipliers -------
	float goldFoundMultiplier;
	/**
	 * Rebuilt from purchased upgrades in calcDamageDPS; click-by-DPS is summed while the other two
	 * are multiplied.
	 */
	float DPSOfAllHeroesMultiplier;
	float damageByDPSMultiplier;

	// ------- listener ------
	final Set<LogicChangeListener> listeners = new HashSet<>();
	/**
	 * New listeners wait here until the start of the next change(), so a listener added during a
	 * notification does not alter the set being iterated.
	 */
	final Set<LogicChangeListener> addedListeners = new HashSet<>();
	
	/**
	 * Work values that are overwritten on each use.
	 */
	ClickSum addedClickDamage = new ClickSum();
	ClickSum hitDamage = new ClickSum();
	private ClickSum magicGoldSum = new ClickSum();
	/** critical hit damage */
	boolean hitCritical;

	//-----------game stat----------
	
	private long clicks;
	/**
	 * Game statistics; they are saved and restored through setState and the setters.
	 */
	private long allKills;
	private long bossesKills;
	private long offlineTime;
	private long onlineTime;

	/**
	 * Fills currentHP for level 1; heroes are still missing until initHeroes.
	 */
	public Logic() {
		renewCurrentMonster();
	}

	/**
	 * Sums hero damage by type, folds in every purchased upgrade, then scales DPS and adds a share
	 * of it to click damage. Example: start click 1, click heroes 4, DPS heroes 10, all-heroes ×2,
	 * magic multipliers 1, click-by-DPS 0.05 gives DPS 20 and click 1 + 4 + 20×0.05 = 6.
	 */
	private void calcDamageDPS() {
		clickDamage.setValue(startClickDamage);
		DPS.setValue(startDPS);
		damageByDPSMultiplier = 0;
		DPSOfAllHeroesMultiplier = 1;
		goldFoundMultiplier = 1;
		criticalChance = 0;
		criticalDamage = 10;

		for (Hero base : heroes) {
			switch (base.getDamageType()) {
				case CLICK:
					clickDamage.add(base.getDamage());
					break;
				case DPS:
					DPS.add(base.getDamage());
					break;
				default:
					break;
			}
			for (Upgrade upgrade : base.getUpgrades()) {
				if (upgrade.getState() == UpgradeState.PURCHASED) {
					switch (upgrade.getType()) {
						case CRITICAL_CHANCE:
							criticalChance+=upgrade.getValue();
							break;
						case CRITICAL_DAMAGE:
							criticalDamage+=upgrade.getValue();
							break;
						case CLICK_BY_TOTAL_DPS:
							damageByDPSMultiplier+=upgrade.getValue();
							break;
						case DPS_OF_ALL_HEROES:
							DPSOfAllHeroesMultiplier*=upgrade.getValue();
							break;
						case GOLD_FOUND:
							goldFoundMultiplier*=upgrade.getValue();
							break;
						default:
							break;
					}
				}
			}

		}
		// DPS is scaled before the click bonus below, so the bonus uses the final DPS.
		DPS.mul(DPSOfAllHeroesMultiplier);
		DPS.mul(magicDPSMultiplier);
		DPS.mul(magicDarkRitualMultiplier);
		
		clickDamage.add(addedClickDamage.setValue(DPS).mul(damageByDPSMultiplier));
		// Added after the loop because criticalChance was reset to 0 above.
		criticalChance+=magicCriticalChanceAddition;
		
	}

	public void initHeroes(HeroBase[] baseHeroes) {
		createHeroes(baseHeroes);
		calcDamageDPS();
	}

	/**
	 * Each hero goes to slot id - 1, so ids must run from 1 to the array length without repeats; a
	 * repeated id overwrites a slot and leaves another null. Every hero starts at level 0, and its
	 * shop entry shows the base cost and whether the current score covers it.
	 */
	private void createHeroes(HeroBase[] baseHeroes) {
		shopHeroes = new ShopHero[baseHeroes.length];
		heroes = new Hero[baseHeroes.length];
		for (HeroBase base : baseHeroes) {
			Hero hero = new Hero(base, 0);
			heroes[hero.getId() - 1] = hero;

			ShopHero hero1 = new ShopHero();
			ClickSum cost = base.getCost();
			hero1.set(base.getId(), base.getName(), hero.getLevel(), base.getDamageType(), hero.getDamage(),
				base.getDamage(), cost, score.GE(cost));
			hero1.setUpgrades(hero.getUpgrades());
			hero1.setImageId(base.getImageId());
			hero1.setPhrase(base.getPhrase());
			shopHeroes[hero1.getId() - 1] = hero1;
		}
	}

	public void setDPS(String value) {
		DPS.setValue(value);
	}

	/**
	 * Replaces the object itself; later calcDamageDPS calls write into the new object.
	 */
	public void setDPS(ClickSum DPS) {
		this.DPS = DPS;
	}

	public void setClickDamage(String value) {
		this.clickDamage.setValue(value);
	}

	public int getCurrentMonsterLevel() {
		return currentMonsterLevel;
	}

	/**
	 * Does not check against maxMonsterLevel; it refills HP for the new level and sends LEVEL.
	 */
	public void setCurrentMonsterLevel(int currentMonsterLevel) {
		this.currentMonsterLevel = currentMonsterLevel;
		renewCurrentMonster();
		change(LogicChangeType.LEVEL);
	}

	private void change(LogicChangeType type) {
		if (!addedListeners.isEmpty()) {
			listeners.addAll(addedListeners);
			addedListeners.clear();
		}
		for (LogicChangeListener listener : listeners) {
			listener.onChange(type);
		}
	}

	public ClickSum getDPS() {
		return DPS;
	}

	public ClickSum getClickDamage() {
		return clickDamage;
	}

	public ClickSum getHitDamage() {
		return hitDamage;
	}

	public boolean isHitCritical() {
		return hitCritical;
	}

	/**
	 * Each iteration is a full click: it counts a click, may pay magic gold and rolls its own
	 * critical.
	 */
	public void hit(int count) {
		for (int i = 0; i < count; i++) {
			hit();
		}
	}

	/**
	 * Uses clickDamage as it stands: no critical roll, no magicClickDamageMultiplier and no click
	 * count, then sends HIT.
	 */
	public void hitMagic() {
		hit(clickDamage);
		change(LogicChangeType.HIT);
	}

	/**
	 * Magic gold is paid before the damage roll, so it is paid on every click, including the one
	 * that kills.
	 */
	public boolean hit() {
		clicks++;
		giveMagicGold();
		calcHitDamage();
		return hit(hitDamage);
	}

	/**
	 * Example: monster gold 100 and multiplier 0.5 pay 50 per click, and only 5 on a boss level
	 * because of the 0.1 factor.
	 */
	private void giveMagicGold() {
		if(magicGoldClick){
			magicGoldSum.setValue(getCurrentMonsterGold());
			magicGoldSum.mul(magicGoldClickMultiplier);
			if(isBossLevel()){
				magicGoldSum.mul(0.1f);
			}
			incScore(magicGoldSum);
			change(LogicChangeType.GOLD);
		}
	}

	private void calcHitDamage() {
		hitDamage.setValue(clickDamage);

		if(Math.random() < criticalChance){
			hitCritical = true;
			hitDamage.mul(criticalDamage);
		}else{
			hitCritical = false;
		}
		// Applied after the critical factor, so it scales normal and critical hits alike.
		hitDamage.mul(magicClickDamageMultiplier);
	}

	/**
	 * Наносит удар монстру.
	 * 
	 * @param damage
	 * @return убило ли монстра
	 */
	public boolean hit(ClickSum damage) {
		// Checked first so that an expired boss timer refills the boss before this damage lands.
		checkBossTime();
		currentHP.sub(damage);
		boolean dead = currentHP.empty();
		if (dead) {
			// onKill refills HP, so life below is measured on the new monster.
			onKill();
		}
		ClickSum max = monsterTable.getHP(currentMonsterLevel);
		// Derived from the intValue parts, then divided by 1000 more when the maximum has a higher
		// getDigit than the HP left.
		life = (float) (currentHP.intValue / max.intValue);
		if(max.getDigit() > currentHP.getDigit()){
			life/=1000;
		}
		return dead;
	}

	/**
	 * On a boss level whose countdown has reached zero, the boss is refilled, the timer restarts
	 * and BOSS_FAIL is sent.
	 */
	private void checkBossTime() {
		if(isCurrentBoosLevel() && getBossTimeSeconds() <= 0){
			renewCurrentMonster();
			startBossTimer();
			change(LogicChangeType.BOSS_FAIL);
		}
	}

	private void onKill() {
		lastDeathTime = Clicker.deviceTime.getTime();
		if(firstGold){
			lastInc.setValue(5);
			firstGold = false;
		}else{
			lastInc.setValue(monsterTable.getGold(currentMonsterLevel));
		}
		// Example: table gold 20, goldFoundMultiplier 1.5 and magicGoldMultiplier 2 pay 60.
		lastInc.mul(goldFoundMultiplier);
		lastInc.mul(magicGoldMultiplier);
		incScore(lastInc);
		renewCurrentMonster();
		allKills++;

		// Tested after the refill; on a boss level it restarts the countdown for the next boss.
		if (isBossLevel()) {
			startBossTimer();
			bossesKills++;
		}

		// Kills count only on the max level and only below the quota, so LEVEL_UP fires once per
		// level: on level 1 with a quota of 3, the third kill opens the next level.
		if (currentMonsterLevel == maxMonsterLevel && killedMonsters < getMonstersCountOnMaxLevel()) {
			killedMonsters++;
			if (enableNextLevel()) {
				openNextLevel();
			}
		}
		change(LogicChangeType.KILL);
	}

	private void openNextLevel() {
		openNextLevel = true;
		onLevelUp();
	}

	private void onLevelUp() {
		change(LogicChangeType.LEVEL_UP);
	}

	private void renewCurrentMonster() {
		currentHP.setValue(monsterTable.getHP(currentMonsterLevel));
	}

	public ClickSum getCurrentMonsterHP() {
		return currentHP;
	}

	public ClickSum getCurrentMonsterHPMax() {
		return monsterTable.getHP(currentMonsterLevel);
	}

	public ClickSum getCurrentMonsterGold() {
		return monsterTable.getGold(currentMonsterLevel);
	}

	public float getLife() {
		return life;
	}

	public ClickSum getScore() {
		return score;
	}

	public void setScore(ClickSum sum) {
		score.setValue(sum);
		onChangeScore();
	}
	
	public void incScore(ClickSum sum) {
		score.add(sum);
		onChangeScore();
	}

	/**
	 * When the score is too low, returns false and changes nothing; otherwise the spent sum is
	 * also added to receive.
	 */
	public boolean decScore(ClickSum sum) {
		if (score.GE(sum)) {
			score.sub(sum);
			receive.add(sum);
			onChangeScore();
			return true;
		} else {
			return false;
		}
	}

	private void onChangeScore() {
		boolean buyFieldChanged = false;
		boolean buyNewHero = false;
		for (ShopHero shopHero : shopHeroes) {
			boolean cannotBuyBefore = !shopHero.isCanBuy();
			// isCanBuy() on the left is read before setCanBy updates it, so this compares the old
			// flag with the new one.
			buyFieldChanged |= shopHero.isCanBuy() != shopHero.setCanBy(score);
			// Marks a level-0 hero that has just become affordable, which triggers BUY_NEW_HERO
			// after SCORE.
			buyNewHero |= cannotBuyBefore && shopHero.isCanBuy() && shopHero.getLevel() == 0;
		}
		for (Hero hero : heroes) {
			buyFieldChanged |= checkUpgradeBuyState(hero);
		}
		// forced call when upgrades changed
		if (buyFieldChanged && !heroEnableCheck()) {
			onChangeHeroes();
		}
		change(LogicChangeType.SCORE);
		if(buyNewHero){
			change(LogicChangeType.BUY_NEW_HERO);
		}
	}

	/**
	 * Moves upgrades between LEVEL_ENABLED and BUY_ENABLED by affordability, leaves any other
	 * state alone, and returns true if any upgrade moved.
	 */
	private boolean checkUpgradeBuyState(Hero base) {
		boolean haveBuyUpgrades = false;
		for (Upgrade upgrade : base.getUpgrades()) {
			if (upgrade.enoughMoney(score)) {
				if (upgrade.getState() == UpgradeState.LEVEL_ENABLED) {
					upgrade.setState(UpgradeState.BUY_ENABLED);
					haveBuyUpgrades = true;
				}
			} else {
				if (upgrade.getState() == UpgradeState.BUY_ENABLED) {
					upgrade.setState(UpgradeState.LEVEL_ENABLED);
					haveBuyUpgrades = true;
				}
			}
		}
		return haveBuyUpgrades;
	}

	private void onChangeHeroes() {
		change(LogicChangeType.HEROES);
	}

	public int getMaxMonsterLevel() {
		return maxMonsterLevel;
	}

	public void setMaxMonsterLevel(int level) {
		this.maxMonsterLevel = level;
	}

	public int getKilledMonsters() {
		return killedMonsters;
	}

	/**
	 * Also recomputes openNextLevel from the new count.
	 */
	public void setKilledMonsters(int killedMonsters) {
		this.killedMonsters = killedMonsters;
		openNextLevel = enableNextLevel();
	}

	public boolean enableNextLevel() {
		return killedMonsters >= getMonstersCountOnMaxLevel();
	}

	public boolean enableMonsterCounter() {
		return currentMonsterLevel == maxMonsterLevel && !enableNextLevel();
	}

	public void addListener(LogicChangeListener listener) {
		addedListeners.add(listener);
	}

	/**
	 * Going above the max level is allowed only after the quota is met, and the jump goes straight
	 * to selectLevel with the kill count reset. The boss timer restarts whenever the resulting
	 * level is a boss level, even if it did not change.
	 */
	public void selectLevel(int selectLevel) {
		if (selectLevel > maxMonsterLevel && enableNextLevel()) {
			setMaxMonsterLevel(selectLevel);
			Clicker.askRate.onLevelOpen(selectLevel);
			setKilledMonsters(0);
			setCurrentMonsterLevel(selectLevel);
		} else if (selectLevel <= maxMonsterLevel && selectLevel != currentMonsterLevel) {
			setCurrentMonsterLevel(selectLevel);
		}

		if (isCurrentBoosLevel()) {
			startBossTimer();
		}
	}

	/**
	 * Example: max level 5 needs 1 kill, level 1 needs 3 and level 7 needs 10.
	 */
	public int getMonstersCountOnMaxLevel() {
		if (maxMonsterLevel % 5 == 0) {
			return 1;
		} else {
			return maxMonsterLevel == 1 ? MONSTER_LEVEL_1_COUNT : MONSTER_LEVEL_COUNT;
		}
	}

	public ShopHero[] getShopHeroes() {
		return shopHeroes;
	}

	/**
	 * Опреляяет признак, можно ли купить героя.
	 */
	private void setBuyFields() {
		for (ShopHero hero : shopHeroes) {
			hero.setCanBy(score);
		}
	}

	/**
	 * id starts at 1. After a purchase the shop entry shows the next level's cost and damage, DPS
	 * is recalculated, and if DPS was empty before and is not now, the clock is reset so that the
	 * first DPS tick does not count time from before the purchase.
	 */
	public boolean buyHero(int id) {
		ShopHero shopHero = shopHeroes[id - 1];
		if (decScore(shopHero.cost)) {
				Hero hero = getHero(id);
				hero.setLevel(hero.getLevel() + 1);
				checkUpgradeBuyState(hero);
				//update shop hero view fields
				ClickSum cost = hero.getCost(hero.getLevel() + 1);
				shopHero.set(id, hero.getName(), hero.getLevel(), hero.getDamageType(), hero.getDamage(), hero.getDamage(hero.getLevel()+1), cost, score.GE(cost));
				boolean dpsNotSet = getDPS().empty();
				calcDamageDPS();
				if(dpsNotSet && !getDPS().empty()) {
					startDPS();
				}
				setBuyFields();
				onChangeHeroes();
				heroEnableCheck();
				return true;
		} else {
			return false;
		}
	}

	private void startDPS() {
		setTime(Clicker.deviceTime.getTime());
		setTimeSystem(Clicker.deviceTime.getTimeSystem());
	}

	/**
	 * Prints the state to standard output; only affordable shop heroes and owned heroes are
	 * listed.
	 */
	public void printState() {
		System.out.println(" score: " + score.toString() + ", damage: " + clickDamage.toString()
			+ ", DPS: " + DPS.toString());
		System.out.println("Shop");
		for (ShopHero shopHero : shopHeroes) {
			if (shopHero.isCanBuy()) {
				System.out
					.println(shopHero.id + " level:" + shopHero.level + ", cost" + shopHero.cost + ", "
						+ (shopHero.isDPS ? " DPS +" : " damage +") + shopHero.nextValue + " "
						+ (shopHero.isCanBuy() ? " buy" : ""));
			}
		}
		System.out.println("Heroes");
		for (HeroBase hero : heroes) {
			if (hero.getLevel() != 0) {
				System.out.println(hero.getId() + " level:" + hero.getLevel() + ", damage: "
					+ hero.getDamage());
			}
		}
		System.out.println("---------------------------------");
	}

	/**
	 * Saves only heroes above level 0, with their purchased upgrade ids; it reads
	 * HeroesTable.HEROES_COUNT slots, so heroes must be at least that long.
	 */
	public List<HeroData> getHeroes() {
		List<HeroData> list = new ArrayList<>();
		for (int i = 0; i < HeroesTable.HEROES_COUNT; i++) {
			Hero hero = heroes[i];
			if (hero.getLevel() > 0) {
				List<Integer> upgrades = new ArrayList<>();
				for (Upgrade upgrade : hero.getUpgrades()) {
					if (upgrade.getState() == UpgradeState.PURCHASED) {
						upgrades.add(upgrade.getId());
					}
				}
				list.add(new HeroData(hero.getId(), hero.getLevel(), upgrades));
			}
		}
		return list;
	}

	/**
	 * Restores levels and upgrades, rebuilds the shop entries, then recalculates damage and
	 * unlocks the skills of purchased upgrades.
	 */
	public void setBaseHeroes(List<HeroData> array) {
		for (HeroData hero : array) {
			int id = hero.getId();
			Hero base = getHero(id);
			base.setLevel(hero.getLevel());
			base.setUpgrades(hero.getUp());
			checkUpgradeBuyState(base);
			ShopHero shopHero = getShopHero(id);
			ClickSum cost = base.getCost(base.getLevel() + 1);
			shopHero.set(id, base.getName(), base.getLevel(), base.getDamageType(),
				base.getDamage(), base.getDamage(base.getLevel() + 1), cost, score.GE(cost));
		}
		calcDamageDPS();
		checkSkillUpgrades();
	}

	private void checkSkillUpgrades() {
		for(Hero hero: heroes) {
			for (Upgrade upgrade : hero.getUpgrades()) {
				setMagicUpgrade(upgrade);
			}
		}
	}

	/**
	 * The value of a purchased UNLOCK_SKILL upgrade, cast to int, is the magics key to unlock;
	 * unknown keys are ignored.
	 */
	private void setMagicUpgrade(Upgrade upgrade) {
		if(upgrade.getState() == UpgradeState.PURCHASED){
			if(upgrade.getType() == UpgradeType.UNLOCK_SKILL){
				if(magics.containsKey((int)upgrade.getValue())){
					magics.get((int)upgrade.getValue()).setLock(false);
				}
			}
		}
	}

	/**
	 * time is the device time at which DPS damage was last applied; timeSystem is the system-clock
	 * reading stored with it.
	 */
	private long time;
	private long timeSystem;
	ClickSum damage = new ClickSum();

	/**
	 * Damage is DPS × elapsed / 1000, applied only when the product reaches 1000 or has a nonzero
	 * getDigit; otherwise time stays put and elapsed keeps adding up. Example: DPS 2 over 300
	 * units gives 600, which is skipped; at 500 units it gives 1000, which is 1 damage. Magics act
	 * on every call.
	 */
	public void time(long mills) {
		long dif = mills - time;
		damage.setValue(getDPS()).mul(dif);
		if (damage.getDigit() > 0 || damage.getValue() >= 1000) {
			damage.div(1000);
			hit(damage);
			time = mills;
		}
		for (Magic magic : magics.values()) {
			magic.act(mills);
		}
	}
	boolean bossTimerPause = false;

	/**
	 * Does nothing while paused; within DEATH_DELAY after a kill it resets the clock, so that gap
	 * is never turned into damage.
	 */
	public void time() {
		if (!bossTimerPause) {
			if(Clicker.deviceTime.getTime() >= lastDeathTime+DEATH_DELAY ) {
				time(Clicker.deviceTime.getTime());
			}else{
				timeReset();
			}
		}
	}

	public void timeReset(){
		setTime(Clicker.deviceTime.getTime());
		setTimeSystem(Clicker.deviceTime.getTimeSystem());
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getTimeSystem() {
		return timeSystem;
	}

	public void setTimeSystem(long timeSystem) {
		this.timeSystem = timeSystem;
	}

	public void startWithTime(long curTime) {
		startWithTime(curTime, curTime);
	}

	/**
	 * Credits time away: kills = floor(DPS × whole seconds / max HP), gold = kills × table gold
	 * with no multipliers. Example: DPS 10 over 60500 units makes 60 s and 600 damage; HP 50 gives
	 * 12 kills, and gold 3 gives 36. On the max level, a boss level resets the kills, and
	 * otherwise the kills fill or open the level.
	 */
	public void startWithTime(long curTime, long curSystemTime) {
		// A negative gap, such as a clock set back, counts as zero.
		long razn = (long) Math.max(0, curTime - time);
		offlineTime += razn;
		ClickSum currentHP = getCurrentMonsterHPMax();
		// number of monsters killed while offline
		ClickSum damage = new ClickSum(getDPS());
		damage.mul((int)(razn/1000));
		damage.div(currentHP);

		damage.roundDown();

		ClickSum gold = new ClickSum(getCurrentMonsterGold());
		gold.mul(damage);
		setOfflineScore(gold);
		incScore(gold);
		onChangeHeroes();
		if(onMaxLevel()) {
			if (isCurrentBoosLevel()) {
				setKilledMonsters(0);
				startBossTimer();
			} else {
				if (damage.GE(new ClickSum(getMonstersCountOnMaxLevel() - getKilledMonsters()))) {
					setKilledMonsters(MONSTER_LEVEL_COUNT);
					openNextLevel();
				} else {
					setKilledMonsters(Math.min(MONSTER_LEVEL_COUNT, getKilledMonsters() + (int) damage.getValue()));
				}
			}
		}
		setTime(curTime);
		setTimeSystem(curSystemTime);
	}

	private boolean onMaxLevel() {
		return currentMonsterLevel == maxMonsterLevel;
	}

	private boolean isCurrentBoosLevel() {
		return currentMonsterLevel % 5 == 0;
	}

	public void init() {
		renewCurrentMonster();
	}

	/**
	 * Also resets the DPS clock through timeReset.
	 */
	public void startBossTimer() {
		bossStartTime = Clicker.deviceTime.getTime();
		timeReset();
	}

	public void setBossTimerPause(boolean bossTimerPause) {
		this.bossTimerPause = bossTimerPause;
	}

	public boolean isBossLevel(){
		return currentMonsterLevel % 5 == 0;
	}
	private long bossStartTime;

	/**
	 * Paused, it returns the full time. Example: 5000 units after the start it returns 300 - 50 =
	 * 250.
	 */
	public long getBossTimeSeconds(){
		return bossTimerPause ? BOSS_LEVEL_TIME_SECONDS :
			BOSS_LEVEL_TIME_SECONDS -
				(Clicker.deviceTime.getTime()-bossStartTime)/100;
	}

	public ClickSum getOfflineScore() {
		return offlineScore;
	}

	public void setOfflineScore(ClickSum offlineScore) {
		this.offlineScore = offlineScore;
	}

	/**
	 * Walks heroes in id order: an owned hero raises the limit to its id + 1, and an affordable
	 * hero above the limit raises it to its own id. Example: heroes 1 and 2 owned and hero 5
	 * affordable give 5, capped at HEROES_COUNT.
	 */
	public int getMaxHeroEnable() {
		int max = 1;
		for (ShopHero hero : shopHeroes) {
			if (hero.level > 0) max = hero.getId() + 1;
			if (hero.isCanBuy() && hero.getId() > max) {
				max = hero.getId();
			}
		}
		return Math.min(max, HeroesTable.HEROES_COUNT);
	}

	/**
	 * Sends ENABLE_HERO only when the limit differs from the last one sent, and remembers the new
	 * value.
	 */
	public boolean heroEnableCheck(){
		int showHeroCount = getMaxHeroEnable();
		// send to ENABLE_HERO changes
		if ((showHeroCount != maxShopHeroIdEnableSend)) {
			change(LogicChangeType.ENABLE_HERO);
			maxShopHeroIdEnableSend = showHeroCount;
			return true;
		}
		return false;
	}

	public ClickSum getLastInc() {
		return lastInc;
	}

	public HeroesTable getHeroTable() {
		return heroTable;
	}

	private Hero getHero(int id) {
		return heroes[id - 1];
	}

	public ShopHero getShopHero(int id) {
		return shopHeroes[id - 1];
	}

	/**
	 * Needs BUY_ENABLED, a hero level of at least the upgrade's level, and enough score; otherwise
	 * nothing happens.
	 */
	public void upgrade(Upgrade upgrade) {
		if (upgrade.getState() == UpgradeState.BUY_ENABLED) {
			Hero base = getHero(upgrade.getHeroId());
			if (base.getLevel() >= upgrade.getLevel()) {
				if (decScore(upgrade.getCost())) {
					base.upgrade(upgrade.getId());
					ShopHero shopHero = getShopHero(base.getId());
					ClickSum cost = base.getCost(base.getLevel() + 1);
					shopHero.set(base.getId(), base.getName(), base.getLevel(), base.getDamageType(), base.getDamage(), base.getDamage(base.getLevel()+1), cost, score.GE(cost));
					calcDamageDPS();
					heroEnableCheck();
					setMagicUpgrade(upgrade);
					onChangeHeroes();
				}
			}
		}
	}

	public void addMagic(Integer id, Magic magic) {
		magics.put(id, magic);
	}

	public Map<Integer, Magic> getMagics() {
		return magics;
	}

	/**
	 * Registers nine magics under keys 1 to 9, the keys that UNLOCK_SKILL upgrade values and saved
	 * MagicData ids refer to.
	 */
	public void initMagics() {
		addMagic(1, new ClickStorm(30, 600, this, 4));
		addMagic(2, new PowerSurge(3, 600, this, 6));
		addMagic(3, new LuckyStrikes(30, 1800, this, 1));
		addMagic(4, new MetalDetector(30, 1800, this, 8));
		addMagic(5, new GoldenClicks(30, 3600, this, 5));
		addMagic(6, new DarkRitual(0, 28800, this, 7));
		addMagic(7, new SuperClicks(30, 3600, this, 13));
		addMagic(8, new Energize(0, 3600, this, 2));
		addMagic(9, new Reload(0, 3, this, 3));
	}

	/**
	 * Saved entries whose id has no registered magic are skipped.
	 */
	public void loadMagicState(List<MagicData> magicData, long time, long timeSystem) {
		for (MagicData magicDatum : magicData) {
			if(magics.containsKey(magicDatum.getId())){
				magics.get(magicDatum.getId()).loadStartTime(magicDatum.getTime(), time, timeSystem);
			}
		}
	}

	public void setMagicDPSMultiplier(float magicMultiplier) {
		this.magicDPSMultiplier=magicMultiplier;
		calcDamageDPS();
		onChangeHeroes();
	}

	public float getCriticalChance() {
		return criticalChance;
	}

	public float getCriticalDamage() {
		return criticalDamage;
	}

	public float getDPSOfAllHeroesMultiplier() {
		return DPSOfAllHeroesMultiplier;
	}

	public void setDPSOfAllHeroesMultiplier(float DPSOfAllHeroesMultiplier) {
		this.DPSOfAllHeroesMultiplier = DPSOfAllHeroesMultiplier;
	}

	public void setMagicCriticalChanceAddition(float magicChance) {
		this.magicCriticalChanceAddition = magicChance;
		calcDamageDPS();
	}

	/**
	 * Score is set before the heroes, so shop flags use the loaded score. Heroes and magics come
	 * before the offline credit, so startWithTime sees the restored DPS. init() then refills the
	 * monster.
	 */
	public void setState(GameState state) {

		setScore(state.getScore());
		setMaxMonsterLevel(state.getMax());
		setCurrentMonsterLevel(state.getLevel());
		setKilledMonsters(state.getKills());
		setMagicDarkRitualMultiplier(state.getDarkRitual());
		setClicks(state.getClicks());
		setAllKills(state.getAllKills());
		setBossesKills(state.getBossesKills());
		setReceive(state.getReceive());
		setOnlineTime(state.getOnline());
		setOfflineTime(state.getOffline());
		setBaseHeroes(state.getHeroes());
		loadMagicState(state.getMagic(), state.getTime(), state.getSystem());

		Sounds.ON = state.isSound();
		// A saved time of 0 means there is nothing to credit, so the clock just starts now.
		if(state.getTime() != 0) {
			setTime(state.getTime());
			setTimeSystem(state.getSystem());
			startWithTime(Clicker.deviceTime.getTime(), Clicker.deviceTime.getTimeSystem());
		}else{
			setTime(Clicker.deviceTime.getTime());
			setTimeSystem(Clicker.deviceTime.getTimeSystem());
		}
		init();
		onChangeScore();
		onChangeHeroes();
	}

	public boolean isOpenNextLevel() {
		return openNextLevel;
	}

	public void clearShopItemListeners() {

	}

    /**
     * Overrides the current monster's HP until the next refill and makes the next kill pay 5 gold.
     */
    public void setFirstTutorHP(){
		currentHP.setValue(FIRST_MONSTER_HP);
		firstGold = true;
	}

	/**
	 * The int argument is stored in a float field and used as the kill-gold factor in onKill.
	 */
	public void setMagicGoldMultiplier(int magicGoldMultiplier) {
		this.magicGoldMultiplier = magicGoldMultiplier;
	}

	public void setMagicGoldClick(boolean magicGoldClick) {
		this.magicGoldClick = magicGoldClick;
	}

	public void setMagicGoldClickMultiplier(float goldClickMultiplier) {
		this.magicGoldClickMultiplier = goldClickMultiplier;
	}

	public void setMagicClickDamageMultiplier(float clickDamageMultiplier) {
		this.magicClickDamageMultiplier = clickDamageMultiplier;
	}

	public float getMagicDarkRitualMultiplier() {
		return magicDarkRitualMultiplier;
	}

	public void setMagicDarkRitualMultiplier(float magicDarkRitualMultiplier) {
		this.magicDarkRitualMultiplier = magicDarkRitualMultiplier;
		calcDamageDPS();
		change(LogicChangeType.DPS);
	}

	public long getClicks() {
		return clicks;
	}

	public void setClicks(long clicks) {
		this.clicks = clicks;
	}

	public long getAllKills() {
		return allKills;
	}

	public void setAllKills(long allKills) {
		this.allKills = allKills;
	}

	public long getBossesKills() {
		return bossesKills;
	}

	public void setBossesKills(long bossesKills) {
		this.bossesKills = bossesKills;
	}

	public String getReceive() {
		return receive.toString();
	}

	public void setReceive(String receive) {
		this.receive.setValue(receive);
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public long getOfflineTime() {
		return offlineTime;
	}

	public void setOfflineTime(long offlineTime) {
		this.offlineTime = offlineTime;
	}

	private long startSession;

	public long getStartSession() {
		return startSession;
	}

	public void startSession(){
		startSession = Clicker.deviceTime.getTime();
	}

	/**
	 * Adds the device time elapsed since the last startSession call.
	 */
	public void stopSession(){
		onlineTime = onlineTime + (Clicker.deviceTime.getTime() - startSession);
	}
}
