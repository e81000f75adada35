/*
 * Grants the mod's capture advancements to a player after a capture. onCaptured checks milestones
 * against the player's stored capture count and properties of the captured entity, and each match
 * is passed to award. award looks the advancement up by id on the server and grants its "unlock"
 * criterion. An id that has no loaded advancement is skipped quietly.
 */
package com.jalvedor.monstercapture;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;

public final class CaptureAdvancements {
    /**
     * Each id names an advancement in the mod's namespace, and it must match a loaded advancement
     * for award to grant anything.
     */
    private static final ResourceLocation ROOT = new ResourceLocation(MonsterCapture.MOD_ID, "root");
    private static final ResourceLocation FIRST_CAPTURE = new ResourceLocation(MonsterCapture.MOD_ID, "first_capture");
    private static final ResourceLocation TEN_CAPTURES = new ResourceLocation(MonsterCapture.MOD_ID, "ten_captures");
    private static final ResourceLocation FIFTY_CAPTURES = new ResourceLocation(MonsterCapture.MOD_ID, "fifty_captures");
    private static final ResourceLocation HUNDRED_CAPTURES = new ResourceLocation(MonsterCapture.MOD_ID, "hundred_captures");
    private static final ResourceLocation BOSS_TAMER = new ResourceLocation(MonsterCapture.MOD_ID, "boss_tamer");
    private static final ResourceLocation TAMING_THE_TAMED = new ResourceLocation(MonsterCapture.MOD_ID, "taming_the_tamed");
    private static final ResourceLocation WHY = new ResourceLocation(MonsterCapture.MOD_ID, "why");
    /**
     * Entity types that are listed in the "forge:bosses" tag count as bosses for BOSS_TAMER.
     */
    private static final TagKey<EntityType<?>> BOSS_TAG = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));

    private CaptureAdvancements() {
    }

    public static void onCaptured(ServerPlayer owner, LivingEntity captured) {
        // award dereferences owner.m_20194_(), so without this check a null would throw there.
        if (owner == null || captured == null || owner.m_20194_() == null) {
            return;
        }
        // ROOT and FIRST_CAPTURE are granted on every capture, with no count check.
        award(owner, ROOT);
        award(owner, FIRST_CAPTURE);
        // The thresholds are cumulative; for example, a count of 55 grants TEN_CAPTURES and
        // FIFTY_CAPTURES but not HUNDRED_CAPTURES.
        int count = CaptureRepository.count(owner);
        if (count >= 10) {
            award(owner, TEN_CAPTURES);
        }
        if (count >= 50) {
            award(owner, FIFTY_CAPTURES);
        }
        if (count >= 100) {
            award(owner, HUNDRED_CAPTURES);
        }
        if (captured.m_6095_().m_204039_(BOSS_TAG)) {
            award(owner, BOSS_TAMER);
        }
        // This is true only for an OwnableEntity whose m_21805_() is non-null; any other entity
        // type returns false.
        if (isAlreadyTamed(captured)) {
            award(owner, TAMING_THE_TAMED);
        }
        // This is an exact type match, so subclasses or tagged types do not qualify.
        if (captured.m_6095_() == EntityType.f_20549_) {
            award(owner, WHY);
        }
    }

    private static boolean isAlreadyTamed(LivingEntity entity) {
        if (entity instanceof OwnableEntity ownable) {
            return ownable.m_21805_() != null;
        } else {
            return false;
        }
    }

    private static void award(ServerPlayer player, ResourceLocation id) {
        // A null lookup result means no advancement with that id is loaded, so nothing is granted.
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(id);
        if (advancement != null) {
            // The criterion name "unlock" must match a criterion defined on each advancement
            // listed above.
            player.m_8960_().m_135988_(advancement, "unlock");
        }
    }
}
