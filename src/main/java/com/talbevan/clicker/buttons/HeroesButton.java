/*
 * Price button that exchanges gems through AncientManager.buyWithGems. Its label shows the gem
 * cost next to a souls icon. A successful buy notifies the logic listeners with HEROES, dispatches
 * HEROES on the EventBus and then reopens the shop popup. refresh sets the enabled state from
 * canBuyWithGems.
 */
package com.talbevan.clicker.buttons;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.SoulsIcon;
import com.talbevan.clicker.dialog.ShopPopup;

public class HeroesButton extends PriceButton{

    public HeroesButton(){
        // The three-argument constructor consumes touch events, unlike the other price buttons.
        super(300, 70, LocalizedText.MASK_CHANGE_FOR.format(AncientManager.getGemCost()));
        SoulsIcon soulsIcon = new SoulsIcon();
        addActor(soulsIcon);
        soulsIcon.alignRightOf(priceLabel);
    }

    @Override
    protected void onTap() {
        // success simply mirrors the result of buyWithGems; a failed buy leaves everything
        // unchanged.
        boolean success = true;
        if( !AncientManager.buyWithGems(ClickerGame.instance.logic) ){
            success = false;
        }
        if(success){
            // Both event channels are told, so listeners on either the logic or the EventBus see
            // the change.
            ClickerGame.instance.logic.notifyListeners(GameEvent2.HEROES);
            EventBus.dispatch(GameEvent.HEROES);
            ShopPopup.show();
        }
    }

    public void refresh(){
        // A missing game instance or logic gives a disabled button.
        setEnabled (ClickerGame.instance != null &&
                ClickerGame.instance.logic != null&&
                AncientManager.canBuyWithGems(ClickerGame.instance.logic));
    }
}
