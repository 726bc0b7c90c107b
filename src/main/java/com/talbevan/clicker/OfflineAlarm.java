/*
 * Schedules one notification for when idle income should afford the next hero the player can't yet
 * get, moving night-time moments to the next morning. getHeroEvents estimates, for each hero from
 * the first trailing unowned, unbuyable one, how many seconds of DPS are needed for its cost.
 * sendAlarm walks those events in order and schedules one alarm through alarmSender. A static
 * Calendar and ClickSum are shared by every call.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.logic.ClickSum;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.ShopHero;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class OfflineAlarm {

    static int NIGHT_BEGIN = 21;
    static int NIGHT_END = 11;
    
    static Calendar calendar = new GregorianCalendar();
    
    static ClickSum one = new ClickSum("1");
    
    public static void sendAlarm(Logic logic, AlarmSender alarmSender) {
        long currentTime = Clicker.deviceTime.getTimeSystem();
        HeroEvent lastEventAtNight = null;
        for (HeroEvent event: getHeroEvents(logic)) {
            // Event offsets are seconds from now, converted to milliseconds and added to the
            // device time.
            if (isNight(event.getSeconds() * 1000 + currentTime)) {
                lastEventAtNight = event;
            } else {
                // A daytime event that comes first is sent at its own time; a daytime event after
                // night ones ends the walk, and the last night event before it is sent at morning
                // instead. If every event falls at night, the last one is sent at morning; an
                // empty list sends nothing.
                if (lastEventAtNight == null) {
                    alarmSender.addAlarm(event.getSeconds() * 1000 + currentTime, event.getName(), event.getText());
                    return;
                } else {
                    break;
                }
            }
        }
        if (lastEventAtNight != null) {
            alarmSender.addAlarm(getNextMorningTime(lastEventAtNight.getSeconds() * 1000 + currentTime), lastEventAtNight.getName(), lastEventAtNight.getText());
        }        
    }

    private static long getNextMorningTime(long currentTime) {
        calendar.setTimeInMillis(currentTime);
        // Adding 24 - NIGHT_BEGIN = 3 hours before setting the hour to NIGHT_END moves a
        // late-evening time onto the next day: 23:00 becomes 02:00 next day, then 11:00:00 that
        // day, while 02:00 becomes 05:00, then 11:00:00 the same day.
        calendar.add(Calendar.HOUR_OF_DAY, 24 - NIGHT_BEGIN);
        calendar.set(Calendar.HOUR_OF_DAY, NIGHT_END);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean isNight(long time) {
        calendar.setTimeInMillis(time);
        // Comparisons are strict, so 21:30 counts as day and 22:00 as night, while 10:59 is night
        // and 11:00 is day.
        return calendar.get(Calendar.HOUR_OF_DAY) > NIGHT_BEGIN || 
                calendar.get(Calendar.HOUR_OF_DAY) < NIGHT_END;        
    }
    
    public static HeroEvent getFirstHeroEvent(Logic logic) {
        // Returns null when DPS is empty, when every hero is owned or buyable, or when the first
        // estimate isn't positive.
        if (!logic.getDPS().empty()) {
            int id = getFirstDisableHero(logic);
            if (id < logic.getShopHeroes().length) {                
                HeroEvent event = createHeroEvent(id, logic);
                if (event.getSeconds() > 0) {
                    return event;
                }
            }
        }
        return null;
    }

    public static List<HeroEvent> getHeroEvents(Logic logic) {
        List<HeroEvent> list = new ArrayList<HeroEvent>();
        if (!logic.getDPS().empty()) {
            int id = getFirstDisableHero(logic);
            for (;id < logic.getShopHeroes().length; id++) {                
                HeroEvent event = createHeroEvent(id, logic);
                // The list stops at the first hero whose estimate isn't positive.
                if (event.getSeconds() <= 0) {
                    return list;
                }
                list.add(createHeroEvent(id, logic));
            }
        }
        return list;
    }

    private static HeroEvent createHeroEvent(int id, Logic logic) {
        ShopHero hero = logic.getShopHeroes()[id];
        ClickSum cost = new ClickSum(hero.getCost());
        // Remaining cost divided by gold per monster, plus one, gives the monsters to kill, and
        // times max HP over DPS gives seconds: cost 1000, score 200, gold 100 gives 9 monsters,
        // and with HP 50 and DPS 15 that is 450 / 15 = 30 seconds.
        cost.sub(logic.getScore());
        cost.div(logic.getCurrentMonsterGold());
        cost.add(one);
        cost.mul(logic.getCurrentMonsterHPMax());
        cost.div(logic.getDPS());        
        
        // When getDigit is anything but 0 the seconds are taken as 0, which ends getHeroEvents'
        // list.
        return new HeroEvent(cost.getDigit() == 0 ? (long) cost.getValue() : 0, hero.getName(), hero.getPhrase());        
    }

    private static int getFirstDisableHero(Logic logic) {
        ShopHero[] heroes = logic.getShopHeroes();
        int lastHero = heroes.length; 
        // Walks back from the end past heroes with level 0 that can't be bought, returning the
        // index of the first such hero in that trailing run, or the array length when there is
        // none.
        while (lastHero > 0 && heroes[lastHero - 1].getLevel() == 0 && !heroes[lastHero - 1].isCanBuy()) {
            lastHero--;
        }        
        return lastHero;
    }

    public static class HeroEvent {
        private long seconds;
        private String name;
        private String text;
        
        /**
         * Private, so events are created only by OfflineAlarm.
         */
        private HeroEvent(long seconds, String name, String text) {
            this.seconds = seconds;
            this.name = name;
            this.text = text;
        }

        public long getSeconds() {
            return seconds;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }                
    }        
}
