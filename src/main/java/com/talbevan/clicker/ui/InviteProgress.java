/*
 * Progress bar for invites sent, drawn as a filled nine-patch over a 376-pixel track, with a title
 * above it and a "sent/total" count on the bar. onEvent reads the friends data from the game
 * logic's ancients meta on each VK_POST_CHANGE event. The constructor registers for that event and
 * dispatches it at once, so the 100-pixel starting fill is replaced immediately.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

public class InviteProgress extends Group implements GameEventListener {
    private StyledLabel titleLabel;
    private StyledLabel countLabel;
    private Image fillBar;
    private Image backBar;

    public InviteProgress() {
        setSize(376, 80);
        titleLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
        addActor(titleLabel);

        countLabel = new StyledLabel(FontStyle.MEDIUM_45, Color.BLACK);
        addActor(countLabel);

        NinePatch fill = new NinePatch(Assets.gameAtlas.findRegion("progress"), 19, 19, 19, 19);
        NinePatch back = new NinePatch(Assets.gameAtlas.findRegion("progress_back"), 19, 19, 19, 19);
        fillBar = new HeroIcon(fill);
        backBar = new HeroIcon(back);

        // The track is added first so the fill draws on top of it.
        addActor(backBar);
        addActor(fillBar);

        backBar.setSize(376, 39);
        fillBar.setSize(100, 39);

        EventBus.addListener(GameEvent.VK_POST_CHANGE, this);
        EventBus.dispatch(GameEvent.VK_POST_CHANGE);
    }

    @Override
    public void onEvent(GameEvent event) {
        Friends posts = ClickerGame.instance.logic.getAncientsMeta().friends;

        // The fill scales with sent / total: 3 of 10 gives 376 × 3 / 10 = 112.8 pixels.
        float width = backBar.getWidth() * posts.getSend() / posts.postCount;
        fillBar.setWidth(width);
        // Hidden below 38 pixels, the width of the two 19-pixel nine-patch borders.
        fillBar.setVisible(width >= 38);

        titleLabel.setText(LocalizedText.formatText("invitedXFriends", new Object[]{posts.getSend()}));
        // The title is centred on the group and on y = 60, and the count is centred on the track.
        titleLabel.setPosition(getWidth()/2 - titleLabel.getWidth()/2, 60 - titleLabel.getHeight()/2);
        countLabel.setText(posts.getSend() + "/" + posts.postCount);
        countLabel.setPosition(backBar.getWidth()/2 - countLabel.getWidth()/2, backBar.getHeight()/2 - countLabel.getHeight()/2);
    }
}
