/*
 * Registers four world game rules for the capture feature and reads them back in range. Each
 * getter clamps the stored rule value to a fixed range. Each falls back to the rule's default when
 * no level is given, so callers always get a usable number or flag.
 */
package com.jalvedor.monstercapture;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public final class CaptureGameRules {
  /**
   * Default 100; getMaxCapturedMonsters clamps to 0..100, so setting the rule above 100 still caps
   * captures at 100.
   */
  public static final GameRules.Key<GameRules.IntegerValue> MAX_CAPTURED_MONSTERS =
    GameRules.m_46189_(
      "monster_capture_max_captured_monsters",
      GameRules.Category.MISC,
      GameRules.IntegerValue.m_46312_(100)
    );

  public static final GameRules.Key<GameRules.BooleanValue> OWNER_CAN_DAMAGE_ALLIES =
    GameRules.m_46189_(
      "monster_capture_owner_can_damage_allies",
      GameRules.Category.MISC,
      GameRules.BooleanValue.m_46250_(false)
    );

  public static final GameRules.Key<GameRules.IntegerValue> DARK_SHARD_DROP_CHANCE =
    GameRules.m_46189_(
      "monster_capture_dark_shard_drop_chance",
      GameRules.Category.MISC,
      GameRules.IntegerValue.m_46312_(75)
    );

  public static final GameRules.Key<GameRules.IntegerValue> MAX_DARK_SHARDS_PER_CHEST =
    GameRules.m_46189_(
      "monster_capture_max_dark_shards_per_chest",
      GameRules.Category.MISC,
      GameRules.IntegerValue.m_46312_(1)
    );

  private CaptureGameRules() {
  }

  /**
   * Calling this empty static method initializes the class, which runs the rule registrations in
   * the static field initializers above.
   */
  public static void bootstrap() {
  }

  public static int getMaxCapturedMonsters(Level level) {
    if (level == null) {
      return 100;
    }
    int value = level.m_46469_().m_46215_(MAX_CAPTURED_MONSTERS);
    return Math.max(0, Math.min(100, value));
  }

  /**
   * Without a level the rule is treated as off.
   */
  public static boolean isOwnerCanDamageAllies(Level level) {
    return level != null && level.m_46469_().m_46207_(OWNER_CAN_DAMAGE_ALLIES);
  }

  /**
   * The null-level fallback of 75 matches the rule default; any stored value is kept within
   * 0..1000.
   */
  public static int getDarkShardDropChanceTenths(Level level) {
    if (level == null) {
      return 75;
    }
    int value = level.m_46469_().m_46215_(DARK_SHARD_DROP_CHANCE);
    return Math.max(0, Math.min(1000, value));
  }

  /**
   * Clamped to 0..64, with 1 as the fallback when no level is given.
   */
  public static int getMaxDarkShardsPerChest(Level level) {
    if (level == null) {
      return 1;
    }
    int value = level.m_46469_().m_46215_(MAX_DARK_SHARDS_PER_CHEST);
    return Math.max(0, Math.min(64, value));
  }
}
