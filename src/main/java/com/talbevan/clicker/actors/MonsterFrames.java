/*
 * Holds one monster's three animations, built from atlas regions named Still, Hit and Dead, and
 * returns the one matching a MonsterState. setPosition moves all three together, so switching
 * state draws at the same spot. EMPTY uses AnimatedImage.EMPTY for every state.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class MonsterFrames {

    /**
     * A shared placeholder whose id stays 0.
     */
    public static MonsterFrames EMPTY = new MonsterFrames();

    public AnimatedImage still, hit, death;
    public int id;

    public MonsterFrames(TextureAtlas at, int id) {
        this.id = id;
        // Idle frames loop back and forth at 0.15 s each; the hit plays once at 0.05 s per frame.
        still = new AnimatedImage(new Animation<TextureRegion>(0.15f, at.findRegions("Still"), Animation.PlayMode.LOOP_PINGPONG));
        hit = new AnimatedImage(new Animation<TextureRegion>(0.05f, at.findRegions("Hit"), Animation.PlayMode.NORMAL));

        Array<TextureAtlas.AtlasRegion> deadRegions = at.findRegions("Dead");
        // The last Dead frame is appended twice, so the final pose holds for an extra 0.2 s before
        // the death animation ends; an atlas with no Dead region fails at get(-1).
        deadRegions.add(deadRegions.get(deadRegions.size - 1));
        deadRegions.add(deadRegions.get(deadRegions.size - 1));

        death = new AnimatedImage(new Animation<TextureRegion>(0.1f, deadRegions, Animation.PlayMode.NORMAL));
    }

    public MonsterFrames() {
        still = AnimatedImage.EMPTY;
        hit = AnimatedImage.EMPTY;
        death = AnimatedImage.EMPTY;
    }


    public int getId() {
        return id;
    }

    public AnimatedImage getImage(MonsterState state) {
        AnimatedImage animation;
        switch (state) {
            case STILL:
                animation = still;
                break;
            case HIT:
                animation = hit;
                break;
            case DEATH:
                animation = death;
                break;
            // Not reached with the three current states; any added state falls back to the idle
            // animation.
            default:
                animation = still;
        }

        return animation;
    }

    public void setPosition(float x, float y) {
        still.setPosition(x, y);
        hit.setPosition(x, y);
        death.setPosition(x, y);
    }
}
