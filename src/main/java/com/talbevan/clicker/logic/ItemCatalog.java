/*
 * Builds the game's fixed roster of 32 heroes in a shared static array, then fills in their names,
 * phrases, paired level numbers and per-level bonuses. Loading the class runs the constructor. It
 * creates each Hero, sets the level pairs and phrases, and then calls initUpgrades to attach the
 * first hero's upgrades and every other hero's abilities. localizeItems later overwrites the
 * built-in Russian names, phrases and upgrade titles with text from LocalizedText, keyed by array
 * index plus one. All state lives in static fields, so every caller works on the same hero
 * objects.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Instances hold no state of their own; the constructor writes only the static items field, so
 * creating another instance rebuilds and replaces the whole roster.
 */
public class ItemCatalog {
    /**
     * Sets the array length and the inclusive upper bound of the ability loop in initUpgrades. The
     * constructor fills indices 0 to 31 by hand, so a larger value leaves null slots that
     * addEffect and localizeItems would dereference and fail on.
     */
    public static int itemCount = 32;
    /**
     * Indexed from 0, while hero ids, LocalizedText keys and addEffect's item argument start at 1,
     * so hero n sits at items[n - 1].
     */
    public static Hero[] items;

    public static int newWorldHero = 20;

    public static int newWorldUpgrade = 4;

    // The catalog is built once, when the class is loaded.
    static {
        // The new instance is discarded; only its write to the static items field matters, and
        // because this runs during class initialization, any access to items or localizeItems sees
        // a filled array.
        new ItemCatalog();
    }

