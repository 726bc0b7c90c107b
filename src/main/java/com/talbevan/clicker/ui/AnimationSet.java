/*
 * Holds one monster's three animations (still, hit and death), each wrapped in an AnimatedSprite,
 * and hands out the one that matches an AnimState. The atlas constructor builds them from the
 * "Still", "Hit" and "Dead" regions. The no-argument constructor, used by EMPTY, points all three
 * at AnimatedSprite.INSTANCE.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class AnimationSet {
    public static AnimationSet EMPTY = new AnimationSet();

    public AnimatedSprite stillFrames;
    public AnimatedSprite hitFrames;
    public AnimatedSprite deathFrames;

    public int frameId;

    public AnimationSet() {
        stillFrames = AnimatedSprite.INSTANCE;
        hitFrames = AnimatedSprite.INSTANCE;
        deathFrames = AnimatedSprite.INSTANCE;
    }

    public AnimationSet(TextureAtlas monsterAtlas, int frameId) {
        this.frameId = frameId;

        Animation<TextureRegion> stillAnim = new Animation<TextureRegion>(0.15f, monsterAtlas.findRegions("Still"), Animation.PlayMode.LOOP_PINGPONG);
        stillFrames = new AnimatedSprite(stillAnim);

        Animation<TextureRegion> hitAnim = new Animation<TextureRegion>(0.05f, monsterAtlas.findRegions("Hit"), Animation.PlayMode.NORMAL);
        hitFrames = new AnimatedSprite(hitAnim);

        Array<TextureAtlas.AtlasRegion> keyFrames = monsterAtlas.findRegions("Dead");
        // Repeats the last "Dead" frame twice so the final pose holds for two extra 0.1 s frames:
        // four regions become six frames lasting 0.6 s. The atlas needs at least one "Dead"
        // region.
        keyFrames.add(keyFrames.get(keyFrames.size - 1));
        keyFrames.add(keyFrames.get(keyFrames.size - 1));
        Animation<TextureRegion> deathAnim = new Animation<TextureRegion>(0.1f, keyFrames, Animation.PlayMode.NORMAL);
        deathFrames = new AnimatedSprite(deathAnim);
    }

    public int getFrameId() {
        return frameId;
    }

    public AnimatedSprite getFrames(AnimState state) {
        switch (state) {
            case STILL: return stillFrames;
            case HIT: return hitFrames;
            case DEATH: return deathFrames;
        }
        // Reached only when the switch matches no case.
        return stillFrames;
    }

    /**
     * Moves all three sprites together so that switching state does not shift the monster.
     */
    public void setPosition(float x, float y) {
        stillFrames.setPosition(x, y);
        hitFrames.setPosition(x, y);
        deathFrames.setPosition(x, y);
    }
}
