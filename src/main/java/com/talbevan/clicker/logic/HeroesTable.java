/*
 * Builds the game's fixed catalogue of 26 heroes: their costs, starting damage, portrait numbers,
 * quotes and upgrade lists. The constructor fills the array in three passes. First it creates
 * every HeroBase, then it sets the image ids and phrases, and last it attaches each hero's
 * UpgradeBase entries. Later passes index into slots the first pass filled, so that order must
 * hold. Callers read the finished table through the two getters. They look heroes up either by
 * 1-based hero id or by walking the whole array.
 */
package com.talbevan.clicker.logic;

/**
 * Each instance builds its own set of HeroBase and UpgradeBase objects, so two tables never share
 * hero state.
 */
public class HeroesTable {
	/**
	 * Sizes the array but is not final. The constructor writes indices 0 through 25 no matter what
	 * this holds. Below 26, construction throws ArrayIndexOutOfBoundsException. Above 26, the
	 * extra slots stay null and reach callers of getBaseHeroes.
	 */
	public static int HEROES_COUNT = 26;
	
	/**
	 * Slot i holds the hero built with id i + 1; getBaseHero depends on that mapping.
	 */
	HeroBase[] baseHeroes;
	
	/**
	 * Every slot is assigned in the first block before any setter or addUpgrade call touches it.
	 * Moving a setter above its slot's construction would throw NullPointerException.
	 */
	public HeroesTable() {
		baseHeroes = new HeroBase[HEROES_COUNT];
		
		// The first argument is the hero id, always the array index plus one. The two numeric
		// strings are the hero's cost and starting damage as text. Only this entry passes a
		// DamageType, CLICK; every other hero uses the four-argument constructor.
		baseHeroes[0] = new HeroBase(1,"Оруженосец Тык", "5", "1", DamageType.CLICK);
		// From here on each hero's cost string rises steeply over the previous one, e.g. 5, 50,
		// 250, 1000, 4000.
		baseHeroes[1] = new HeroBase(2,"Мери Блейн", "50", "5");
		baseHeroes[2] = new HeroBase(3,"Многокопий Озерный", "250", "22");
		baseHeroes[3] = new HeroBase(4,"Головотяп", "1000", "74");
		baseHeroes[4] = new HeroBase(5,"Коварный Анансий", "4000", "245");
		baseHeroes[5] = new HeroBase(6,"Надиван, воин-теоретик", "20000", "976");
		// The strings switch from plain digits to a digits-plus-letter form here. Each form is
		// kept exactly as written and passed as text, so parsing is left to HeroBase.
		baseHeroes[6] = new HeroBase(7,"Леопольд", "100K", "3725");
		baseHeroes[7] = new HeroBase(8,"Флейма, элементалист", "400K", "10859");
		baseHeroes[8] = new HeroBase(9,"Леденец", "2500K", "47143");
		baseHeroes[9] = new HeroBase(10,"Любознательный Силач", "15M", "186K");
		baseHeroes[10] = new HeroBase(11,"Плагия", "100M", "782K");
		baseHeroes[11] = new HeroBase(12,"Парадоксий", "800M", "3721K");
		baseHeroes[12] = new HeroBase(13,"Тор", "6500M", "17010K");
		baseHeroes[13] = new HeroBase(14,"Бруталик", "50B", "69480K");
		baseHeroes[14] = new HeroBase(15,"Амурия", "450B", "460M");
		baseHeroes[15] = new HeroBase(16,"Магпай Златолапка", "4T", "3017M");
		baseHeroes[16] = new HeroBase(17,"Ледоруб", "36T", "20009M");
		baseHeroes[17] = new HeroBase(18,"Сэр Грей", "320T", "131B");
		baseHeroes[18] = new HeroBase(19,"Фаер Ман", "2700T", "814B");
		baseHeroes[19] = new HeroBase(20,"Элли Лучница", "24q", "5335B");
		baseHeroes[20] = new HeroBase(21,"Хамстерсерк, демон страсти", "300q", "49143B");
		baseHeroes[21] = new HeroBase(22,"Азазаз, Тёмный Тролль", "9Q", "1086T");
		baseHeroes[22] = new HeroBase(23,"Виагрисса, демон страсти", "350Q", "31124T");
		baseHeroes[23] = new HeroBase(24,"Аква Виктория", "14s", "917q");
		baseHeroes[24] = new HeroBase(25,"Анжела", "4199s", "202Q");
		// Last slot, index 25 with id 26; it must match HEROES_COUNT for the array to be fully
		// filled.
		baseHeroes[25] = new HeroBase(26,"Палладий", "2100S", "74698Q");
		
		// The 26 image ids are a permutation of 1 through 26: each value appears exactly once.
		// They do not follow hero order, so an image id cannot be derived from the hero id.
		baseHeroes[0].setImageId(1);
		baseHeroes[1].setImageId(2);
		// Example of the mismatch: hero id 3 gets image 9, while hero ids 1 and 2 happen to get
		// images 1 and 2.
		baseHeroes[2].setImageId(9);
		baseHeroes[3].setImageId(7);
		baseHeroes[4].setImageId(8);
		baseHeroes[5].setImageId(20);
		baseHeroes[6].setImageId(16);
		baseHeroes[7].setImageId(23);
		baseHeroes[8].setImageId(24);
		baseHeroes[9].setImageId(4);
		baseHeroes[10].setImageId(6);
		baseHeroes[11].setImageId(12);
		baseHeroes[12].setImageId(3);
		baseHeroes[13].setImageId(5);
		baseHeroes[14].setImageId(18);
		baseHeroes[15].setImageId(10);
		baseHeroes[16].setImageId(14);
		baseHeroes[17].setImageId(13);
		baseHeroes[18].setImageId(15);
		baseHeroes[19].setImageId(17);
		baseHeroes[20].setImageId(11);
		baseHeroes[21].setImageId(25);
		baseHeroes[22].setImageId(21);
		baseHeroes[23].setImageId(22);
		baseHeroes[24].setImageId(19);
		// Hero id 26 is one of the few whose image id equals its hero id.
		baseHeroes[25].setImageId(26);
		

		
		// Exactly one phrase is set per hero, in index order 0 through 25, so no hero is left
		// without a phrase.
		baseHeroes[0].setPhrase("Я буду Вашей правой рукой! Ну, ладно, пальцем...");
		baseHeroes[1].setPhrase("Эй, хочешь немного магии?");
		baseHeroes[2].setPhrase("Я не коплю копья, я их щедро раздаю.");
		baseHeroes[3].setPhrase("Не теряйте голову раньше времени!");
		baseHeroes[4].setPhrase("Я подкрался к Янусу сзади, но меня ждал сюрприз...");
		baseHeroes[5].setPhrase("Ну кто так сражается?! Внимание, я объясню как правильно.");
		baseHeroes[6].setPhrase("Выходи на бой, подлый трус!");
		baseHeroes[7].setPhrase("Ну что, зажжем?");
		baseHeroes[8].setPhrase("Добавим в бой немного фруктового льда.");
		baseHeroes[9].setPhrase("А что такое ум? А зачем он?");
		baseHeroes[10].setPhrase("О, это будет чумовая вечеринка!");
		baseHeroes[11].setPhrase("Вы не верите в мою магию, но вот в чем парадокс…");
		baseHeroes[12].setPhrase("Что значит - 'В кино ты смотрелся иначе?!'");
		baseHeroes[13].setPhrase("А есть в этом смысл? А если найду?");
		baseHeroes[14].setPhrase("Я воспламеняю сердца! В прямом смысле.");
		baseHeroes[15].setPhrase("Какие такие блестящие камушки? Не было!");
		baseHeroes[16].setPhrase("Я сохраняю ледяное спокойствие.");
		baseHeroes[17].setPhrase("Очередная Великая Битва. Ох, эти серые будни!");
		baseHeroes[18].setPhrase("Не огонь создал из меня героя. Я создал огонь.");
		baseHeroes[19].setPhrase("Иногда сложно попасть в Канзас. В остальное - легко!");
		baseHeroes[20].setPhrase("Бойся ярости хомяка!");
		baseHeroes[21].setPhrase("Ты мне угрожаешь? Это же смешно!");
		baseHeroes[22].setPhrase("Душа? Нет, меня интересует совсем другое.");
		baseHeroes[23].setPhrase("Кое-кому не помешает головомойка!");
		baseHeroes[24].setPhrase("Не испытывайте мое ангельское терпение!");
		// The last phrase goes to index 25; a new hero needs a matching line here as well as in
		// the other passes.
		baseHeroes[25].setPhrase("Пора наносить пользу и причинять добро!");


		// Shared description texts for DAMAGE upgrades. DPS100 pairs with value 2, DPS125 with
		// 2.25f and DPS150 with 2.5f throughout the table.
		String DPS100 = "Увеличивает DPS персонажа на 100%.";
		String DPS125 = "Увеличивает DPS персонажа на 125%.";
		String DPS150 = "Увеличивает DPS персонажа на 150%.";
		
		// Argument layout used by every UpgradeBase below. First comes an ordinal starting at 1
		// and rising by one per upgrade of this hero. Next is the owning hero's id, then a third
		// number, then the type and its value. After that comes a number that rises with each
		// upgrade of the same hero (10, 25, 50, ...), then a ClickSum cost, a name and a
		// description.
		baseHeroes[0].addUpgrade(new UpgradeBase(1, 1, 14, UpgradeType.DAMAGE, 2, 10,   new ClickSum("100"), "Удар новичка",
				"Увеличение клик-урона персонажа на 100% (вдвое)"));
		// UNLOCK_SKILL entries carry values 1 through 9. Each value is used once, and they rise in
		// the order they appear down the table: this is 1, hero id 3 has 2, and so on up to 9 for
		// hero id 24.
		baseHeroes[0].addUpgrade(new UpgradeBase(2, 1, 4, UpgradeType.UNLOCK_SKILL, 1, 25,     new ClickSum("250"),"Верный палец",
				"Открывает умение 'Верный палец'."));
		baseHeroes[0].addUpgrade(new UpgradeBase(3, 1, 15, UpgradeType.DAMAGE, 2, 50,    new ClickSum("1K"),"Удар ученика",
				"Увеличение клик-урона персонажа на 100% (вдвое)"));
		baseHeroes[0].addUpgrade(new UpgradeBase(4, 1, 16, UpgradeType.DAMAGE, 2,  75,    new ClickSum("8K"),"Тренированный удар",
				"Увеличение клик-урона персонажа на 100% (вдвое)"));
		// The value scale differs by type. The descriptions read a DAMAGE value of 2 as +100% and
		// 2.5f as +150%, so here it acts as a multiplier on the current damage.
		baseHeroes[0].addUpgrade(new UpgradeBase(5, 1, 14, UpgradeType.DAMAGE, 2.5f, 100,   new ClickSum("80K"),"Удар бойца",
				"Увеличение клик-урона персонажа на 150%"));
		baseHeroes[0].addUpgrade(new UpgradeBase(6, 1, 15, UpgradeType.DAMAGE, 3, 125,   new ClickSum("400K"),"Удар профессионала",
				"Увеличение клик-урона персонажа на 150%"));
		baseHeroes[0].addUpgrade(new UpgradeBase(7, 1, 16, UpgradeType.DAMAGE, 3.5f,150,    new ClickSum("4M"),"Удар мастера",
				"Увеличение клик-урона персонажа на 250%"));
		

		// The second argument switches to 2 because this list belongs to hero id 2. Its first
		// cost, 500, is ten times that hero's base cost of 50.
		baseHeroes[1].addUpgrade(new UpgradeBase(1, 2, 25, UpgradeType.DAMAGE, 2, 10,    new ClickSum("500"),"Деревенская магия", DPS100));
		// Costs within a series grow by a fixed pattern: 500 times 2.5 gives 1250. Then times 4
		// gives 5K and times 8 gives 40K, and other heroes repeat the same steps from their own
		// first cost.
		baseHeroes[1].addUpgrade(new UpgradeBase(2, 2, 24, UpgradeType.DAMAGE, 2, 25,  new ClickSum("1250"),"Уличная магия", DPS100));
		baseHeroes[1].addUpgrade(new UpgradeBase(3, 2, 25, UpgradeType.DAMAGE, 2, 50,    new ClickSum("5K"),"Дворцовая магия", DPS100));
		baseHeroes[1].addUpgrade(new UpgradeBase(4, 2, 24, UpgradeType.DAMAGE, 2.5f,  75,   new ClickSum("40K"),"Академическая магия", DPS150));
		// For CLICK_BY_TOTAL_DPS the value is a fraction rather than a multiplier: 0.005f is the
		// 0.5% of total DPS that the description promises.
		baseHeroes[1].addUpgrade(new UpgradeBase(5, 2, 22, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f,  100, new ClickSum("400K"),"Магия поддержки",
				"Увеличивает клик-урон на 0,5% от общего DPS."));

		baseHeroes[2].addUpgrade(new UpgradeBase(1, 3, 14, UpgradeType.DAMAGE, 2, 10,   new ClickSum("2500"),"Тычки копий", DPS100));
		baseHeroes[2].addUpgrade(new UpgradeBase(2, 3, 15, UpgradeType.DAMAGE, 2, 25,   new ClickSum("6250"),"Копейный выпад", DPS100));
		baseHeroes[2].addUpgrade(new UpgradeBase(3, 3, 14, UpgradeType.DAMAGE, 2,  50,   new ClickSum("25K"),"Бросок копья", DPS100));
		// Second skill unlock in table order; this one sits fourth among hero id 3's upgrades
		// rather than last.
		baseHeroes[2].addUpgrade(new UpgradeBase(4, 3,  6, UpgradeType.UNLOCK_SKILL, 2,   75,    new ClickSum("200K"),"Удар карпом",
				"Открывает умение 'Удар карпом'."));
		baseHeroes[2].addUpgrade(new UpgradeBase(5, 3, 17, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f,  100,    new ClickSum("2M"),"Стена копий",
				"Увеличивает клик-урон на 0,5% от общего DPS."));
		baseHeroes[2].addUpgrade(new UpgradeBase(6, 3, 16, UpgradeType.DAMAGE, 2.5f,  125,   new ClickSum("10M"),"Копейный таран", DPS150));
	
		// This hero's four upgrades all pass 0 as the third argument. Like the others, the list
		// stops at the 75 step.
		baseHeroes[3].addUpgrade(new UpgradeBase(1, 4,  0, UpgradeType.DAMAGE, 2, 10,   new ClickSum("10K"),"Воспитание", DPS100));
		baseHeroes[3].addUpgrade(new UpgradeBase(2, 4,  0, UpgradeType.DAMAGE, 2, 25,   new ClickSum("25K"),"Наказание", DPS100));
		baseHeroes[3].addUpgrade(new UpgradeBase(3, 4,  0, UpgradeType.DAMAGE, 2,  50,  new ClickSum("100K"),"Неодобрение", DPS100));
		baseHeroes[3].addUpgrade(new UpgradeBase(4, 4,  0, UpgradeType.DAMAGE, 2.5f,  75,   new ClickSum("800K"),"Работа на дом", DPS150));

		baseHeroes[4].addUpgrade(new UpgradeBase(1, 5, 15, UpgradeType.DAMAGE, 2,  10,   new ClickSum("40K"),"Неожиданный удар", DPS100));
		baseHeroes[4].addUpgrade(new UpgradeBase(2, 5, 14, UpgradeType.DAMAGE, 2,  25,  new ClickSum("100K"),"Удар в спину", DPS100));
		baseHeroes[4].addUpgrade(new UpgradeBase(3, 5, 15, UpgradeType.DAMAGE, 2,  50,  new ClickSum("400K"),"Подлый удар", DPS100));
		// DPS_OF_ALL_HEROES uses a multiplier: 1.25f matches the description's +25% for every
		// hero.
		baseHeroes[4].addUpgrade(new UpgradeBase(4, 5, 12, UpgradeType.DPS_OF_ALL_HEROES, 1.25f,  75,   new ClickSum("3200K"),"Обходные пути",
				"Увеличивает DPS всех героев на 25%."));
		baseHeroes[4].addUpgrade(new UpgradeBase(5, 5, 15, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f,  100,   new ClickSum("32M"),"Ядовитый клинок",
				"Увеличивает клик-урон на 0,5% от общего DPS."));

		// This hero has four DPS_OF_ALL_HEROES upgrades in a row, each 1.2f, followed by one
		// CLICK_BY_TOTAL_DPS upgrade.
		baseHeroes[5].addUpgrade(new UpgradeBase(1, 6, 14, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 10,    new ClickSum("200K"),"Умный вид",
				"Увеличивает DPS всех героев на 20%."));
		baseHeroes[5].addUpgrade(new UpgradeBase(2, 6, 15, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 25,    new ClickSum("500K"),"Снисходительная речь",
				"Увеличивает DPS всех героев на 20%."));
		baseHeroes[5].addUpgrade(new UpgradeBase(3, 6, 16, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 50,     new ClickSum("2M"),"Поверхностные знания",
				"Увеличивает DPS всех героев на 20%."));
		baseHeroes[5].addUpgrade(new UpgradeBase(4, 6, 17, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 75,    new ClickSum("16M"),"Учебник истории",
				"Увеличивает DPS всех героев на 20%."));
		baseHeroes[5].addUpgrade(new UpgradeBase(5, 6, 16, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f,  100,  new ClickSum("160M"),"Попытка практики",
				"Увеличивает клик-урон на 0,5% от общего DPS."));
		
		
		baseHeroes[6].addUpgrade(new UpgradeBase(1, 7, 20, UpgradeType.DAMAGE, 2, 10,    new ClickSum("1M"), "Ворчание", DPS100));
		baseHeroes[6].addUpgrade(new UpgradeBase(2, 7, 15, UpgradeType.DAMAGE, 2, 25,  new ClickSum("2500K"),"Выпущеные когти", DPS100));
		baseHeroes[6].addUpgrade(new UpgradeBase(3, 7, 19, UpgradeType.DAMAGE, 2, 50,  new ClickSum("10M"), "Раздражение", DPS100));
		baseHeroes[6].addUpgrade(new UpgradeBase(4, 7, 18, UpgradeType.DAMAGE, 2.5f, 75,   new ClickSum("80M"),"В клочья", DPS150));

		baseHeroes[7].addUpgrade(new UpgradeBase(1, 8, 23, UpgradeType.DAMAGE, 2, 10,   new ClickSum("4M"), "Искры", DPS100));
		baseHeroes[7].addUpgrade(new UpgradeBase(2, 8, 21, UpgradeType.DAMAGE, 2, 25,  new ClickSum("10M"), "Угли", DPS100));
		baseHeroes[7].addUpgrade(new UpgradeBase(3, 8, 19, UpgradeType.DAMAGE, 2, 50,  new ClickSum("40M"), "Пожар", DPS100));
		baseHeroes[7].addUpgrade(new UpgradeBase(4, 8, 26, UpgradeType.DPS_OF_ALL_HEROES, 1.25f,75, new ClickSum("320M"), "Бушующее пламя",
		"Увеличивает DPS всех героев на 25%."));

		baseHeroes[8].addUpgrade(new UpgradeBase(1, 9, 25, UpgradeType.DAMAGE, 2, 10,  new ClickSum("25M"), "Бросок эскимо", DPS100));
		baseHeroes[8].addUpgrade(new UpgradeBase(2, 9, 11, UpgradeType.DAMAGE, 2,  25, new ClickSum("62500K"), "Ледяной удар", DPS100));
		baseHeroes[8].addUpgrade(new UpgradeBase(3, 9, 23, UpgradeType.DAMAGE, 2, 50,  new ClickSum("250M"), "Гололед", DPS100));
		baseHeroes[8].addUpgrade(new UpgradeBase(4, 9,  9, UpgradeType.DAMAGE, 2.5f, 75,   new ClickSum("2B"), "Ледяное зеркало", DPS150));

		// CRITICAL_CHANCE values are fractions: 0.03f corresponds to the 3% stated in the
		// description.
		baseHeroes[9].addUpgrade(new UpgradeBase(1, 10, 4, UpgradeType.CRITICAL_CHANCE, 0.03f, 10, new ClickSum("150M"),"Ой, сломалось!",
				"Увеличивает шанс супер-удара на 3%"));
		// Multiplier 2.25f is paired with DPS125, i.e. +125% rather than doubling.
		baseHeroes[9].addUpgrade(new UpgradeBase(2, 10, 14,UpgradeType.DAMAGE, 2.25f, 25,   new ClickSum("375M"),"Размах руки", DPS125));
		baseHeroes[9].addUpgrade(new UpgradeBase(3, 10, 16,UpgradeType.DAMAGE, 2.25f, 50,   new ClickSum("1500M"),"Раззуд плеча", DPS125));
		// CRITICAL_DAMAGE passes 5, which the description presents as adding 5 to the multiplier
		// rather than scaling it.
		baseHeroes[9].addUpgrade(new UpgradeBase(4, 10, 18,UpgradeType.CRITICAL_DAMAGE,5, 75,  new ClickSum("12B"),"Разгуляй",
				"Увеличивает множитель супер-удара на 5"));
		// Third skill unlock, value 3, at this hero's 100 step.
		baseHeroes[9].addUpgrade(new UpgradeBase(5, 10,  1,UpgradeType.UNLOCK_SKILL, 3, 100, new ClickSum("120B"),"Улыбка удачи",
				"Открывает умение 'Улыбка удачи')"));

		baseHeroes[10].addUpgrade(new UpgradeBase(1, 11, 11, UpgradeType.DAMAGE, 2,  10,  new ClickSum("1B"), "Недомогание", DPS100));
		baseHeroes[10].addUpgrade(new UpgradeBase(2, 11, 25, UpgradeType.DAMAGE, 2,  25,  new ClickSum("2500M"), "Болезнь", DPS100));
		baseHeroes[10].addUpgrade(new UpgradeBase(3, 11, 26, UpgradeType.DAMAGE, 2,  50, new ClickSum("10B"), "Эпидемия", DPS100));
		baseHeroes[10].addUpgrade(new UpgradeBase(4, 11,  7, UpgradeType.DAMAGE, 2.5f, 75,   new ClickSum("80B"), "Пандемия", DPS150));

		baseHeroes[11].addUpgrade(new UpgradeBase(1, 12, 12, UpgradeType.DAMAGE,  2,  10,  new ClickSum("8B"), "Черепашья скорость", DPS100));
		baseHeroes[11].addUpgrade(new UpgradeBase(2, 12, 14, UpgradeType.DAMAGE, 2,  25,  new ClickSum("20B"), "Критская правда", DPS100));
		baseHeroes[11].addUpgrade(new UpgradeBase(3, 12, 20, UpgradeType.DAMAGE, 2,  50,  new ClickSum("80B"), "Буриданов выбор", DPS100));
		baseHeroes[11].addUpgrade(new UpgradeBase(4, 12, 15, UpgradeType.DAMAGE, 2.5f, 75,   new ClickSum("640B"), "Бритва Рассела", DPS150));
		baseHeroes[11].addUpgrade(new UpgradeBase(5, 12, 25, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f, 100,   new ClickSum("6400B"), "Теория невероятности",
				"Увеличивает клик-урон на 0,5% от общего DPS."));

		baseHeroes[12].addUpgrade(new UpgradeBase(1, 13,  1, UpgradeType.DAMAGE, 2,  10,  new ClickSum("65B"), "Радужный мост", DPS100));
		baseHeroes[12].addUpgrade(new UpgradeBase(2, 13, 11, UpgradeType.DAMAGE, 2,  25,  new ClickSum("162B"), "Инистые великаны", DPS100));
		baseHeroes[12].addUpgrade(new UpgradeBase(3, 13, 26, UpgradeType.DAMAGE, 2, 50,  new ClickSum("650B"), "Скрип и скрежет", DPS100));
		baseHeroes[12].addUpgrade(new UpgradeBase(4, 13, 14, UpgradeType.DAMAGE, 2.5f, 75,  new ClickSum("5200B"), "Бросок Мьёльнира", DPS150));
		// A second CRITICAL_CHANCE source at 0.03f; hero ids 10, 16 and 17 also carry one.
		baseHeroes[12].addUpgrade(new UpgradeBase(5, 13, 15, UpgradeType.CRITICAL_CHANCE, 0.03f,  100, new ClickSum("52T"),"Громовой клич",
				"Увеличивает шанс супер-удара на 3%"));

		baseHeroes[13].addUpgrade(new UpgradeBase(1, 14, 7, UpgradeType.DPS_OF_ALL_HEROES, 1.25f,  10, new ClickSum("500B"),"Атас!",
				"Увеличивает DPS всех героев на 25%."));
		baseHeroes[13].addUpgrade(new UpgradeBase(2, 14, 9, UpgradeType.DAMAGE, 2,  25,     new ClickSum("1250B"),"Жаренные зерна", DPS100));
		baseHeroes[13].addUpgrade(new UpgradeBase(3, 14, 12, UpgradeType.DAMAGE, 2, 50,      new ClickSum("5T"), "Боевой присяд", DPS100));
		baseHeroes[13].addUpgrade(new UpgradeBase(4, 14, 16, UpgradeType.DAMAGE, 2.5f,  75,   new ClickSum("40T"),"Весомый аргумент", DPS150));
		// Fourth skill unlock in table order, value 4.
		baseHeroes[13].addUpgrade(new UpgradeBase(5, 14,  8, UpgradeType.UNLOCK_SKILL, 4,  100,  new ClickSum("400T"),"Вытрясающая убедительность",
				"Открывает умение 'Вытрясающая убедительность'"));

		baseHeroes[14].addUpgrade(new UpgradeBase(1, 15, 17, UpgradeType.DAMAGE, 2,  10,    new ClickSum("4500B"),"Ливень стрел", DPS100));
		baseHeroes[14].addUpgrade(new UpgradeBase(2, 15, 21, UpgradeType.DAMAGE, 2,  25,  new ClickSum("11250B"),"Огненный шар", DPS100));
		baseHeroes[14].addUpgrade(new UpgradeBase(3, 15, 19, UpgradeType.DAMAGE, 2,  50,   new ClickSum("45T"),"Горячий привет", DPS100));
		baseHeroes[14].addUpgrade(new UpgradeBase(4, 15, 22, UpgradeType.DAMAGE,  2.5f, 75,  new ClickSum("360T"),"Громовые стрелы", DPS150));
		baseHeroes[14].addUpgrade(new UpgradeBase(5, 15, 18, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f, 100,   new ClickSum("3600T"),"Небольшая помощь",
				"Увеличивает клик-урон на 0,5% от общего DPS."));

		// GOLD_FOUND values are multipliers like the DPS types: 1.25f for +25% and, two lines
		// down, 1.5f for +50%.
		baseHeroes[15].addUpgrade(new UpgradeBase(1, 16,  9, UpgradeType.GOLD_FOUND, 1.25f, 10,    new ClickSum("40T"),"Наметанный глаз",
				"Увеличивает найденное золото на 25%."));
		baseHeroes[15].addUpgrade(new UpgradeBase(2, 16, 22, UpgradeType.GOLD_FOUND, 1.25f, 25,  new ClickSum("100T"),"Золотой блеск",
				"Увеличивает найденное золото на 25%."));
		baseHeroes[15].addUpgrade(new UpgradeBase(3, 16,  3, UpgradeType.GOLD_FOUND, 1.25f, 50,   new ClickSum("400T"),"Время - деньги",
				"Увеличивает найденное золото на 25%."));
		baseHeroes[15].addUpgrade(new UpgradeBase(4, 16,  1, UpgradeType.GOLD_FOUND, 1.5f,  75,   new ClickSum("3200T"),"Клад леприконов",
				"Увеличивает найденное золото на 50%."));
		// Passes an empty name; only the description carries the skill's title for this entry.
		baseHeroes[15].addUpgrade(new UpgradeBase(5, 16,  5, UpgradeType.UNLOCK_SKILL, 5,  100,     new ClickSum("32q"),"",
				"Открывает умение 'Ловкость и внимательность'"));
		// This hero's list runs to a sixth upgrade at the 125 step, like hero ids 1 and 3.
		baseHeroes[15].addUpgrade(new UpgradeBase(6, 16, 10, UpgradeType.CRITICAL_CHANCE, 0.03f, 125, new ClickSum("160q"),"Подарок врагу",
				"Увеличивает шанс супер-удара на 3%"));

		
		baseHeroes[16].addUpgrade(new UpgradeBase(1, 17, 11, UpgradeType.DAMAGE, 2,  10,   new ClickSum("360T"),"Страж холода  ", DPS100));
		baseHeroes[16].addUpgrade(new UpgradeBase(2, 17, 15, UpgradeType.DAMAGE, 2,  25,   new ClickSum("900T"),"Морозный клинок", DPS100));
		baseHeroes[16].addUpgrade(new UpgradeBase(3, 17, 23, UpgradeType.DAMAGE, 2, 50,   new ClickSum("3600T"),"Холодный взрыв", DPS100));
		baseHeroes[16].addUpgrade(new UpgradeBase(4, 17,  9, UpgradeType.DAMAGE, 2.5f, 75,   new ClickSum("28800T"),"Ледяной град", DPS150));
		baseHeroes[16].addUpgrade(new UpgradeBase(5, 17,  7, UpgradeType.CRITICAL_CHANCE, 0.03f, 100,   new ClickSum("288q"),"Охота на Льва",
				"Увеличивает шанс супер-удара на 3%"));
		
		baseHeroes[17].addUpgrade(new UpgradeBase(1, 18, 15, UpgradeType.DAMAGE, 2.25f, 10,   new ClickSum("3200T"),"Оружие по руке", DPS125));
		baseHeroes[17].addUpgrade(new UpgradeBase(2, 18, 14, UpgradeType.DAMAGE, 2.25f, 25,   new ClickSum("8q"),"Привычка к битве", DPS125));
		baseHeroes[17].addUpgrade(new UpgradeBase(3, 18, 16, UpgradeType.DAMAGE, 2.25f, 50,    new ClickSum("32q"),"Навык ветерана", DPS125));
		// Unlock value 6 comes at the 75 step, ending this hero's list of four.
		baseHeroes[17].addUpgrade(new UpgradeBase(4, 18,  7, UpgradeType.UNLOCK_SKILL, 6, 75,   new ClickSum("256q"),"Знамена победителя",
				"Открывает умение 'Знамена Победителя'."));

		baseHeroes[18].addUpgrade(new UpgradeBase(1, 19,  4, UpgradeType.DAMAGE, 2,  10,  new ClickSum("27q"),"Огненное касание", DPS100));
		baseHeroes[18].addUpgrade(new UpgradeBase(2, 19, 26, UpgradeType.DAMAGE, 2,  25,  new ClickSum("67500T"),"Пламенный взгляд", DPS100));
		baseHeroes[18].addUpgrade(new UpgradeBase(3, 19, 19, UpgradeType.DAMAGE, 2, 50,   new ClickSum("270q"),"Пылающий контур", DPS100));
		baseHeroes[18].addUpgrade(new UpgradeBase(4, 19, 18, UpgradeType.DAMAGE, 2.5f, 75,  new ClickSum("2160q"),"Высокая температура", DPS150));
		
		// Another upgrade with an empty name, followed by two DPS_OF_ALL_HEROES entries at 1.2f.
		baseHeroes[19].addUpgrade(new UpgradeBase(1, 20, 19, UpgradeType.DAMAGE, 2,  10,    new ClickSum("240q"),"", DPS100));
		baseHeroes[19].addUpgrade(new UpgradeBase(2, 20, 15, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 25,   new ClickSum("600q"),"Стальное сердце",
				"Увеличивает DPS всех героев на 20%."));
		baseHeroes[19].addUpgrade(new UpgradeBase(3, 20, 17, UpgradeType.DPS_OF_ALL_HEROES, 1.2f, 50,   new ClickSum("2400q"),"Острый ум",
				"Увеличивает DPS всех героев на 20%."));
		
		baseHeroes[20].addUpgrade(new UpgradeBase(1, 21, 15, UpgradeType.DAMAGE, 2,  10,    new ClickSum("3Q"),"Опасное пробуждение", DPS100));
		baseHeroes[20].addUpgrade(new UpgradeBase(2, 21,  6, UpgradeType.DAMAGE, 2,  25,   new ClickSum("7500q"),"Отстоять запасы", DPS100));
		baseHeroes[20].addUpgrade(new UpgradeBase(3, 21, 16, UpgradeType.DAMAGE, 2,  50,   new ClickSum("30Q"),"Дубина гнева", DPS100));
		// A smaller all-heroes bonus: 1.1f pairs with the +10% description.
		baseHeroes[20].addUpgrade(new UpgradeBase(4, 21, 26, UpgradeType.DPS_OF_ALL_HEROES, 1.1f, 75,   new ClickSum("240Q"),"Воодушевляющий образ",
				"Увеличивает DPS всех героев на 10%."));
		baseHeroes[20].addUpgrade(new UpgradeBase(5, 21, 10, UpgradeType.UNLOCK_SKILL, 7, 100,   new ClickSum("2400Q"),"Взрыв ярости",
				"Открывает умение 'Взрыв ярости'."));
		
		baseHeroes[21].addUpgrade(new UpgradeBase(1, 22, 19, UpgradeType.DAMAGE, 2, 10,     new ClickSum("90Q"),"Тыловой поджог", DPS100));
		baseHeroes[21].addUpgrade(new UpgradeBase(2, 22, 16, UpgradeType.DAMAGE, 2, 25,     new ClickSum("225Q"),"Трофейный молот", DPS100));
		baseHeroes[21].addUpgrade(new UpgradeBase(3, 22, 21, UpgradeType.DAMAGE, 2, 50,     new ClickSum("900Q"),"Выход на орбиту", DPS100));
		// The rising step number jumps from 50 to 100 here, skipping 75, so the steps are not
		// evenly spaced for every hero.
		baseHeroes[21].addUpgrade(new UpgradeBase(4, 22, 18, UpgradeType.DAMAGE, 2, 100,      new ClickSum("7200Q"),"Орбитальный взрыв", DPS100));

		// Hero id 23's DAMAGE upgrades all have empty names and 0 as the third argument; the skill
		// unlock below is the only named entry.
		baseHeroes[22].addUpgrade(new UpgradeBase(1, 23,  0, UpgradeType.DAMAGE, 2,  10,     new ClickSum("3500Q"), "", DPS100));
		baseHeroes[22].addUpgrade(new UpgradeBase(2, 23,  0, UpgradeType.DAMAGE, 2,  25,     new ClickSum("8750Q"), "", DPS100));
		baseHeroes[22].addUpgrade(new UpgradeBase(3, 23,  0, UpgradeType.DAMAGE, 2,  50,     new ClickSum("35s"), "", DPS100));
			
		// Unlock value 8 sits between ordinals 3 and 5, so skill unlocks need not be a hero's
		// final upgrade.
		baseHeroes[22].addUpgrade(new UpgradeBase(4, 23,  2, UpgradeType.UNLOCK_SKILL, 8,  100,     new ClickSum("280s"),"Лекарственная стимуляция",
				"Открывает умение 'Лекарственная стимуляция'."));

		// Ordinal 5 reaches the 125 step without a 75 entry before it.
		baseHeroes[22].addUpgrade(new UpgradeBase(5, 23,  0, UpgradeType.DAMAGE, 2, 125,     new ClickSum("2800s"), "", DPS100));
		
		baseHeroes[23].addUpgrade(new UpgradeBase(1, 24,  0, UpgradeType.DAMAGE, 2,  10,   new ClickSum("140s"), "", DPS100));
		baseHeroes[23].addUpgrade(new UpgradeBase(2, 24,  0, UpgradeType.DPS_OF_ALL_HEROES, 1.1f, 25,   new ClickSum("350s"), "",
				"Увеличивает DPS всех героев на 10%."));
		baseHeroes[23].addUpgrade(new UpgradeBase(3, 24,  0, UpgradeType.DAMAGE, 2, 50,      new ClickSum("1400s"), "", DPS100));
		baseHeroes[23].addUpgrade(new UpgradeBase(4, 24,  0, UpgradeType.DAMAGE, 2, 75,      new ClickSum("11200s"), "", DPS100));
		// Value 9 is the highest UNLOCK_SKILL value in the table and the last unlock listed.
		baseHeroes[23].addUpgrade(new UpgradeBase(5, 24,  3, UpgradeType.UNLOCK_SKILL, 9, 100,    new ClickSum("112S"),"Река времени",
				"Открывает умение 'Река времени'."));
		
		// Hero id 25's list alternates all-heroes bonuses at 1.25f with DAMAGE multipliers of 2.
		baseHeroes[24].addUpgrade(new UpgradeBase(1, 25,   12, UpgradeType.DPS_OF_ALL_HEROES, 1.25f, 10,   new ClickSum("42S"), 
				"Благославение", "Увеличивает DPS всех героев на 25%."));
		baseHeroes[24].addUpgrade(new UpgradeBase(2, 25,   22, UpgradeType.DAMAGE, 2,  25,     new ClickSum("104S"), "Гнев ангела", DPS100));
		baseHeroes[24].addUpgrade(new UpgradeBase(3, 25,   11, UpgradeType.DPS_OF_ALL_HEROES, 1.25f, 50,   new ClickSum("419S"), 
				"Рождественский ангел", "Увеличивает DPS всех героев на 25%."));
		baseHeroes[24].addUpgrade(new UpgradeBase(4, 25,   21, UpgradeType.DAMAGE, 2, 75,      new ClickSum("3359S"), "Звезды с неба", DPS100));
		
		baseHeroes[25].addUpgrade(new UpgradeBase(1, 26,  0, UpgradeType.DAMAGE, 2,  10, 		new ClickSum("21000S"), "", DPS100));
		baseHeroes[25].addUpgrade(new UpgradeBase(2, 26,  0, UpgradeType.DAMAGE, 2,  25,    	new ClickSum("52500S"), "", DPS100));
		// Cost text uses a different letter suffix here from the two entries above; ClickSum
		// receives it unchanged.
		baseHeroes[25].addUpgrade(new UpgradeBase(3, 26,  24, UpgradeType.DPS_OF_ALL_HEROES, 1.25f,50,    new ClickSum("210O"), 
				"7,65-я печать","Увеличивает DPS всех героев на 25%."));
		// Last entry of the table: the same 0.005f CLICK_BY_TOTAL_DPS bonus as on several earlier
		// heroes, at ordinal 4.
		baseHeroes[25].addUpgrade(new UpgradeBase(4, 26,  0, UpgradeType.CLICK_BY_TOTAL_DPS, 0.005f, 75,      new ClickSum("1680O"), "",
				"Увеличивает клик-урон на 0,5% от общего DPS."));
		
	}
	
	/**
	 * Returns the internal array itself, in id order, so changes made through it by a caller alter
	 * this table.
	 */
	public HeroBase[] getBaseHeroes() {
		return baseHeroes;
	}
	
	/**
	 * Looks up by 1-based hero id, the same number passed as each HeroBase's first argument. Id 1
	 * gives the CLICK hero at index 0, and id 26 gives index 25. An id of 0, a negative id or one
	 * above HEROES_COUNT throws ArrayIndexOutOfBoundsException.
	 */
	public HeroBase getBaseHero(int heroId) {
		return baseHeroes[heroId - 1];
	}
}