    public ItemCatalog() {
        items = new Hero[itemCount];
        // The first hero goes through the other Hero constructor, with two short strings and
        // DamageMode.CLICK in place of two names and two values.
        items[0] = new Hero(1, "4", "1", DamageMode.CLICK);

        // Each remaining hero gets an id equal to its index plus one, two names, and two number
        // strings with suffixes such as K, M or B. The id must stay equal to index plus one,
        // because localizeItems looks up text with i + 1.
        items[1] = new Hero(2, "Мери Блейн", "Папанд, воин-монах", "40", "4");
        items[2] = new Hero(3, "Многокопий Озерный", "Амби, мечник", "260", "20");
        items[3] = new Hero(4, "Головотяп", "Кнехтя, суровый воин", "1100", "65");
        items[4] = new Hero(5, "Коварный Анансий", "Пурпль, злодей", "4300", "220");
        items[5] = new Hero(6, "Надиван, воин-теоретик", "Френки, добрый монстр", "21K", "870");


        items[6] = new Hero(7, "Леопольд", "Мерелин, чародей", "110K", "3300");
        items[7] = new Hero(8, "Флейма, элементалист", "Рамси, фанфарон", "430K", "9800");
        items[8] = new Hero(9, "Леденец", "Юпа, дева с обручем", "2700K", "42400");
        items[9] = new Hero(10, "Любознательный Силач", "Джогл, фокусник", "16M", "167K");
        items[10] = new Hero(11, "Плагия", "Джинж, лесной варвар", "110M", "700K");

        items[11] = new Hero(12, "Парадоксий", "Скуль, жрец мертвых", "800M", "3300K");
        items[12] = new Hero(13, "Тор", "Джок, воин-шут", "7B", "15300K");
        items[13] = new Hero(14, "Бруталик", "Кусь, драконоборец", "54B", "62500K");
        items[14] = new Hero(15, "Магпай Златолапка", "Гоголд, щедрый король", "480B", "415M");
        items[15] = new Hero(16, "Амурия", "Бити, принцесса", "4200B", "2700M");

        items[16] = new Hero(17, "Ледоруб", "Квина, королева", "38T", "18B");
        items[17] = new Hero(18, "Сэр Грей", "Заякс, античный боец", "340T", "115B");
        items[18] = new Hero(19, "Фаер Ман", "Солли, жрица солнца", "3q", "730B");
        items[19] = new Hero(20, "Элли Лучница", "Даск, сумеречный странник", "26q", "4800B");
        items[20] = new Hero(21, "Хамстерсерк, демон страсти", "Рок, кулачный боец", "320q", "44200B");

        items[21] = new Hero(22, "Азазаз, Тёмный Тролль", "Фальки, следопыт", "10Q", "980T");
        items[22] = new Hero(23, "Виагрисса, демон страсти", "Крэб, коварный воитель", "370Q", "28q");
        items[23] = new Hero(24, "Аква Виктория", "Империк, паладин", "15s", "825q");
        items[24] = new Hero(25, "Анжела", "Кукулин, эпический герой", "4500s", "180Q");
        items[25] = new Hero(26, "Палладий", "Икс Инк, мудрый жрец", "2300S", "67200Q");

        items[26] = new Hero(27, "Рапира", "Дябль, владыка препятствий", "99999O", "90S");
        items[27] = new Hero(28, "Ном Гномовержец", "Эгг, хозяин скорлуп", "320d", "22500S");
        items[28] = new Hero(29, "Снежная принцесса", "Бродя, вечный странник", "320U", "4500O");
        items[29] = new Hero(30, "Кристалльдо", "Нямль, победитель еды", "3200D", "4500N");
        items[30] = new Hero(31, "Пилогримм", "Зипп, повелитель молний", "321@", "45U");
        items[31] = new Hero(32, "Огневор", "Аксид, кислотный рубака ", "321$", "4500D");

        // Each of the two columns uses every number from 1 to 32 exactly once. The second number
        // is not kept above the first: items[4] gets 8 and then 2.
        items[0].setLevelRange(1, 1);
        items[1].setLevelRange(2, 9);
        items[2].setLevelRange(9, 10);
        items[3].setLevelRange(7, 15);
        items[4].setLevelRange(8, 2);

        items[5].setLevelRange(20, 6);
        items[6].setLevelRange(16, 11);
        items[7].setLevelRange(23, 21);
        items[8].setLevelRange(24, 14);
        items[9].setLevelRange(4, 5);

        items[10].setLevelRange(6, 13);
        items[11].setLevelRange(12, 22);
        items[12].setLevelRange(3, 8);
        items[13].setLevelRange(5, 19);
        items[14].setLevelRange(10, 17);

        items[15].setLevelRange(18, 25);
        items[16].setLevelRange(14, 7);
        items[17].setLevelRange(13, 20);
        items[18].setLevelRange(15, 18);
        items[19].setLevelRange(17, 16);

        items[20].setLevelRange(11, 12);
        items[21].setLevelRange(25, 3);
        items[22].setLevelRange(21, 26);
        items[23].setLevelRange(22, 4);
        items[24].setLevelRange(19, 24);

        items[25].setLevelRange(26, 23);
        // From items[26] onward, both numbers equal the hero's id.
        items[26].setLevelRange(27, 27);
        items[27].setLevelRange(28, 28);
        items[28].setLevelRange(29, 29);
        items[29].setLevelRange(30, 30);

        items[30].setLevelRange(31, 31);
        items[31].setLevelRange(32, 32);

        // These Russian phrases are defaults; localizeItems replaces them with phrases 0 and 1 for
        // the hero id, uppercased.
        items[0].setTitles("Я буду Вашей правой рукой! Ну, ладно, пальцем...", "Не отвлекайте, я рублю, мне некогда!");
        items[1].setTitles("Эй, хочешь немного магии?", "Как звучит хлопок одной ладонью? Когда в ладони палка - то вот так!");
        items[2].setTitles("Я не коплю копья, я их щедро раздаю.", "Внимательно следим за левой рукой... Ага, а вот и правая!");
        items[3].setTitles("Не теряйте голову раньше времени!", "Посмотрите на эти руины и пожарища! Я просто люблю свою работу!");
        items[4].setTitles("Я подкрался к Янусу сзади, но меня ждал сюрприз...", "Это просто ограбление, и давайте не доводить дело до убийства!");

        items[5].setTitles("Ну кто так сражается?! Внимание, я объясню как правильно.", "Ну почему они так кричат от моих дружеских объятий?");
        items[6].setTitles("Выходи на бой, подлый трус!", "Магия опасна! Эта лягушка может подтвердить... могла, когда то.");
        items[7].setTitles("Ну что, зажжем?", "Давай мерятся пирамидами! Спорим, моя больше?!");
        items[8].setTitles("Добавим в бой немного фруктового льда.", "От моей фигуры мужчины теряют головы! Вот они, в мешке.");
        items[9].setTitles("А что такое ум? А зачем он?", "Фокус-чпокус... эй, не догорай, досматривай фокус!");

        items[10].setTitles("О, это будет чумовая вечеринка!", "Моя с благодарность носить сапоги путешественника, и вспоминать его вкус.");
        items[11].setTitles("Вы не верите в мою магию, но вот в чем парадокс…", "Кто сказал что мертвые не кусаются? Они еще и пинаются!");
        items[12].setTitles("Что значит - 'В кино ты смотрелся иначе?!'", "Так вот, встречаются два банана... Ах, не смешно?! Н-на!");
        items[13].setTitles("А есть в этом смысл? А если найду?", "Дракон - кусь! А я - хрясь! А он такой - Уууу! А я такой - Эээээ!");
        items[14].setTitles("Я воспламеняю сердца! В прямом смысле.", "Тут принц не пробегал? А куда? Ну, далеко не уйдет...");

        items[15].setTitles("Какие такие блестящие камушки? Не было!", "Деньги часто перевешивают чашу весов победы.");
        items[16].setTitles("Я сохраняю ледяное спокойствие.", "Праздник должен продолжаться! Или полетят головы!");
        items[17].setTitles("Очередная Великая Битва. Ох, эти серые будни!", "Травы волшебные Заякс бесстрашный рвал в полночь на тайной поляне...");
        items[18].setTitles("Не огонь создал из меня героя. Я создал огонь.", "Он назвал меня Солнышком, и сразу получил солнечный удар.");
        items[19].setTitles("Иногда сложно попасть в Канзас. В остальное - легко!", "Вслед за Сумерками Мира будет Рассвет! Но не все его встретят...");

        items[20].setTitles("Бойся ярости хомяка!", "Сердце не камень - это не про меня.");
        items[21].setTitles("Ты мне угрожаешь? Это же смешно!", "Во-он то место откуда видно то место куда нам нужно... было.");
        items[22].setTitles("Душа? Нет, меня интересует совсем другое.", "Пожмем же руки!");
        items[23].setTitles("Кое-кому не помешает головомойка!", "Добро всегда побеждает. Ведь я на его стороне!");
        items[24].setTitles("Не испытывайте мое ангельское терпение!", "Ку-ку! Это будет легендарно!");

        items[25].setTitles("Пора наносить пользу и причинять добро!", "Поделиться Знаниями Древней Цивилизации? Смотрите - берем камень и бьем кокос вот сюда...");

        // The last six heroes have empty phrases until localizeItems supplies text.
        items[26].setTitles("", "");
        items[27].setTitles("", "");
        items[28].setTitles("", "");
        items[29].setTitles("", "");
        items[30].setTitles("", "");
        items[31].setTitles("", "");

        // Must come after every hero is created, since initUpgrades calls methods on items[0]
        // through items[31].
        initUpgrades();
    }

