/*
 * Button that opens a group-join dialog. A white label sits at the top right, and a count label
 * sits left of a coin icon in the bottom right corner. It listens on the EventBus: CURRENT_LEVEL
 * updates the count with the reward text from createGroupJoinReward, and VK_GROUP_JOIN recomputes
 * visibility. The constructor applies both events once before registering, so the state is right
 * before any event arrives.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.Color;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.ui.StyledLabel;
import com.talbevan.clicker.dialog2.GroupJoinDialog;

public class VkGroupButton extends LabeledButton implements GameEventListener{

    private StyledLabel countLabel;
    private HeroIcon coinIcon;

    public VkGroupButton(){
        super(Assets.uiAtlas.findRegion("vk_group_btn"), FontStyle.MEDIUM_30);

        setLabelText(LocalizedText.getText("group"));
        label.setColor(Color.WHITE);
        // The label's right edge sits 7 in from the right side, 25 below the top.
        setLabelPosition(getWidth() - label.getWidth() - 7, getHeight() - 25);

        // The hex string sets the count label's colour.
        countLabel = new StyledLabel(FontStyle.BOLD_36, "FFDE01");
        addActor(countLabel);

        coinIcon = new HeroIcon(Assets.uiAtlas.findRegion("coins"));
        // The coin's right edge is 7 in from the right side, at y = 12.
        coinIcon.setPosition(getWidth() - coinIcon.getWidth() - 7, 12);
        addActor(coinIcon);

        // coinIcon must already exist here, because setCount places the count relative to it.
        onEvent(GameEvent.CURRENT_LEVEL);
        onEvent(GameEvent.VK_GROUP_JOIN);
        // Registered for both events, so the count and visibility keep up with later changes.
        EventBus.addListener(GameEvent.CURRENT_LEVEL, this);
        EventBus.addListener(GameEvent.VK_GROUP_JOIN, this);
    }

    @Override
    protected void onTap() {
        // A new dialog is built for each tap.
        final GroupJoinDialog dialog = new GroupJoinDialog(ScreenManager.getStage());
        dialog.open();
    }

    @Override
    public void onEvent(GameEvent event){
        if(GameEvent.CURRENT_LEVEL == event){
            setCount(VkSessionBase.createGroupJoinReward().getText());
        }else if(GameEvent.VK_GROUP_JOIN == event){
            refreshVisibility();
        }
    }

    public void setCount(CharSequence count){
        // Fitted to a width of 55, then placed so its right edge is 3 left of the coin, at the
        // same y of 12.
        countLabel.setTextFitted(count, 55);
        countLabel.setPosition(coinIcon.getX() - 3 - countLabel.getWidth(),
                12);
    }

    public void refreshVisibility(){
        // Shown only with a VK manager whose session is ready and whose group is not yet joined.
        setVisible(ClickerGame.vkManager != null && ClickerGame.vkManager.isVkSessionReady()
                && !ClickerGame.vkManager.isGroupJoined());
    }
}
