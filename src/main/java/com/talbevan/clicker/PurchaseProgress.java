/*
 * A purchase moves through three stages. The billing callback in order records the product, then
 * one of the start methods stores the step and item fields, persists them through PurchaseState
 * and sets saveRequested before starting the server request. reset then clears the request,
 * deletes the saved record and marks the purchase pending, and applyPendingSave reads the step and
 * fields to deliver it. The coin field holds the number of server checks left, which
 * decrementCoins counts down.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.logic.PriceUtils;
import com.talbevan.clicker.logic.json.PurchaseState;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.services.Billing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks one in-progress purchase. The step selects how ClickerGame.applyPendingSave() delivers
 * it: 1 buys a hero, 2 uses magic, 9 unlocks a hero, and anything else buys magic by amount.
 * buy and openNow ask the billing service; a paid order starts the server check.
 */
public class PurchaseProgress {

    /**
     * Server checks a paid order gets before it is given up until the next start.
     */
    static final int CHECKS = 15;

    String purchaseId = null;
    String purchaseToken = null;
    String purchaseSignature = null;
    int heroLevel;
    int purchaseCount;
    int purchaseAmount;
    int coinsReward;
    int purchaseStep;
    int purchaseQuantity;
    /**
     * Set by reset and cleared by applyPendingSave once the purchase has been delivered.
     */
    AtomicBoolean pendingDelivery = new AtomicBoolean(false);
    /**
     * Set by each start method; reset and clearSaveRequest clear it, and pause calls
     * clearSaveRequest.
     */
    AtomicBoolean saveRequested = new AtomicBoolean(false);
    String productId;
    /**
     * Price label of the last paid pack, or null for other products; getCurrency depends on it.
     */
    String price;
    long purchaseTime;

    /**
     * Unlocks a locked skill (a magic timer, 1-based) once paid (step 2).
     */
    public void openNow(int magicIndex) {
        order("magic_" + magicIndex, null, 2, magicIndex, 0);
    }

    /**
     * Buys one upgrade of a hero once paid (step 1).
     */
    public void openNow(int row, int column) {
        order("upgrade_" + row + "_" + column, null, 1, row, column);
    }

    /**
     * Buys a gold or magic pack (PriceUtils ids 1-6) once paid; the id is the gift tier.
     */
    public void buy(int packId) {
        order("pack_" + packId, PriceUtils.getPriceLabel(packId), 0, packId, 0);
    }