    /**
     * Rewrites every hero in place. For items[i] it looks up hero i + 1, so items[0] reads hero 1.
     * It fills name slots 0 and 1 and phrase slots 0 and 1, uppercasing each. Upgrade titles come
     * from position k + 1 and are set without uppercasing.
     */
    public static void localizeItems() {
        for (int i = 0; i < items.length; i++) {
            items[i].setPrimaryName(LocalizedText.getHero(i + 1, 0).toUpperCase());
            items[i].setSecondaryName(LocalizedText.getHero(i + 1, 1).toUpperCase());

            items[i].setTitles(LocalizedText.getPhrase(i + 1, 0).toUpperCase(), LocalizedText.getPhrase(i + 1, 1).toUpperCase());

            for (int k = 0; k < items[i].getUpgrades().size; k++) {
                // A failing lookup for one upgrade is caught so the remaining upgrades still get
                // titles; that upgrade keeps its constructor title. The printed pair is the
                // zero-based hero index and the zero-based upgrade position, e.g. "0 - 6" for the
                // first hero's seventh upgrade.
                try {
                    items[i].getUpgrades().get(k).setTitle(LocalizedText.getUpgrade(i + 1, k + 1));
                }catch (Exception e){
                    System.out.println(i + " - " + k);
                }
            }
        }
    }

