/*
 * Sound effects as enum constants. preloadAll queues every file in the shared asset manager,
 * fetchAll takes the loaded sounds once loading has finished, and play picks a sound and plays it.
 * Constants with several variants load numbered files and play one at random. Nothing plays until
 * the static enabled flag is set true.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

public enum SoundEffect {
    HIT("hit_monster_2.mp3", 0),
    /**
     * With 8 variants the files are sounds/monster_die_01.mp3 through sounds/monster_die_08.mp3,
     * with the index appended after the base name.
     */
    DEATH("monster_die_0", 2, 8),
    COIN("Coin_down.mp3", 0),
    GOLD("Coin_down.mp3", 0),
    NEW_LEVEL("new_level.mp3", 2),
    /**
     * Stops any playing instances of this sound before starting it again.
     */
    UPGRADE("upgrade_hero.mp3", 2, true),
    CLICK("click_1.mp3", 0);

    private Sound sound;
    private List<Sound> sounds;
    private int priority = 1;
    private boolean stopBeforePlay = false;
    private int variants = 1;
    private String fileName;
    public static boolean enabled;

    SoundEffect(String fileName, int priority, int variants) {
        this.fileName = fileName;
        this.priority = priority;
        this.variants = variants;
    }

    SoundEffect(String fileName, int priority) {
        this.fileName = fileName;
        this.priority = priority;
    }

    SoundEffect(String fileName, int priority, boolean stopBeforePlay) {
        this.fileName = fileName;
        this.priority = priority;
        this.stopBeforePlay = stopBeforePlay;
    }

    public static void disposeAll() {
        for (SoundEffect sound : SoundEffect.values()) {
            if (sound.sounds != null) {
                for (Sound s : sound.sounds) {
                    s.dispose();
                }
                // Reset to null so fetchAll can fill them again after disposal.
                sound.sounds = null;
            }
            if (sound.sound != null) {
                sound.sound.dispose();
                sound.sound = null;
            }
        }
    }

    public static void preloadAll() {
        for (SoundEffect sound : SoundEffect.values()) {
            if (sound.variants == 1) {
                // Single-variant names already include their extension.
                Assets.manager.load("sounds/" + sound.fileName, Sound.class);
            } else {
                for (int i = 1; i <= sound.variants; i++) {
                    Assets.manager.load("sounds/" + sound.fileName + i + ".mp3", Sound.class);
                }
            }
        }
    }

    /**
     * AssetManager.get fails for any file that preloadAll queued but that has not finished
     * loading, so loading must complete before this call.
     */
    public static void fetchAll() {
        for (SoundEffect sound : SoundEffect.values()) {
            if (sound.variants == 1) {
                sound.sound = Assets.manager.get("sounds/" + sound.fileName, Sound.class);
            } else {
                sound.sounds = new ArrayList<Sound>();
                for (int i = 1; i <= sound.variants; i++) {
                    sound.sounds.add(Assets.manager.get("sounds/" + sound.fileName + i + ".mp3", Sound.class));
                }
            }
        }
    }

    public void play() {
        if (enabled) {
            if (variants > 1) {
                // Math.random() * variants, truncated, gives an index from 0 to variants - 1, for
                // example 0 to 7 for DEATH. The chosen sound stays in sound, so the stop below
                // applies to it.
                sound = sounds.get((int) (Math.random() * variants));
            }
            if (stopBeforePlay) {
                sound.stop();
            }
            sound.play();
        }
    }


}