    /**
     * onPaid stores the product, label and payment time, then picks a start method by step,
     * passing CHECKS as the coin count. For example, buy(3) reaches startGift with tier 3, which
     * sets step 5, amount 3 and coins 15. A cancelled payment changes nothing.
     */
    private void order(final String product, final String label, final int step, final int id, final int count) {
        Billing.purchase(product, new Billing.PurchaseListener() {
            @Override
            public void onPaid(String orderId, String token, long time) {
                productId = product;
                price = label;
                purchaseTime = time;
                if (step == 1) {
                    startTimedPurchase(orderId, token, id, count, CHECKS);
                } else if (step == 2) {
                    startSubscription(orderId, token, id, CHECKS);
                } else {
                    startGift(orderId, token, id, CHECKS);
                }
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    /**
     * Sets only the signature and coins, and keeps whatever step and item fields are already
     * stored.
     */
    public void startPurchase(String signature, final int coins) {
        setSignature(signature);
        setSaveRequested(true);
        setCoins(coins);
        persist();
        ServerClient.startMainRequest();
    }

    /**
     * Zeroes count, amount and quantity, so the persisted record carries only the hero level for
     * step 9.
     */
    public void startBundlePurchase(String purchaseId, String purchaseToken, int heroLevel, final int coins) {
        setStep(9);
        setHeroLevel(heroLevel);
        setCount(0);
        setAmount(0);
        setQuantity(0);
        setPurchaseId(purchaseId);
        setPurchaseToken(purchaseToken);
        setCoins(coins);
        persist();
        setSaveRequested(true);
        ServerClient.startMainRequest();
    }

    /**
     * Leaves amount and quantity as they were and sets only hero level and count for step 1.
     */
    public void startTimedPurchase(String purchaseId, String purchaseToken, int heroLevel, int count, final int coins) {
        setStep(1);
        setHeroLevel(heroLevel);
        setCount(count);
        setPurchaseId(purchaseId);
        setPurchaseToken(purchaseToken);
        setCoins(coins);
        persist();
        setSaveRequested(true);
        ServerClient.startMainRequest();
    }

    public void setPending(boolean value) {
        pendingDelivery.set(value);
    }

    public boolean canPurchase() {
        return Billing.isAvailable();
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * The first argument is stored as the purchase id, not the signature; day becomes the quantity
     * that step 2 passes to useMagic.
     */
    public void startSubscription(String signature, String purchaseToken, int day, final int coins) {
        setStep(2);
        setPurchaseId(signature);
        setPurchaseToken(purchaseToken);
        setQuantity(day);
        setCoins(coins);
        persist();
        setSaveRequested(true);
        ServerClient.startMainRequest();
    }

    public void setSaveRequested(boolean value) {
        this.saveRequested.set(value);
    }

    public boolean isAvailable() {
        return Billing.isAvailable();
    }

    /**
     * True while a paid order waits for the server's confirmation.
     */
    public boolean isBlocked() {
        return isSaveRequested();
    }


    public void setSignature(String purchaseSignature) {
        this.purchaseSignature = purchaseSignature;
    }


    /**
     * The tier argument is both mapped into the step and stored as the amount; the amount argument
     * becomes the coin count.
     */
    public void startGift(String giftId, String purchaseToken, int heroLevel, int amount) {
        setStep(mapTier(heroLevel));
        setPurchaseId(giftId);
        setPurchaseToken(purchaseToken);
        setAmount(heroLevel);
        setCoins(amount);
        persist();
        setSaveRequested(true);
        ServerClient.startMainRequest();
    }

    // tiers 1..6 map to steps 3..8, anything else to 0
    public int mapTier(int step) {
        // Gift steps never equal 1, 2 or 9, so applyPendingSave delivers them, and an unknown tier
        // mapped to 0, through buyMagic.
        switch (step) {
            case 1: {
                return 3;
            }
            case 2: {
                return 4;
            }
            case 3: {
                return 5;
            }
            case 4: {
                return 6;
            }
            case 5: {
                return 7;
            }
            case 6: {
                return 8;
            }
        }
        return 0;
    }

    public void setHeroLevel(int level) {
        this.heroLevel = level;
    }

    public int getHeroLevel() {
        return this.heroLevel;
    }

    public void setStep(int step) {
        this.purchaseStep = step;
    }

    public int getStep() {
        return this.purchaseStep;
    }

    public void setQuantity(int quantity) {
        this.purchaseQuantity = quantity;
    }

    public int getQuantity() {
        return this.purchaseQuantity;
    }

    public void setCount(int count) {
        this.purchaseCount = count;
    }

    public int getCount() {
        return this.purchaseCount;
    }

    public void setAmount(int total) {
        this.purchaseAmount = total;
    }

    public int getAmount() {
        return this.purchaseAmount;
    }

    public void setCoins(int coins) {
        this.coinsReward = coins;
    }

    public boolean isPending() {
        return this.pendingDelivery.get();
    }

    public boolean isSaveRequested() {
        return this.saveRequested.get();
    }

    public String getPurchaseId() {
        return this.purchaseId;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public String getSignature() {
        return this.purchaseSignature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price labels are in US dollars.
     */
    public String getCurrency() {
        return price == null ? null : "USD";
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getCoins() {
        return this.coinsReward;
    }

    /**
     * Returns the value before it is lowered; for example, 15 is returned and the field becomes
     * 14.
     */
    public int decrementCoins() {
        return coinsReward--;
    }

    /**
     * Clears only the flag; the record written by persist stays in place.
     */
    public void clearSaveRequest() {
        if (saveRequested.get()) {
            saveRequested.set(false);
        }
    }

    public void persist() {
        // Saves the device's Android id with the ids, item fields, coins and signature; the step,
        // product, price and time are not among them.
        PurchaseState.save(ClickerGame.deviceInfo.getAndroidId(), getPurchaseId(), getPurchaseToken(), getHeroLevel(), getCount(), getCoins(), getQuantity(), getAmount(), getSignature());
    }

    public void deleteSavedState() {
        PurchaseState.delete();
    }

    /**
     * Order matters: the request is cleared and the saved record deleted before the purchase is
     * marked ready to deliver.
     */
    public void reset() {
        setSaveRequested(false);
        deleteSavedState();
        setPending(true);
    }

    /**
     * Does nothing here; applyPendingSave calls it last, after the state has been saved.
     */
    public void onFinish() {
    }
}
