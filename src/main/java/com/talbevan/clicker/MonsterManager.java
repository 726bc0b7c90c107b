/*
 * Keeps a bounded cache of monster animation sets keyed by monster id and loads their atlases
 * through the shared asset manager. get records an uncached id in queued and meanwhile returns the
 * last loaded set. update, called repeatedly, starts one queued atlas load at a time and builds
 * the set once it finishes. load must run first: it loads the opening monster and the treasure
 * synchronously, and resize relies on the treasure it creates.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.util.Crypto;
import com.talbevan.clicker.ui.AnimationSet;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class MonsterManager {
    static AnimationSet treasure;
    public static int cacheSize = 15;
    /**
     * Ids ordered from most to least recently used; the last element is evicted first.
     */
    static ArrayDeque<Integer> lruOrder = new ArrayDeque<>();
    static ObjectMap<Integer, AnimationSet> cache = new ObjectMap<>();
    static float viewWidth, viewHeight;
    static int lastLoadedId;
    /**
     * Id whose atlas update is currently loading; zero means no load is in progress.
     */
    static int pendingId;
    static Set<Integer> queued = new HashSet<>();
    public static int treasureId = 32;

    // Returns the cached monster, or the last loaded one while the requested atlas is still loading
    public static AnimationSet get(int index) {
        if (cache.containsKey(index)) {
            AnimationSet set = cache.get(index);
            lruOrder.remove(index);
            lruOrder.addFirst(index);
            return set;
        }
        // A first request for an uncached id only queues it. A repeated request builds the set at
        // once if its atlas has already finished loading; otherwise it keeps returning the last
        // loaded set.
        if (!queued.contains(index)) {
            queued.add(index);
        } else {
            if (Assets.manager.isLoaded(atlasPath(index), TextureAtlas.class)) {
                return createAndCache(index);
            } else {
                return cache.get(lastLoadedId);
            }
        }
        return cache.get(lastLoadedId);
    }

    public static void clearCache() {
        for (int i : cache.keys()) {
            Assets.manager.unload(atlasPath(i));
        }
        cache.clear();
        lruOrder.clear();
    }

    public static void resize(float width, float height) {
        viewWidth = width;
        viewHeight = height;
        for (AnimationSet monster : cache.values()) {
            if (monster != null) {
                monster.setPosition(width, height);
            }
        }
        treasure.setPosition(width - 50, height);
    }

    public static void load(int level, int maxLevel) {
        int frameId = ErrorType.getMonsterId(level);
        Assets.manager.load(atlasPath(frameId), TextureAtlas.class);
        Assets.manager.load("treasure.atlas", TextureAtlas.class);
        Assets.manager.finishLoading();
        // Queued before get, so get takes the repeat-request branch and builds the set
        // immediately, because finishLoading has already loaded the atlas.
        queued.add(frameId);
        createTreasure();
        get(frameId);
        loadRange(level, maxLevel);
    }

    private static void loadAll(int[] resolveIds) {
        for (int id : resolveIds) {
            get(id);
        }
    }

    private static AnimationSet createAndCache(int index) {
        AnimationSet animationSet = new AnimationSet(Assets.manager.get(atlasPath(index), TextureAtlas.class), index);
        animationSet.setPosition(viewWidth, viewHeight);
        cache.put(index, animationSet);
        lruOrder.addFirst(index);
        queued.remove(index);
        lastLoadedId = index;
        // Evict the least recently used atlas once the cache is full
        if (lruOrder.size() > cacheSize) {
            // With cacheSize 15, adding the 16th set evicts the least recently used one and
            // unloads its atlas.
            int i = lruOrder.removeLast();
            AnimationSet removed = cache.remove(i);
            Assets.manager.unload(atlasPath(removed.getFrameId()));
            cache.remove(removed.getFrameId());
        }
        return animationSet;
    }

    public static void update() {
        try {
            // The asset manager's update returns true only when nothing is left loading, so a new
            // monster atlas is requested only after earlier loads have finished.
            if (Assets.manager.update()) {
                if (pendingId != 0 && Assets.manager.isLoaded(atlasPath(pendingId), TextureAtlas.class)) {
                    createAndCache(pendingId);
                    pendingId = 0;
                }
                if (!queued.isEmpty()) {
                    pendingId = queued.iterator().next();
                    Assets.manager.load(atlasPath(pendingId), TextureAtlas.class);
                }
            }
        } catch (Exception e) {
            // Any failure here clears Crypto's keys and is then rethrown unchanged.
            Crypto.clearKeys();
            throw e;
        }
    }

    public static void loadRange(int level, int maxLevel) {
        // These get calls mostly just queue ids; the atlases arrive over later update calls.
        loadAll(ErrorType.resolveIds(level));
        get(ErrorType.resolveIds(level + 1)[0]);
        if (maxLevel != level) {
            get(ErrorType.resolveIds(maxLevel)[0]);
        }
    }

    public static AnimationSet getTreasure() {
        return treasure;
    }

    private static String atlasPath(int index) {
        return "monsters/m" + index + ".atlas";
    }

    private static void createTreasure() {
        treasure = new AnimationSet(Assets.manager.get("treasure.atlas", TextureAtlas.class), treasureId);
        treasure.setPosition(viewWidth, viewHeight);
    }
}
