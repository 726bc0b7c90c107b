/*
 * Lists the heroes. Each has a numeric id, a sort order and one Upgrade instance as its ability.
 * The name and description template are fetched from LocalizedText by id when the enum
 * initializes. fromId turns a stored id back into a constant. The two description methods fill the
 * template's "{0}" from the ability. Because each constant holds one ability object, other code
 * reads the shared value from it directly, as PityRoller does with DORA and SeededRewardRoller
 * with ATMAN through getMultiplier.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.logic.upgrade.AtmanAbility;
import com.talbevan.clicker.logic.upgrade.BerserkerAbility;
import com.talbevan.clicker.logic.upgrade.ChawedoAbility;
import com.talbevan.clicker.logic.upgrade.CooldownUpgrade;
import com.talbevan.clicker.logic.upgrade.DiscountUpgrade;
import com.talbevan.clicker.logic.upgrade.DoraAbility;
import com.talbevan.clicker.logic.upgrade.DpsUpgrade;
import com.talbevan.clicker.logic.upgrade.EnergonAbility;
import com.talbevan.clicker.logic.upgrade.HecatonchierAbility;
import com.talbevan.clicker.logic.upgrade.KleptosAbility;
import com.talbevan.clicker.logic.upgrade.MammonAbility;
import com.talbevan.clicker.logic.upgrade.MimzeeAbility;
import com.talbevan.clicker.logic.upgrade.MultiplierUpgrade;
import com.talbevan.clicker.logic.upgrade.PlutoAbility;
import com.talbevan.clicker.logic.upgrade.PowerUpgrade;
import com.talbevan.clicker.logic.upgrade.SniperinoAbility;
import com.talbevan.clicker.logic.upgrade.SpeedUpgrade;
import com.talbevan.clicker.logic.upgrade.Upgrade;
import com.talbevan.clicker.text.LocalizedText;

public enum HeroType {

    /**
     * The first number is the id and the second the sort order; neither follows declaration order,
     * so ordinal() is neither of them.
     */
    FRAGSWORTH(19, 24, new DpsUpgrade()),
    MAMMON(8, 16, new MammonAbility()),
    DOGCOG(11, 15, new DiscountUpgrade()),
    MIMZEE(9, 21, new MimzeeAbility()),
    PLUTO(10, 13, new PlutoAbility()),
    ATMAN(13, 3, new AtmanAbility()),
    DORA(14, 2, new DoraAbility()),

    KUMAWAKAMARU(21, 14, new SpeedUpgrade()),
    VAAGUR(20, 19, new CooldownUpgrade()),
    CHRONOS(17, 12, new PowerUpgrade()),
    CHAWEDO(22, 18, new ChawedoAbility()),

    SNIPERINO(25, 28, new SniperinoAbility()),
    BERSERKER(24, 6, new BerserkerAbility()),

    ENERGON(27, 10, new EnergonAbility()),
    KLEPTOS(26, 25, new KleptosAbility()),
    HECATONCHEIR(23, 8, new HecatonchierAbility()),

    BHAAL(15, 26, new MultiplierUpgrade());

    int id;

    int sortOrder;

    Upgrade ability;

    String name;
    String descriptionTemplate;


    /**
     * The localized name and template are read once here, keyed by id, not by the constant's name.
     */
    HeroType(int id, int sortOrder, Upgrade upgrade) {
        this.id = id;
        this.sortOrder = sortOrder;
        this.ability = upgrade;

        name = LocalizedText.getMaskName(id);
        descriptionTemplate = LocalizedText.getMaskDescription(id);
    }


    /**
     * Linear search over all constants; an unknown id returns null, so callers must handle that.
     */
    public static HeroType fromId(int id) {
        for (HeroType ability : values()) {
            if (id == ability.getId()) {
                return ability;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    /**
     * String.replace substitutes every "{0}" in the template with the ability's current bonus
     * text.
     */
    public String getDescription() {
        return descriptionTemplate.replace("{0}", ability.getBonusText());
    }


    /**
     * Same template, filled with the ability's base value as plain text instead of its bonus text.
     */
    public String getDescriptionValue() {
        return descriptionTemplate.replace("{0}", String.valueOf(ability.getBaseValue()));
    }


    public Upgrade getAbility() {
        return ability;
    }


}
