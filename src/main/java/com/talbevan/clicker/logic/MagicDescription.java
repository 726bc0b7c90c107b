/*
 * Holds a shared table of nine magic descriptions, each a header and an effect text, built once in
 * a static block and fetched by 1-based id. setOpenHeroes walks every base hero's upgrades and,
 * for each UNLOCK_SKILL upgrade, writes into the matching entry which hero and level unlock it.
 * Until that runs, every entry shows the default hero line. The table is static, so this text is
 * shared by all callers, and later calls overwrite earlier ones.
 */
package com.talbevan.clicker.logic;

public class MagicDescription {
    /**
     * The index is the magic id minus one, so ids run from 1 to 9.
     */
    static MagicDescription[] magics = new MagicDescription[9];
    String header;
    String text;

    static {
        magics[0] = new MagicDescription("Верный палец", "Автоматически выполняет 10 кликов в секунду " +
                "в течение 30 секунд. 10 минут времени восстановления.");
        magics[1] = new MagicDescription("Удар карпом", "+ 100% DPS " +
                "в течение 30 секунд. 10 минут перезарядки.");
        magics[2] = new MagicDescription("Улыбка удачи", "+ 50% шанс " +
                "супер-удара в течение 30 секунд. 30 минут перезарядки.");
        magics[3] = new MagicDescription("Вытрясающая убедительность", "+ 100% к выпавшему " +
                "золоту на 30 секунд. 30 минут времени восстановления.");
        magics[4] = new MagicDescription("Ловкость и внимательность", "Прирост 1% золота " +
                "от монстра каждый раз при клике в течение 30 секунд (0,1% от Боссов). 1 час перезарядки.");
        magics[5] = new MagicDescription("Знамена Победителя", " +5% DPS " +
                "до конца боев в этом мире. Перезарядка 8 часов.");
        magics[6] = new MagicDescription("Взрыв ярости", "Тройной урон от кликов " +
                "в течение 30 секунд. 1 час перезарядки.");
        magics[7] = new MagicDescription("Лекарственная стимуляция", "Удваивает " +
                "эффект следующего используемого навыка. 1 час " +
                "перезарядки.");
        magics[8] = new MagicDescription("Река времени", "Сокращение времени " +
                "восстановления последнего использованного навыка на " +
                "1 час. 1 час перезарядки.");
    }

    public MagicDescription(String header, String text) {
        this.header = header;
        this.text = text;
    }

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }

    /**
     * This default stays until setOpenHeroes overwrites it for an unlocked skill.
     */
    String hero = "Hero";

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    /**
     * Ids are 1-based, so get(1) returns magics[0]; an id of 0 or above 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static MagicDescription get(int magicId) {
        return magics[magicId - 1];
    }

    public static void setOpenHeroes(HeroBase[] baseHeroes) {
        for (HeroBase hero : baseHeroes) {
            for (UpgradeBase upgrade : hero.getBaseUpgrades()) {
                if (upgrade.getType() == UpgradeType.UNLOCK_SKILL) {
                    // The upgrade's float value carries the magic id, truncated to int; if two
                    // upgrades unlock the same id, the one seen last wins.
                    magics[((int)upgrade.getValue()) - 1].setHero("Магию открывает "
                            + hero.getName() + ", "+ upgrade.getLevel() + " ур.");
                }
            }
        }
    }
}