    /**
     * item is the 1-based hero id. For example, addEffect(2, 10, BonusKind.DMG100, 25) becomes
     * items[1].addAbility(10, BonusKind.DMG100, 25). An id of 0, or one above the array length,
     * throws ArrayIndexOutOfBoundsException.
     */
    private void addEffect(int item, int level, BonusKind kind, int image) {
        items[item - 1].addAbility(level, kind, image);
    }

    /**
     * Only the first hero receives UpgradeData entries; heroes 2 to 32 receive abilities through
     * addEffect, each keyed by a level such as 10, 25 or 50. Heroes 2, 3, 5, 6 and 8 pass nonzero
     * image numbers for some entries, and every other call passes 0.
     */
    private void initUpgrades() {
        // The first argument runs 1 to 7 in call order. localizeItems assigns titles by list
        // position k + 1, which here equals that argument, so adding or reordering these calls
        // changes which localized title each upgrade receives.
        items[0].addUpgrade(
                new UpgradeData(1, 1, 14, BonusKind.DMG, 2.0f, 10, new BigNumber("100"), "Удар новичка",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("100")));

        // The second upgrade is the MAGIC kind; both its title and its description take magic name
        // 1 from LocalizedText instead of a Russian literal.
        items[0].addUpgrade(
                new UpgradeData(2, 1, 4,  BonusKind.MAGIC, 1.0f, 25, new BigNumber("250"), LocalizedText.getMagic(1),
                        LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(1))));
        items[0].addUpgrade(
                new UpgradeData(3, 1, 15, BonusKind.DMG, 2.0f, 50, new BigNumber("1K"), "Удар ученика",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("100")));
        items[0].addUpgrade(
                new UpgradeData(4, 1, 16, BonusKind.DMG, 2.25f, 75, new BigNumber("8K"), "Тренированный удар",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("100")));
        items[0].addUpgrade(
                new UpgradeData(5, 1, 14, BonusKind.DMG, 2.25f, 100, new BigNumber("80K"), "Удар бойца",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("150")));
        items[0].addUpgrade(
                new UpgradeData(6, 1, 15, BonusKind.DMG, 3.0f, 125, new BigNumber("400K"), "Удар профессионала",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("200")));
        items[0].addUpgrade(
                new UpgradeData(7, 1, 16, BonusKind.DMG, 3.50f, 150, new BigNumber("4M"), "Удар мастера",
                        LocalizedText.INCREASES_CLICK_DAMAGE.format("250")));

        // Hero 2 is items[1]. Its level-75 entry is a CLICK bonus between damage bonuses.
        addEffect(2, 10, BonusKind.DMG100, 25);
        addEffect(2, 25, BonusKind.DMG100, 24);
        addEffect(2, 50, BonusKind.DMG125, 25);
        addEffect(2, 75, BonusKind.CLICK, 17);
        addEffect(2, 100, BonusKind.DMG125, 24);
        addEffect(2, 150, BonusKind.DMG200, 24);

        addEffect(3, 10, BonusKind.DMG100, 14);
        addEffect(3, 25, BonusKind.DMG100, 15);
        // MAGIC_2 through MAGIC_9 are each given once, to heroes 3, 9, 13, 15, 17, 21, 22 and 24
        // in that order; magic 1 comes from the first hero's upgrade list instead.
        addEffect(3, 50, BonusKind.MAGIC_2, 6);
        addEffect(3, 75, BonusKind.DMG100, 14);
        addEffect(3, 100, BonusKind.CLICK, 17);
        addEffect(3, 125, BonusKind.DMG150, 16);

        addEffect(4, 10, BonusKind.DMG100, 0);
        addEffect(4, 25, BonusKind.DMG100, 0);
        addEffect(4, 50, BonusKind.DMG125, 0);
        addEffect(4, 75, BonusKind.DMG125, 0);
        addEffect(4, 100, BonusKind.DMG125, 0);
        addEffect(4, 150, BonusKind.DMG150, 0);

