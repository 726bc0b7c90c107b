/*
 * Price button that buys an ancient for the slot given as place. Its label shows the gold cost
 * from AncientManager, with a souls icon placed right of the text. A tap checks the current souls
 * and the remaining ancients, then calls AncientManager.purchase; a successful buy is announced
 * with ANCIENTS_RELOAD. refresh sets the enabled state from canBuyWithGold and must be called from
 * outside to keep it current.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.SoulsIcon;

public class AncientsButton extends PriceButton{

    /**
     * Slot index passed unchanged to AncientManager.purchase.
     */
    int place;

    public AncientsButton(int place){
        // The false flag leaves touches free to reach parent actors.
        super(300, 70, LocalizedText.MASK_PUT_ON_FOR.format(AncientManager.getGoldCost()), false);
        this.place = place;

        SoulsIcon soulsIcon = new SoulsIcon();
        addActor(soulsIcon);
        // priceLabel is the centred label from PriceButton, so the icon follows the text's final
        // width.
        soulsIcon.alignRightOf(priceLabel);
    }

    @Override
    protected void onTap() {
        // The checks short-circuit, so purchase runs only when souls are above zero and an ancient
        // is available.
        if(  ClickerGame.instance.logic.getSoulsBonus() > 0 && AncientManager.hasRemaining() &&
            AncientManager.purchase(place, ClickerGame.instance.logic)){
            EventBus.dispatch(GameEvent.ANCIENTS_RELOAD);
        }
    }

    public void refresh(){
        // A missing game instance or logic gives a disabled button rather than an exception.
        setEnabled (ClickerGame.instance != null &&
                ClickerGame.instance.logic != null&&
                AncientManager.canBuyWithGold(ClickerGame.instance.logic));
    }
}
