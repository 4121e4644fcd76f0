/*
 * Converts a player's level and progress fraction into a total point count and back, using a
 * three-part per-level cost curve.
 */
package com.ellaria.commandbooks;

import org.bukkit.entity.Player;

public class ExperienceManager {
	private final Player player;

	public ExperienceManager(Player player) {
		this.player = player;
	}

	private static int getXpToNext(int level) {
		return level <= 15 ? 2 * level + 7 : level <= 30 ? 5 * level - 38 : 9 * level - 158;
	}

	public int getXpForLevel(int level) {
		int xp = 0;
		for (int l = 0; l < level; l++) {
			xp += getXpToNext(l);
		}
		return xp;
	}

	private int getCurrentExp() {
		int level = player.getLevel();
		return getXpForLevel(level) + Math.round(player.getExp() * getXpToNext(level));
	}

	public boolean hasExp(int points) {
		return getCurrentExp() >= points;
	}

	public void changeExp(int delta) {
		int xp = getCurrentExp() + delta, level = 0;
		// Takes off each level's cost from the total, starting at level 0; for example, 17 points
		// leave level 2 with 1 of the 11 points needed to reach level 3.
		while (xp >= getXpToNext(level)) {
			xp -= getXpToNext(level++);
		}
		player.setLevel(level);
		player.setExp((float) xp / getXpToNext(level));
	}
}