        addEffect(5, 10, BonusKind.DMG100, 0);
        addEffect(5, 25, BonusKind.DMG100, 0);
        addEffect(5, 50, BonusKind.DPS25, 0);
        // CLICK entries at level 75 for heroes 5, 6 and 8 all share image number 22, while the
        // CLICK entries of heroes 2 and 3 use 17.
        addEffect(5, 75, BonusKind.CLICK, 22);
        addEffect(5, 100, BonusKind.DMG100, 0);
        addEffect(5, 125, BonusKind.DMG150, 0);

        addEffect(6, 10, BonusKind.DPS15, 0);
        addEffect(6, 25, BonusKind.DPS20, 0);
        addEffect(6, 50, BonusKind.DPS25, 0);
        addEffect(6, 75, BonusKind.CLICK, 22);
        addEffect(6, 100, BonusKind.DPS30, 0);

        addEffect(7, 10, BonusKind.DMG100, 0);
        addEffect(7, 25, BonusKind.DMG100, 0);
        addEffect(7, 50, BonusKind.DPS15, 0);
        addEffect(7, 75, BonusKind.DMG125, 0);

        addEffect(8, 10, BonusKind.DMG100, 0);
        addEffect(8, 25, BonusKind.DMG100, 0);
        addEffect(8, 50, BonusKind.DMG125, 0);
        addEffect(8, 75, BonusKind.CLICK, 22);
        addEffect(8, 100, BonusKind.DPS20, 0);

        // Hero 9 starts with a CHANCE bonus at level 10 rather than a damage bonus. Heroes 14, 16
        // and 18 get CHANCE at later levels.
        addEffect(9, 10, BonusKind.CHANCE, 0);
        addEffect(9, 25, BonusKind.DMG100, 0);
        addEffect(9, 50, BonusKind.DMG100, 0);
        addEffect(9, 75, BonusKind.MAGIC_3, 0);
        addEffect(9, 100, BonusKind.DMG150, 0);


        addEffect(10, 10, BonusKind.DMG100, 0);
        addEffect(10, 25, BonusKind.DMG125, 0);
        addEffect(10, 50, BonusKind.CRIT, 0);
        addEffect(10, 75, BonusKind.DMG150, 0);

        addEffect(11, 10, BonusKind.DMG100, 0);
        addEffect(11, 25, BonusKind.DMG100, 0);
        addEffect(11, 50, BonusKind.DMG125, 0);
        addEffect(11, 75, BonusKind.DMG125, 0);
        // Hero 11 skips level 100 and goes from 75 straight to a CLICK entry at 125.
        addEffect(11, 125, BonusKind.CLICK, 0);


        addEffect(12, 10, BonusKind.DMG100, 0);
        addEffect(12, 25, BonusKind.DMG100, 0);
        addEffect(12, 50, BonusKind.DMG125, 0);
        addEffect(12, 75, BonusKind.DMG150, 0);
        addEffect(12, 125, BonusKind.DMG200, 0);

        addEffect(13, 10, BonusKind.DMG100, 0);
        addEffect(13, 25, BonusKind.DMG125, 0);
        addEffect(13, 50, BonusKind.DPS25, 0);
        addEffect(13, 75, BonusKind.DMG125, 0);
        addEffect(13, 100, BonusKind.MAGIC_4, 0);
        addEffect(13, 125, BonusKind.DMG200, 0);

        addEffect(14, 10, BonusKind.DMG100, 0);
        addEffect(14, 25, BonusKind.DMG100, 0);
        addEffect(14, 50, BonusKind.DMG150, 0);
        addEffect(14, 75, BonusKind.CHANCE, 0);
        addEffect(14, 100, BonusKind.DMG150, 0);


        // Hero 15 is the first with gold bonuses, at levels 10, 50 and 100, between its damage
        // bonuses.
        addEffect(15, 10, BonusKind.GOLD15, 0);
        addEffect(15, 25, BonusKind.DMG100, 0);
        addEffect(15, 50, BonusKind.GOLD20, 0);
        addEffect(15, 75, BonusKind.DMG100, 0);
        addEffect(15, 100, BonusKind.GOLD20, 0);
        addEffect(15, 125, BonusKind.MAGIC_5, 0);

