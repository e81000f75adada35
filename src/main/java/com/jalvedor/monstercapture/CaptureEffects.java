/*
 * Plays the particle bursts for summoning and recalling a captured mob, sized to that mob's
 * hitbox. Each of the three public effects builds one HitboxScale from the entity. It then fires a
 * fixed stack of layered bursts through the private helpers, with base counts and spreads scaled
 * up or down by that HitboxScale. The helpers differ only in particle type and in how high above
 * the given position the burst is centred. They pass count, spread and speed through unchanged.
 */
package com.jalvedor.monstercapture;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class CaptureEffects {
  private CaptureEffects() {}

  /**
   * Built once and reused by every black-dust burst instead of being allocated per call.
   */
  private static final DustParticleOptions BLACK_DUST =
    new DustParticleOptions(new Vector3f(0.0f, 0.0f, 0.0f), 1.0f);

  /**
   * Takes its position from the caller rather than from the entity, so the entity is only read for
   * its size; a null entity yields the unscaled base numbers through HitboxScale.from.
   */
  public static void spawnSummonStart(ServerLevel level, Vec3 pos, LivingEntity entity) {
    HitboxScale scale = HitboxScale.from(entity);
    spawnBlackCloud(level, pos, scale.count(22), scale.horizontal(0.65), scale.vertical(0.45), scale.horizontal(0.65), 0.025);
    spawnBlackDust(level, pos, scale.count(18), scale.horizontal(0.55), scale.vertical(0.50), scale.horizontal(0.55), 0.018);
    spawnInk(level, pos, scale.count(14), scale.horizontal(0.50), scale.vertical(0.45), scale.horizontal(0.50), 0.018);
    spawnSculkSoul(level, pos, scale.count(10), scale.horizontal(0.45), scale.vertical(0.50), scale.horizontal(0.45), 0.012);
    spawnEnchant(level, pos, scale.count(8), scale.horizontal(0.40), scale.vertical(0.55), scale.horizontal(0.40), 0.01);
  }

  /**
   * A lighter burst than the start effect, with fewer particles and no ink layer, centred on the
   * mob itself.
   */
  public static void spawnSummonFinish(ServerLevel level, LivingEntity entity) {
    HitboxScale scale = HitboxScale.from(entity);
    // Plays at the mob's own position.
    Vec3 pos = entity.m_20182_();
    spawnBlackCloud(level, pos, scale.count(12), scale.horizontal(0.45), scale.vertical(0.60), scale.horizontal(0.45), 0.02);
    spawnBlackDust(level, pos, scale.count(10), scale.horizontal(0.40), scale.vertical(0.55), scale.horizontal(0.40), 0.015);
    spawnSculkSoul(level, pos, scale.count(7), scale.horizontal(0.38), scale.vertical(0.50), scale.horizontal(0.38), 0.01);
    spawnEnchant(level, pos, scale.count(5), scale.horizontal(0.34), scale.vertical(0.55), scale.horizontal(0.34), 0.008);
  }

  /**
   * The largest of the three effects: all five layers with the highest base counts and the tallest
   * vertical spreads.
   */
  public static void spawnRecall(ServerLevel level, LivingEntity entity) {
    HitboxScale scale = HitboxScale.from(entity);
    Vec3 pos = entity.m_20182_();
    spawnBlackCloud(level, pos, scale.count(28), scale.horizontal(0.75), scale.vertical(0.80), scale.horizontal(0.75), 0.03);
    spawnBlackDust(level, pos, scale.count(22), scale.horizontal(0.60), scale.vertical(0.70), scale.horizontal(0.60), 0.02);
    spawnInk(level, pos, scale.count(18), scale.horizontal(0.65), scale.vertical(0.75), scale.horizontal(0.65), 0.02);
    spawnSculkSoul(level, pos, scale.count(13), scale.horizontal(0.52), scale.vertical(0.70), scale.horizontal(0.52), 0.012);
    spawnEnchant(level, pos, scale.count(10), scale.horizontal(0.48), scale.vertical(0.75), scale.horizontal(0.48), 0.01);
  }

  /**
   * Shifts only the Y coordinate (0.9 here, 0.8 for dust, soul and enchant, 0.75 for ink) so the
   * burst sits around the body; X and Z stay on the given position.
   */
  private static void spawnBlackCloud(ServerLevel level, Vec3 pos, int count,
                                      double xSpread, double ySpread, double zSpread, double speed) {
    level.m_8767_(ParticleTypes.f_123762_,
      pos.f_82479_, pos.f_82480_ + 0.9D, pos.f_82481_,
      count, xSpread, ySpread, zSpread, speed);
  }

  private static void spawnBlackDust(ServerLevel level, Vec3 pos, int count,
                                     double xSpread, double ySpread, double zSpread, double speed) {
    level.m_8767_(BLACK_DUST,
      pos.f_82479_, pos.f_82480_ + 0.8D, pos.f_82481_,
      count, xSpread, ySpread, zSpread, speed);
  }

  private static void spawnInk(ServerLevel level, Vec3 pos, int count,
                               double xSpread, double ySpread, double zSpread, double speed) {
    level.m_8767_(ParticleTypes.f_123765_,
      pos.f_82479_, pos.f_82480_ + 0.75D, pos.f_82481_,
      count, xSpread, ySpread, zSpread, speed);
  }

  private static void spawnSculkSoul(ServerLevel level, Vec3 pos, int count,
                                     double xSpread, double ySpread, double zSpread, double speed) {
    level.m_8767_(ParticleTypes.f_235898_,
      pos.f_82479_, pos.f_82480_ + 0.8D, pos.f_82481_,
      count, xSpread, ySpread, zSpread, speed);
  }

  private static void spawnEnchant(ServerLevel level, Vec3 pos, int count,
                                   double xSpread, double ySpread, double zSpread, double speed) {
    level.m_8767_(ParticleTypes.f_123809_,
      pos.f_82479_, pos.f_82480_ + 0.8D, pos.f_82481_,
      count, xSpread, ySpread, zSpread, speed);
  }

  /**
   * Three multipliers derived from one hitbox: spreads use the horizontal or vertical ratio, and
   * particle counts use their average.
   */
  private record HitboxScale(double horizontalScale, double verticalScale, double particleScale) {
    private static final double REFERENCE_WIDTH = 0.6D;
    private static final double REFERENCE_HEIGHT = 1.8D;

    /**
     * Compares against a 0.6 by 1.8 reference box and clamps each ratio to 0.55..3.5. For example,
     * a hitbox 1.4 wide and 0.9 tall gives horizontal 2.333, vertical 0.5 raised to 0.55, and
     * particle (2.333 + 0.55) / 2 = 1.442.
     */
    private static HitboxScale from(LivingEntity entity) {
      if (entity == null) {
        return new HitboxScale(1.0D, 1.0D, 1.0D);
      }
      var hitbox = entity.m_20191_();
      // Uses the larger of the two horizontal extents, so a box that is long on one axis still
      // counts as wide.
      double width = Math.max(hitbox.m_82362_(), hitbox.m_82385_());
      double height = hitbox.m_82376_();
      double horizontal = clamp(width / REFERENCE_WIDTH, 0.55D, 3.5D);
      double vertical = clamp(height / REFERENCE_HEIGHT, 0.55D, 3.5D);
      double particle = clamp((horizontal + vertical) * 0.5D, 0.55D, 3.5D);
      return new HitboxScale(horizontal, vertical, particle);
    }

    /**
     * Rounds and then floors at 1, so every layer emits at least one particle. For example, base
     * 22 at scale 0.55 gives round(12.1) = 12, and base 5 gives round(2.75) = 3.
     */
    private int count(int base) {
      return Math.max(1, (int) Math.round(base * particleScale));
    }

    /**
     * Spreads scale linearly with the clamped ratio; base 0.65 at horizontal scale 2.0 becomes
     * 1.3.
     */
    private double horizontal(double base) {
      return base * horizontalScale;
    }

    private double vertical(double base) {
      return base * verticalScale;
    }

    private static double clamp(double value, double min, double max) {
      return Math.max(min, Math.min(max, value));
    }
  }
}
