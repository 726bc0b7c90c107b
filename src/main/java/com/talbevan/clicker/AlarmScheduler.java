/*
 * Turns the game's state into reminder alarms for a sink. buildAlarms chooses fixed monster
 * reminders when damage per second is below one. Otherwise it chooses hero alarms timed by
 * computeDelay, adding treasure and gold alarms in some cases. scheduleAll turns each delay in
 * seconds into a time in milliseconds and moves any time in the quiet hours to the next 08:00. The
 * time helpers share one static calendar, and each sets its time first, so no result depends on an
 * earlier call.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.ShopItem;
import com.talbevan.clicker.text.LocalizedText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler {

    static int quietStartHour = 22;
    static int quietEndHour = 8;

    static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
    static final long THREE_HOURS_SECONDS = TimeUnit.HOURS.toSeconds(3);

    static Calendar calendar = new GregorianCalendar();

    public AlarmScheduler() {
    }

    /**
     * Adds 24 - quietStartHour hours, then sets the time to quietEndHour:00:00. With 22 and 8,
     * 23:30 becomes 01:30 the next day and then 08:00 the next day, while 03:00 becomes 05:00 and
     * then 08:00 the same day.
     */
    private static long moveToMorning(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        calendar.add(Calendar.HOUR_OF_DAY, 24 - quietStartHour);
        calendar.set(Calendar.HOUR_OF_DAY, quietEndHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Divides the remaining cost by the scaled level cost, then by the gold factor, and rounds up;
     * buildHeroAlarm passes the result to computeDelay.
     */
    public static BigNumber applyBonuses(BigNumber costLeft, GameLogic logic) {
        BigNumber bonusCost = new BigNumber(costLeft);
        bonusCost.divideBy(logic.getScaledLevelCost());
        bonusCost.divide(logic.getGoldFactor());

        return bonusCost.ceil();
    }

    public static Alarm buildHeroAlarm(int index, GameLogic logic) {
        ShopItem shopItem = logic.getHeroSlot(index);
        BigNumber costLeft = new BigNumber(shopItem.getCost()).subtract(logic.getGold());
        BigNumber bonusCost = applyBonuses(costLeft, logic);

        long delay = computeDelay(bonusCost, logic);

        return new Alarm(delay, shopItem.getName(logic.getWorldState().getParity()),
                LocalizedText.HERO_AVAILABLE.format(shopItem.getName(logic.getWorldState().getParity())));
    }

    /**
     * Below one damage per second, only the eight default monster alarms are returned. Otherwise
     * the hero alarm at the countBuiltLevels bound is checked first: if its delay is 0 or above
     * three hours, a treasure alarm (only while the level timer runs) and a gold alarm are added.
     * Hero alarms then follow from the bound upward until a slot's delay is 0 or the slots run
     * out.
     */
    public static List<Alarm> buildAlarms(GameLogic logic) {
        List<Alarm> alarms = new ArrayList<>();

        if (logic.getDpsValue().isBelowOne()) {
            Collections.addAll(alarms, defaultAlarms());
        } else {
            int affordableBound = countBuiltLevels(logic);

            if (affordableBound < logic.getHeroSlots().length) {
                Alarm heroAlarm = buildHeroAlarm(affordableBound, logic);
                if (heroAlarm.getDelay() == 0 || heroAlarm.getDelay() > THREE_HOURS_SECONDS) {
                    if (logic.levelTimer.getRemaining() > 0)
                        alarms.add(buildTreasureAlarm(logic));
                    alarms.add(buildGoldAlarm(logic));
                }

                while (affordableBound < logic.getHeroSlots().length && buildHeroAlarm(affordableBound, logic)
                        .getDelay() > 0) {
                    alarms.add(buildHeroAlarm(affordableBound, logic));
                    affordableBound++;
                }
            } else {
                // The bound lies past the last slot, so only treasure and gold alarms are made.
                if (logic.levelTimer.getRemaining() > 0)
                    alarms.add(buildTreasureAlarm(logic));
                alarms.add(buildGoldAlarm(logic));
            }
        }
        return alarms;
    }

    /**
     * computeDelay keeps hero delays below Long.MAX_VALUE / 1000, so delay * 1000 stays in range
     * for them.
     */
    public static void scheduleAll(GameLogic logic, AlarmSink sink) {
        long now = ClickerGame.clock.now();
        for (Alarm alarm : buildAlarms(logic)) {
            long fireAt = now + alarm.getDelay() * 1000;
            if (isQuietHour(fireAt)) {
                fireAt = moveToMorning(fireAt);
            }
            sink.addAlarm(fireAt, alarm.getTitle(), alarm.getMessage());
        }
    }

    private static Alarm[] defaultAlarms() {
        return new Alarm[] {
                Alarm.monsterAlarmInHours(1),
                Alarm.monsterAlarmInHours(3),
                Alarm.monsterAlarmInHours(8),
                Alarm.monsterAlarmAtDay(1),
                Alarm.monsterAlarmAtDay(2),
                Alarm.monsterAlarmAtDay(3),
                Alarm.monsterAlarmAtDay(4),
                Alarm.monsterAlarmAtDay(5)
        };
    }

    /**
     * Walks back past trailing slots with hero level 0 that are not affordable, then adds one.
     * With levels 3,1,0,0,0 and none affordable, the walk stops at 2 and 3 is returned. If every
     * slot is locked the result is 1, and if the last slot is owned it is the slot count plus one.
     */
    public static int countBuiltLevels(GameLogic logic) {
        ShopItem[] shopItems = logic.getHeroSlots();
        int item = shopItems.length;
        while (item > 0 && shopItems[item - 1].getHeroLevel() == 0 && !shopItems[item - 1].isAffordable()) {
            item--;
        }
        item++;
        return item;
    }

    private static long dayStartMillis(int daysFromToday) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes the larger of costLeft * idleLimit / 1000 and (costLeft * base level cost + monster
     * health) / damage per second, in seconds. A result that is not positive, or too big to turn
     * into milliseconds, becomes 0.
     */
    public static long computeDelay(BigNumber costLeft, GameLogic logic) {

        BigNumber maxBoost = new BigNumber(costLeft);
        maxBoost.multiply(GameLogic.idleLimit);
        maxBoost.divide(1000.0);
        BigNumber currentBoost = new BigNumber(costLeft);
        currentBoost.multiplyBy(logic.getBaseLevelCost());
        currentBoost.add(logic.getMonsterHp());

        currentBoost.divideBy(logic.getDpsValue());
        if (maxBoost.isGreaterThan(currentBoost)) {
            currentBoost.copyFrom(maxBoost);
        }

        long seconds = currentBoost.toLong();
        return (seconds > 0 && seconds < Long.MAX_VALUE / 1000) ? seconds : 0l;
    }

    private static boolean isQuietHour(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        // With these hours, this covers 22:00 to 07:59.
        return calendar.get(Calendar.HOUR_OF_DAY) >= quietStartHour ||
                calendar.get(Calendar.HOUR_OF_DAY) < quietEndHour;
    }

    /**
     * Fires in three hours and quotes the idle gain over three hours (passed in milliseconds)
     * times the level reward.
     */
    private static Alarm buildGoldAlarm(GameLogic logic) {
        BigNumber boost = logic.computeIdleGain(THREE_HOURS_SECONDS * 1000);
        BigNumber base = logic.getLevelReward();
        base.multiplyBy(boost);
        return new Alarm(THREE_HOURS_SECONDS, "Clicker Wars",
                LocalizedText.ALARM_GOLD.format(base.getText()));
    }

    private static Alarm buildTreasureAlarm(GameLogic logic) {
        return new Alarm(logic.levelTimer.getRemaining() / 1000, "Clicker Wars",
                LocalizedText.ALARM_TREASURE.toString());
    }

    public static class Alarm {
        private long delaySeconds;
        private String title;
        private String message;

        private Alarm(long delaySeconds, String title, String message) {
            this.delaySeconds = delaySeconds;
            this.title = title;
            this.message = message;
        }

        public long getDelay() {
            return delaySeconds;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Gives the seconds from now to 18:00 on the given day; day 1 is tomorrow.
         */
        public static Alarm monsterAlarmAtDay(int day) {
            return new Alarm((dayStartMillis(day) - System.currentTimeMillis()) / 1000, "Clicker Wars",
                    LocalizedText.ALARM_MONSTERS.toString());
        }

        public static Alarm monsterAlarmInHours(int hours) {
            return new Alarm(TimeUnit.HOURS.toSeconds(hours), "Clicker Wars",
                    LocalizedText.ALARM_MONSTERS.toString());
        }

    }
}
