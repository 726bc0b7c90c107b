package com.talbevan.clicker;

import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;

public class PageEventHandler implements GameEventListener {

    @Override
    public void onEvent(GameEvent event) {
        // The invite page opens the friend invite screen and the post page the wall-post screen;
        // other events are ignored.
        if (event == GameEvent.SET_INVITE_FRIENDS_PAGE)
            ScreenManager.showFriendInviteScreen();
        if (event == GameEvent.SET_POST_PAGE)
            ScreenManager.showInviteFriendsScreen();
    }

}
