/*
 * Caches monster animation frames built from per-monster texture atlases, keeping at most
 * MONSTER_COUNT_IN_MEMORY and evicting the least recently used through a deque. getMonster returns
 * cached frames, or queues the id and returns the last loaded frames as a placeholder. update,
 * polled repeatedly, loads one queued atlas at a time and builds its frames once ready. loadFirst
 * blocks until the starting monster's atlas is loaded. All state is static.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.talbevan.clicker.actors.MonsterFrames;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SpriteManager {

	public static int MONSTER_COUNT_IN_MEMORY = 15;

	static int lastLoaded;
	static int loadingMonster;

	static float x;
	static float y;

	/**
	 * Most recently used id at the front; the id at the back is evicted first.
	 */
	static ArrayDeque<Integer> deque = new ArrayDeque<Integer>();
	static Map<Integer, MonsterFrames> frames = new HashMap<Integer, MonsterFrames>();
	
	/**
	 * Ids waiting for their atlas, kept until load() builds their frames.
	 */
	static Set<Integer> queue = new HashSet<Integer>();

	public static void dispose() {
		for (int id: frames.keySet()) {
			Assets.manager.unload(getAtlasName(id));
		}
		frames.clear();
		deque.clear();
	}

	public static MonsterFrames getMonster(int monsterId) {
		if (frames.containsKey(monsterId)) {
			MonsterFrames currentFrames = frames.get(monsterId);
			// Moving the id to the front marks it most recently used.
			deque.remove(monsterId);
			deque.addFirst(monsterId);
			return currentFrames;
		} 
		if (!queue.contains(monsterId)) {
			queue.add(monsterId);			
		} else if (Assets.manager.isLoaded(getAtlasName(monsterId),
				TextureAtlas.class)) {
			return load(monsterId);
		}
		// Returns null until some monster has been loaded.
		return frames.get(lastLoaded);
	}

	private static MonsterFrames load(int monsterId) {
		MonsterFrames currentFrames = new MonsterFrames(Assets.manager.get(
				getAtlasName(monsterId), TextureAtlas.class), monsterId);
		currentFrames.setPosition(x, y);
		frames.put(monsterId, currentFrames);
		deque.addFirst(monsterId);
		queue.remove(monsterId);
		lastLoaded = monsterId;
		// Eviction drops the oldest id's frames and unloads its atlas, so the cache holds at most
		// MONSTER_COUNT_IN_MEMORY entries.
		if (deque.size() > MONSTER_COUNT_IN_MEMORY) {
			MonsterFrames remove = frames.remove(deque.removeLast());
			Assets.manager.unload(getAtlasName(remove.getId()));
			frames.remove(remove.getId());
		}
		return currentFrames;
	}

	private static String getAtlasName(int monsterId) {
		// Monster id 7 maps to monsters/m7.atlas.
		return "monsters/m" + monsterId + ".atlas";
	}

	public static void setPosition(float x, float y) {
		// Stored so frames built later start at the same place.
		SpriteManager.x = x;
		SpriteManager.y = y;
		for (MonsterFrames frame: frames.values()) {
			if (frame != null) {
				frame.setPosition(x, y);
			}
		}
	}

	public static void update() {
		if (Assets.manager.update()) {
			// loadingMonster 0 means no atlas is in flight; HashSet order decides which queued id
			// loads next, and it stays queued until load() removes it.
			if (loadingMonster != 0 && Assets.manager.isLoaded(getAtlasName(loadingMonster), TextureAtlas.class)) {
				load(loadingMonster);
				loadingMonster = 0;
			}
			if (!queue.isEmpty()) {
				loadingMonster = queue.iterator().next();
				Assets.manager.load(getAtlasName(loadingMonster), TextureAtlas.class);
			}
		}
	}

	public static void loadFirst(int level, int maxLevel) {
		int monsterId = ErrorType.getMonsterId(level);
		// finishLoading blocks until the atlas is ready, and adding the id to the queue first lets
		// getMonster build its frames at once instead of only queueing it.
		Assets.manager.load(getAtlasName(monsterId), TextureAtlas.class);
		Assets.manager.finishLoading();
		queue.add(monsterId);
		getMonster(monsterId);
		loadLevelsMonsters(level, maxLevel);
	}

	private static void getMonster(int [] list) {
		// Uncached ids are queued, and cached ones move to the front of the recency order.
		for (int id: list) {
			getMonster(id);
		}
	}

	/**
	 * Preloads every monster of the level, the first of the next level and, if different, the
	 * first of the highest level; the next level must exist in ErrorType.
	 */
	public static void loadLevelsMonsters(int level, int maxLevel) {
		// These calls only queue uncached ids; their atlases arrive later through update.
		getMonster(ErrorType.resolveIds(level));		
		getMonster(ErrorType.resolveIds(level + 1)[0]);
		if (maxLevel != level) {
			getMonster(ErrorType.resolveIds(maxLevel)[0]);
		}
	}
}
