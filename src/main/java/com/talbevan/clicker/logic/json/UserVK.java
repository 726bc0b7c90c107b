/*
 * Holds a user record with id, names, image, a photo, the time of the last invite and a
 * VkUserState. The photo is kept as Base64 text and converted to and from bytes in setPhoto and
 * getPhoto. Equality and hashing use only id, and canInvite allows a new invite once more than one
 * day has passed since lastInvite.
 */
package com.talbevan.clicker.logic.json;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.TimeUtils;
import com.talbevan.clicker.VkUserState;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class UserVK {

	long id;
	String firstName;
	String lastName;
	private String photo;
	String image;
	/**
	 * Zero means never invited: isNew checks for it, and canInvite is then true for any time later
	 * than one day after zero.
	 */
	long lastInvite = 0;
	private String appsType;
	VkUserState state = VkUserState.NONE;

	public UserVK() {
	}

	public UserVK(long id, String firstName, String lastName, String image) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.image = image;
	}

	public boolean canInvite() {
		return canInvite(TimeUtils.millis());
	}

	public boolean canInvite(long from) {
		// The gap must be strictly more than one day. With lastInvite 1000 and from 86401000, the
		// difference is exactly 86400000, so the result is false; one millisecond later it is
		// true.
		return from - lastInvite > TimeUnit.DAYS.toMillis(1);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserVK other = (UserVK) obj;
		// Two users with the same id are equal even if their names, photo or state differ, which
		// matches hashCode.
		return Objects.equals(id, other.id);
	}

	public String getAppsType() {
		return appsType;
	}

	public String getFirstName() {
		return firstName;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public long getLastInvite() {
		return lastInvite;
	}

	public String getLastName() {
		return lastName;
	}

	public byte[] getPhoto() {
		if (photo != null) {
			return Base64Coder.decode(photo);
		}
		return null;
	}

	public VkUserState getState() {
		return state;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	public boolean isNew() {
		return lastInvite == 0;
	}

	public void setAppsType(String appsType) {
		this.appsType = appsType;
	}

	public void setLastInvite(long lastInvite) {
		this.lastInvite = lastInvite;
	}

	public void setPhoto(byte[] bytes) {
		// A null argument clears the photo, so getPhoto then returns null.
		photo = bytes != null ? String.valueOf(Base64Coder.encode(bytes)) : null;
	}

	public void setState(VkUserState state) {
		this.state = state;
	}
}