        addEffect(16, 10, BonusKind.DMG100, 0);
        addEffect(16, 25, BonusKind.GOLD20, 0);
        addEffect(16, 50, BonusKind.DMG150, 0);
        // Hero 16's level-75 entry uses GOLD50, the only GOLD50 in this table.
        addEffect(16, 75, BonusKind.GOLD50, 0);
        addEffect(16, 100, BonusKind.CLICK, 0);
        addEffect(16, 125, BonusKind.CHANCE, 0);

        addEffect(17, 10, BonusKind.DMG100, 0);
        addEffect(17, 25, BonusKind.DMG100, 0);
        addEffect(17, 50, BonusKind.DMG125, 0);
        addEffect(17, 75, BonusKind.MAGIC_6, 0);
        addEffect(17, 100, BonusKind.DMG150, 0);

        addEffect(18, 10, BonusKind.DMG125, 0);
        addEffect(18, 25, BonusKind.DMG125, 0);
        addEffect(18, 50, BonusKind.CHANCE, 0);
        addEffect(18, 75, BonusKind.DMG150, 0);

        addEffect(19, 10, BonusKind.DMG100, 0);
        addEffect(19, 25, BonusKind.DMG100, 0);
        addEffect(19, 50, BonusKind.DMG125, 0);
        addEffect(19, 75, BonusKind.DMG125, 0);
        addEffect(19, 125, BonusKind.DMG200, 0);

        addEffect(20, 10, BonusKind.DMG100, 0);
        addEffect(20, 25, BonusKind.DPS20, 0);
        addEffect(20, 50, BonusKind.DMG100, 0);
        addEffect(20, 75, BonusKind.DPS20, 0);
        // Hero 20 gets UNIVERSE at level 150, the only UNIVERSE entry here.
        addEffect(20, 150, BonusKind.UNIVERSE, 0);


        addEffect(21, 10, BonusKind.DMG100, 0);
        addEffect(21, 25, BonusKind.DMG100, 0);
        addEffect(21, 50, BonusKind.DPS10, 0);
        addEffect(21, 75, BonusKind.DMG150, 0);
        addEffect(21, 150, BonusKind.MAGIC_7, 0);


        addEffect(22, 10, BonusKind.DMG100, 0);
        addEffect(22, 25, BonusKind.DMG100, 0);
        addEffect(22, 50, BonusKind.DMG150, 0);
        addEffect(22, 100, BonusKind.MAGIC_8, 0);


        addEffect(23, 10, BonusKind.DMG100, 0);
        addEffect(23, 25, BonusKind.DMG100, 0);
        addEffect(23, 50, BonusKind.DMG100, 0);
        addEffect(23, 75, BonusKind.DPS10, 0);
        addEffect(23, 100, BonusKind.DMG125, 0);

        addEffect(24, 10, BonusKind.DMG100, 0);
        addEffect(24, 25, BonusKind.DMG100, 0);
        addEffect(24, 50, BonusKind.DMG100, 0);
        addEffect(24, 75, BonusKind.MAGIC_9, 0);
        addEffect(24, 100, BonusKind.DMG125, 0);

        addEffect(25, 10, BonusKind.DPS25, 0);
        addEffect(25, 25, BonusKind.DMG100, 0);
        addEffect(25, 50, BonusKind.DPS25, 0);
        addEffect(25, 75, BonusKind.DMG100, 0);
        addEffect(25, 100, BonusKind.CLICK, 0);

        addEffect(26, 10, BonusKind.DMG100, 0);
        addEffect(26, 25, BonusKind.DPS25, 0);
        addEffect(26, 50, BonusKind.DMG100, 0);
        addEffect(26, 75, BonusKind.DMG125, 0);

        // The bound is inclusive because ids are 1-based. i runs from 27 to 32, and addEffect maps
        // these to items[26] through items[31], so each of those six heroes gets the same four
        // entries.
        for (int i = 27; i <= itemCount; i++) {
            addEffect(i, 10, BonusKind.DMG100, 0);
            addEffect(i, 25, BonusKind.DMG100, 0);
            addEffect(i, 50, BonusKind.DMG125, 0);
            addEffect(i, 75, BonusKind.DMG125, 0);
        }
    }

}
