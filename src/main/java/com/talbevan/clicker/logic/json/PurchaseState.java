/*
 * Keeps one pending purchase record as JSON in a local file and replays it into
 * ClickerGame.purchaseState on startup. save writes the record over the file; load reads it back
 * only when the purchase state is available and the file exists. It drops the file if the stored
 * androidId does not match the device's (case-insensitive) or if parsing or replay throws.
 * Otherwise it picks one of several start calls from the stored fields; delete removes the file.
 */
package com.talbevan.clicker.logic.json;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.storage.GameStateCodec;

public class PurchaseState {
	String androidId;
	String token;
	String order;
	int heroId;
	int upgradeId;
	int count;
	static String fileName = "p";
	/**
	 * Zero in magicId and goldId is what load reads as no subscription and no gift, so these
	 * defaults matter for records written without them.
	 */
	int magicId = 0;
	int goldId = 0;
	String receipt;

	public PurchaseState() {
	}

	public PurchaseState(String androidId, String token, String order, int heroId, int upgradeId,
			int count, int magicId, int goldId, String receipt) {
		this.androidId = androidId;
		this.token = token;
		this.order = order;
		this.heroId = heroId;
		this.upgradeId = upgradeId;
		this.count = count;
		this.magicId = magicId;
		this.goldId = goldId;
		this.receipt = receipt;
	}

	public static void delete() {
		Gdx.files.local(fileName).delete();
	}

	public static void load() {
		if (!ClickerGame.purchaseState.isAvailable()) {
			return;
		}
		FileHandle saveFile = Gdx.files.local(fileName);
		if (!saveFile.exists()) {
			return;
		}
		try {
			PurchaseState state = GameStateCodec.fromJson(
					PurchaseState.class, saveFile.readString());
			// A record with a null androidId throws here; the catch below then deletes the file.
			if (state.androidId
					.equalsIgnoreCase(ClickerGame.deviceInfo.getAndroidId())) {
				// A receipt takes priority over the id fields: the other values are pushed into
				// setters first, then startPurchase runs and the early return skips the other
				// start calls.
				if (state.getReceipt() != null) {
					ClickerGame.purchaseState.setHeroLevel(state.getHeroId());
					ClickerGame.purchaseState.setCount(state
							.getUpgradeId());
					ClickerGame.purchaseState.setQuantity(state.getMagicId());
					ClickerGame.purchaseState.setAmount(state.getGoldId());
					ClickerGame.purchaseState.startPurchase(
							state.getReceipt(), state.getCount());
					return;
				}
				// A nonzero goldId selects startGift whatever magicId holds; with goldId 0, a
				// nonzero magicId selects startSubscription; for example, goldId 0 and magicId 3
				// call startSubscription with 3, and both zero call startTimedPurchase.
				if (state.getGoldId() == 0) {
					if (state.getMagicId() == 0) {
						ClickerGame.purchaseState.startTimedPurchase(
								state.getToken(), state.getOrder(),
								state.getHeroId(), state.getUpgradeId(),
								state.getCount());
					} else {
						ClickerGame.purchaseState.startSubscription(
								state.getToken(), state.getOrder(),
								state.getMagicId(), state.getCount());
					}
				} else {
					ClickerGame.purchaseState.startGift(
							state.getToken(), state.getOrder(),
							state.getGoldId(), state.getCount());
				}
			} else {
				saveFile.delete();
			}
		} catch (Exception e) {
			// Deleting after any error keeps an unreadable or failing record from being retried on
			// every load.
			Gdx.app.error("Clicker", "Error p file", e);
			saveFile.delete();
		}

	}

	public static void save(String androidId, String token, String order,
			int heroId, int upgradeId, int count, int magicId, int goldId,
			String receipt) {
		PurchaseState state = new PurchaseState(androidId, token, order, heroId,
				upgradeId, count, magicId, goldId, receipt);
		FileHandle saveFile = Gdx.files.local(fileName);
		try {
			// Passing false overwrites the file, so only the most recent record is kept.
			saveFile.writeString(GameStateCodec.toJson(state), false);
		} catch (Exception e) {
			// retry once after a short pause
			try {
				// If the second write also fails, its exception is ignored and the caller gets no
				// sign of the failure.
				Thread.sleep(100);
				saveFile.writeString(GameStateCodec.toJson(state), false);
			} catch (Exception e1) {
			}
		}
	}

	public int getCount() {
		return count;
	}

	public int getGoldId() {
		return goldId;
	}

	public int getHeroId() {
		return heroId;
	}

	public int getMagicId() {
		return magicId;
	}

	public String getOrder() {
		return order;
	}

	public String getReceipt() {
		return receipt;
	}

	public String getToken() {
		return token;
	}

	public int getUpgradeId() {
		return upgradeId;
	}

}
