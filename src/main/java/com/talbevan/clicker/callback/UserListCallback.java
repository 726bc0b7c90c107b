/*
 * Callback interface that receives a loaded list of users as an Array of UserVK.
 */
package com.talbevan.clicker.callback;

import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.logic.json.UserVK;

public interface UserListCallback {
    public void onUsersLoaded(Array<UserVK> users);
}
