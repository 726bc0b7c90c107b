package com.talbevan.clicker;

import com.talbevan.clicker.logic.json.UserVK;

import java.util.List;

/**
 * Receives the result of a VK user request; callers override the form they expect.
 */
public class UserListListener {

    /**
     * Each form does nothing by default, so a result in a form that is not overridden is dropped.
     */
    public void onComplete() {
    }

    public void onComplete(UserVK user) {
    }

    public void onComplete(List<UserVK> users) {
    }
}
