// Stand-in for Minecraft's Player: name-based UUID, inventory, open menu, attacks through AttackEntityEvent, kept messages; not the real game.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;
    /** The last m_5661_ message and whether it went to the action bar. */
    public Component lastMessage;
    public boolean lastMessageOnActionBar;
    /** Kills credited to this player (see LivingEntity.die). */
    public int kills;
    public float attackDamage = 1.0F;

    public Player(Level level, UUID id, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(id);
    }

    public String getScoreboardName() { return name; }

    @Override
    public Component m_5446_() { return m_7770_() != null ? m_7770_() : Component.m_237113_(name); }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.f_35976_.get(0); }

    /** attack: posts AttackEntityEvent; when not cancelled the target is hurt by a player attack of attackDamage. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        target.m_6469_(new DamageSource("player", this, this), attackDamage);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) { lastMessage = message; lastMessageOnActionBar = actionBar; }

    /** closeContainer: the open menu is told it is removed and dropped. */
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }
}
