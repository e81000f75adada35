/*
 * Persistent-data keys shared by the capture classes, each prefixed monster_capture_ so it sits
 * apart from other keys in the same entity compound.
 */
package com.jalvedor.monstercapture;

public final class CaptureTags {
    public static final String OWNER = "monster_capture_owner";
    /**
     * CaptureSummonTracker writes -1 here for summoned children, which occupy no slot.
     */
    public static final String SLOT = "monster_capture_slot";
    public static final String STORED = "monster_capture_stored";
    public static final String ORDER = "monster_capture_order";
    public static final String DISPLAY_NAME = "monster_capture_display_name";
    public static final String ORIGINAL_NO_AI = "monster_capture_original_no_ai";
    public static final String ORIGINAL_NO_GRAVITY = "monster_capture_original_no_gravity";
    public static final String ORIGINAL_INVULNERABLE = "monster_capture_original_invulnerable";
    public static final String COMMAND_TARGET = "monster_capture_command_target";
    public static final String ORB_LOSS_WATCH_ACTIVE = "monster_capture_orb_loss_watch_active";
    public static final String SUMMONED = "monster_capture_summoned";
    /**
     * Holds the parent's UUID string; CaptureSummonTracker uses it to index descendants and to
     * check whether a loaded parent is still an active ally.
     */
    public static final String SUMMONED_BY = "monster_capture_summoned_by";
    public static final String SUMMON_NODE_TOKEN = "monster_capture_summon_node_token";
    /**
     * Holds the parent's node token at bind time; once that token is retired, the child is
     * discarded when it next joins or ticks.
     */
    public static final String SUMMONED_BY_TOKEN = "monster_capture_summoned_by_token";

    private CaptureTags() {}
}
