/*
 * Shows a capture menu as a custom panel of cards, with no ordinary slot grid: it reads state from
 * the names of item stacks in fixed menu slots and turns clicks into PICKUP clicks on other slots.
 * Ten cards, in two columns of five, each read a mob entry from a slot in a 9-wide row, and each
 * card's buttons click slots next to that entry. The footer and header buttons click slots 48 and
 * 50 to 52, while the name of the stack in slot 49 supplies the page and capture-count text. Two
 * modal states, a pending delete slot and a pending rename entity id, are set from card clicks. At
 * most one of them is open at a time, because card clicks are handled only when both are clear. A
 * rename goes to the server as a RenameCapturedMobPacket over CaptureNetwork.CHANNEL rather than
 * as a slot click.
 */
package com.jalvedor.monstercapture.client;

import com.jalvedor.monstercapture.CaptureMenu;
import com.jalvedor.monstercapture.CaptureNetwork;
import com.jalvedor.monstercapture.RenameCapturedMobPacket;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

/**
 * Every position in this class is an offset from panelLeft and panelTop. The click handler repeats
 * the coordinates used by the render methods, so a button moved in a render method must be moved
 * in the click code as well.
 */
public final class MonsterCaptureScreen extends AbstractContainerScreen<CaptureMenu> {
    private static final int PANEL_WIDTH = 360;
    private static final int PANEL_HEIGHT = 240;
    private static final int HEADER_HEIGHT = 36;
    private static final int FOOTER_HEIGHT = 30;
    /**
     * Two 171-wide cards plus the 6 gap take 348 of the panel's 360 width. With the 36 header, the
     * 5 offset and five rows of 29 plus 3 gap, the last card ends 198 below panelTop, clear of the
     * footer that starts at 210.
     */
    private static final int CARD_WIDTH = 171;
    private static final int CARD_HEIGHT = 29;
    private static final int CARD_GAP_X = 6;
    private static final int CARD_GAP_Y = 3;

    private static final int BG_OUTER = 0xEE07080D;
    private static final int BG_INNER = 0xF213141B;
    private static final int HEADER_BG = 0xF91A1B24;
    private static final int FOOTER_BG = 0xF70E0F15;
    private static final int CARD_BG = 0xF5191A22;
    private static final int CARD_HOVER = 0xF6252730;
    private static final int CARD_BORDER = 0xFF2C2F38;
    private static final int CARD_BORDER_HOVER = 0xFF287C88;
    private static final int BUTTON_BG = 0xFF22282C;
    private static final int BUTTON_HOVER = 0xFF18363D;
    private static final int BUTTON_BORDER = 0xFF3B4548;
    private static final int ACCENT = 0xFF2AA6B3;
    private static final int ACCENT_SOFT = 0xFF164E5B;
    private static final int TEXT = 0xFFF1F1F5;
    private static final int TEXT_MUTED = 0xFFA6A8B2;
    private static final int TEXT_DIM = 0xFF777A85;
    private static final int HEALTH_BG = 0xFF343640;

    /**
     * Set in m_7856_ and read by every render and click method; until m_7856_ runs both stay at
     * Java's default of 0.
     */
    private int panelLeft;
    private int panelTop;
    /**
     * -1 means no delete confirmation is open. Otherwise it holds the slot that a confirmed delete
     * will click, which is always a card's mob slot plus 3.
     */
    private int pendingDeleteSlot = -1;
    private String pendingDeleteName = "";
    /**
     * Non-null exactly while the rename dialog is open; it and renameBox are set together in
     * openRenameDialog and cleared together in clearRenameDialog.
     */
    private UUID pendingRenameEntityId;
    private EditBox renameBox;

    public MonsterCaptureScreen(CaptureMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = PANEL_WIDTH;
        this.f_97727_ = PANEL_HEIGHT;
        this.f_97731_ = 10000;
        this.f_97729_ = 10000;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Integer division splits the leftover space evenly and rounds down; for example 480 and
        // 270 give panelLeft 60 and panelTop 15, and 481 still gives 60.
        panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // renderPanel does all of this class's drawing after m_280273_, since m_7286_ draws
        // nothing.
        this.m_280273_(guiGraphics);
        renderPanel(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // The background is drawn by renderPanel.
    }

    private void renderPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int left = panelLeft;
        int top = panelTop;
        // The first rectangle reaches 3 px past the panel on every side, and the next two are
        // inset by 0 and 2, so each later fill covers the middle of the one before it.
        guiGraphics.m_280509_(left - 3, top - 3, left + PANEL_WIDTH + 3, top + PANEL_HEIGHT + 3, 0x88000000);
        guiGraphics.m_280509_(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, BG_OUTER);
        guiGraphics.m_280509_(left + 2, top + 2, left + PANEL_WIDTH - 2, top + PANEL_HEIGHT - 2, BG_INNER);
        renderHeader(guiGraphics, mouseX, mouseY);
        renderCards(guiGraphics, mouseX, mouseY);
        renderFooter(guiGraphics, mouseX, mouseY);
        // The modals are drawn last so that their overlay and box sit above the header, cards and
        // footer.
        if (pendingDeleteSlot >= 0) {
            renderDeleteConfirmation(guiGraphics, mouseX, mouseY);
        }
        if (pendingRenameEntityId != null) {
            renderRenameDialog(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderHeader(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int left = panelLeft;
        int top = panelTop;
        guiGraphics.m_280509_(left + 2, top + 2, left + PANEL_WIDTH - 2, top + HEADER_HEIGHT, HEADER_BG);
        guiGraphics.m_280509_(left + 2, top + HEADER_HEIGHT - 1, left + PANEL_WIDTH - 2, top + HEADER_HEIGHT, ACCENT_SOFT);

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("monster_capture.ui.title_short"),
                left + PANEL_WIDTH / 2, top + 5, TEXT);

        guiGraphics.m_280056_(this.f_96547_, Component.m_237110_("monster_capture.ui.captured_count_short", captureCountText()).getString(),
                left + 8, top + 18, TEXT_MUTED, false);

        // These two rectangles must match the hit boxes in the click handler, which map the first
        // to slot 51 and the second to slot 52. The first spans left+255 to left+305 and the
        // second left+311 to left+352.
        renderButton(guiGraphics, left + PANEL_WIDTH - 105, top + 8, 50, 18,
                Component.m_237115_("monster_capture.ui.total_recall").getString(),
                isHovered(mouseX, mouseY, left + PANEL_WIDTH - 105, top + 8, 50, 18));
        renderButton(guiGraphics, left + PANEL_WIDTH - 49, top + 8, 41, 18,
                Component.m_237115_("monster_capture.ui.refresh").getString(),
                isHovered(mouseX, mouseY, left + PANEL_WIDTH - 49, top + 8, 41, 18));
    }

    private String captureCountText() {
        // Slot 49 is also read by pageText. An empty stack, or a name without the marker, falls
        // back to "0 / 100".
        ItemStack pageStack = this.f_97732_.m_38853_(49).m_7993_();
        if (!pageStack.m_41619_()) {
            String raw = pageStack.m_41786_().getString();
            // The offset start + 5 is the marker's length including its trailing space, so the
            // rest of the name, trimmed, is returned as the count text.
            int start = raw.indexOf("포획 수 ");
            if (start >= 0) {
                return raw.substring(start + 5).trim();
            }
        }
        return "0 / 100";
    }

    private void renderCards(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int startX = panelLeft + 5;
        int startY = panelTop + HEADER_HEIGHT + 5;
        // Cards are laid out two per row. For example, index 3 gives row 1 and group 1, so x =
        // startX + 177 and y = startY + 32, and it reads mob slot 1*9 + 5 = 14. Index 0 reads slot
        // 0 and index 9 reads slot 41.
        for (int index = 0; index < 10; index++) {
            int row = index / 2;
            int group = index % 2;
            int x = startX + group * (CARD_WIDTH + CARD_GAP_X);
            int y = startY + row * (CARD_HEIGHT + CARD_GAP_Y);
            int mobSlot = row * 9 + (group == 0 ? 0 : 5);

            ItemStack stack = this.f_97732_.m_38853_(mobSlot).m_7993_();
            // An empty mob slot gets a placeholder with no text or buttons, and the click handler
            // skips such cards too.
            if (stack.m_41619_()) {
                renderEmptyCard(guiGraphics, x, y);
                continue;
            }

            boolean hoveredCard = isHovered(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
            // Hover changes the fill and the top and left edges, while the bottom and right edges
            // always use CARD_BORDER.
            guiGraphics.m_280509_(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hoveredCard ? CARD_HOVER : CARD_BG);
            guiGraphics.m_280509_(x, y, x + CARD_WIDTH, y + 1, hoveredCard ? CARD_BORDER_HOVER : CARD_BORDER);
            guiGraphics.m_280509_(x, y + CARD_HEIGHT - 1, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER);
            guiGraphics.m_280509_(x, y, x + 1, y + CARD_HEIGHT, hoveredCard ? CARD_BORDER_HOVER : CARD_BORDER);
            guiGraphics.m_280509_(x + CARD_WIDTH - 1, y, x + CARD_WIDTH, y + CARD_HEIGHT, CARD_BORDER);

            ParsedEntry parsed = parseEntry(stack.m_41786_().getString());
            // The name, including its prefix, is trimmed to 69 px so that it ends before the
            // buttons at x + 75.
            guiGraphics.m_280056_(this.f_96547_, trimToWidth("✎ " + parsed.name(), 69),
                    x + 5, y + 4, TEXT, false);
            String health = parsed.healthText();
            guiGraphics.m_280056_(this.f_96547_, trimToWidth(Component.m_237110_("monster_capture.ui.health_short", health).getString(), 68),
                    x + 5, y + 14, TEXT_DIM, false);

            int barX = x + 5;
            int barY = y + 22;
            int barWidth = 67;
            int barHeight = 3;
            guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, HEALTH_BG);
            // healthRatio is -1 when health could not be parsed, which leaves only the track. For
            // example, a ratio of 0.5 gives round(67 * 0.5) = 34 px of fill, and a ratio small
            // enough to round to 0 draws no fill.
            if (parsed.healthRatio() >= 0.0F) {
                int healthWidth = Math.round(barWidth * parsed.healthRatio());
                if (healthWidth > 0) {
                    guiGraphics.m_280509_(barX, barY, barX + healthWidth, barY + barHeight, ACCENT);
                }
            }

            int buttonX = x + 75;
            // A stored entry shows the summon label in the plain style, and any other entry shows
            // the recall label in the active style; both click the same action slot.
            renderButton(guiGraphics, buttonX, y + 5, 45, 19,
                    Component.m_237115_(parsed.stored() ? "monster_capture.ui.summon" : "monster_capture.ui.recall").getString(),
                    isHovered(mouseX, mouseY, buttonX, y + 5, 45, 19), !parsed.stored());
            renderButton(guiGraphics, buttonX + 48, y + 5, 45, 19,
                    Component.m_237115_("monster_capture.ui.delete_short").getString(),
                    isHovered(mouseX, mouseY, buttonX + 48, y + 5, 45, 19));
        }
    }

    private void renderEmptyCard(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.m_280509_(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, 0xB7111218);
        guiGraphics.m_280509_(x, y, x + CARD_WIDTH, y + 1, 0xFF252730);
    }

    private void renderFooter(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int left = panelLeft;
        // The footer occupies the last 30 px, starting at panelTop + 210. Its left and right
        // buttons map to slots 48 and 50 in the click handler.
        int top = panelTop + PANEL_HEIGHT - FOOTER_HEIGHT;
        guiGraphics.m_280509_(left + 2, top, left + PANEL_WIDTH - 2, top + FOOTER_HEIGHT, FOOTER_BG);
        renderButton(guiGraphics, left + 7, top + 5, 38, 20,
                Component.m_237115_("monster_capture.ui.previous_short").getString(),
                isHovered(mouseX, mouseY, left + 7, top + 5, 38, 20));
        guiGraphics.m_280137_(this.f_96547_, pageText(), left + PANEL_WIDTH / 2, top + 11, TEXT_MUTED);
        renderButton(guiGraphics, left + PANEL_WIDTH - 45, top + 5, 38, 20,
                Component.m_237115_("monster_capture.ui.next_short").getString(),
                isHovered(mouseX, mouseY, left + PANEL_WIDTH - 45, top + 5, 38, 20));
    }

    /**
     * An empty slot 49, or a name without the page marker, yields "1 / 1".
     */
    private String pageText() {
        ItemStack pageStack = this.f_97732_.m_38853_(49).m_7993_();
        if (pageStack.m_41619_()) {
            return "1 / 1";
        }
        String raw = pageStack.m_41786_().getString();
        // start + 4 skips the marker and its space. The value then runs up to the first " |" if
        // there is one, so a marker followed by "2 / 3 | more" gives "2 / 3".
        int start = raw.indexOf("페이지 ");
        if (start >= 0) {
            String value = raw.substring(start + 4);
            int separator = value.indexOf(" |");
            return separator >= 0 ? value.substring(0, separator).trim() : value.trim();
        }
        return "1 / 1";
    }

    /**
     * Convenience form for buttons that never take the active style.
     */
    private void renderButton(GuiGraphics guiGraphics, int x, int y, int width, int height, String label, boolean hovered) {
        renderButton(guiGraphics, x, y, width, height, label, hovered, false);
    }

    private void renderButton(GuiGraphics guiGraphics, int x, int y, int width, int height, String label, boolean hovered, boolean active) {
        // Active buttons use their own pair of fills. Being either active or hovered sets the top
        // edge to ACCENT and the label to TEXT.
        int fill = active ? (hovered ? 0xFF205965 : 0xFF123C46) : (hovered ? BUTTON_HOVER : BUTTON_BG);
        int topBorder = active || hovered ? ACCENT : BUTTON_BORDER;
        guiGraphics.m_280509_(x, y, x + width, y + height, fill);
        guiGraphics.m_280509_(x, y, x + width, y + 1, topBorder);
        guiGraphics.m_280509_(x, y + height - 1, x + width, y + height, BUTTON_BORDER);
        // The label is centred but never placed before x+1, so a label wider than its button
        // starts at x+1 and runs past the right edge. Vertically, y + max(3, (height-8)/2) gives
        // an offset of 5 for heights 18 and 19 and 6 for height 20.
        int textWidth = this.f_96547_.m_92895_(label);
        guiGraphics.m_280056_(this.f_96547_, label, x + Math.max(1, (width - textWidth) / 2),
                y + Math.max(3, (height - 8) / 2), active || hovered ? TEXT : TEXT_MUTED, false);
    }

    /**
     * Every path returns true, so no click is passed to the superclass handler. Non-left buttons
     * are swallowed at once. An open rename dialog takes a click before a delete confirmation
     * does, and either modal blocks the cards, header and footer.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return true;
        }

        if (pendingRenameEntityId != null) {
            handleRenameDialogClick(mouseX, mouseY);
            return true;
        }

        if (pendingDeleteSlot >= 0) {
            handleDeleteConfirmationClick(mouseX, mouseY);
            return true;
        }

        int startX = panelLeft + 5;
        int startY = panelTop + HEADER_HEIGHT + 5;
        // Only the card under the cursor is considered; cards do not overlap, so at most one can
        // match.
        for (int index = 0; index < 10; index++) {
            int row = index / 2;
            int group = index % 2;
            int x = startX + group * (CARD_WIDTH + CARD_GAP_X);
            int y = startY + row * (CARD_HEIGHT + CARD_GAP_Y);
            if (!isHovered(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT)) {
                continue;
            }

            int mobSlot = row * 9 + (group == 0 ? 0 : 5);
            // Each card uses mobSlot for its data, mobSlot + 1 for the summon or recall click and
            // mobSlot + 3 for delete; for example, mob slot 14 gives action slot 15 and delete
            // slot 17.
            int actionSlot = mobSlot + 1;
            int deleteSlot = mobSlot + 3;
            int buttonX = x + 75;
            ItemStack stack = this.f_97732_.m_38853_(mobSlot).m_7993_();
            // An empty card falls through to the footer and header checks, which lie outside the
            // card area, so the click ends at the final return true.
            if (stack.m_41619_()) {
                continue;
            }

            ParsedEntry parsed = parseEntry(stack.m_41786_().getString());
            int nameClickX = x + 5;
            int nameClickWidth = Math.max(1, buttonX - nameClickX - 3);
            // The name area runs from x+5 to 3 px before the buttons (67 px wide) and is 12 px
            // tall. The rename dialog opens only when the stack carries a
            // DISPLAY_ENTITY_ID_TAG tag, but the click is consumed either way.
            if (isHovered(mouseX, mouseY, nameClickX, y + 2, nameClickWidth, 12)) {
                if (stack.m_41782_() && stack.m_41783_().m_128403_(CaptureMenu.DISPLAY_ENTITY_ID_TAG)) {
                    openRenameDialog(stack.m_41783_().m_128342_(CaptureMenu.DISPLAY_ENTITY_ID_TAG), parsed.name());
                }
                return true;
            }

            // These hit boxes match renderCards: the action button covers x+75 to x+120 and delete
            // covers x+123 to x+168, both starting at y+5 and 19 px tall.
            if (isHovered(mouseX, mouseY, buttonX, y + 5, 45, 19)) {
                clickServerSlot(actionSlot);
                return true;
            }
            if (isHovered(mouseX, mouseY, buttonX + 48, y + 5, 45, 19)) {
                // Nothing is sent to the server here; this only opens the confirmation, and
                // deleteSlot is clicked only after the confirm button is pressed.
                requestDelete(deleteSlot, stack);
                return true;
            }
            // A click elsewhere on a filled card is consumed with no action.
            return true;
        }

        // These boxes repeat the geometry of renderFooter and renderHeader and map the previous,
        // next and two header buttons to slots 48, 50, 51 and 52.
        int footerTop = panelTop + PANEL_HEIGHT - FOOTER_HEIGHT;
        if (isHovered(mouseX, mouseY, panelLeft + 7, footerTop + 5, 38, 20)) {
            clickServerSlot(48);
            return true;
        }
        if (isHovered(mouseX, mouseY, panelLeft + PANEL_WIDTH - 45, footerTop + 5, 38, 20)) {
            clickServerSlot(50);
            return true;
        }
        if (isHovered(mouseX, mouseY, panelLeft + PANEL_WIDTH - 105, panelTop + 8, 50, 18)) {
            clickServerSlot(51);
            return true;
        }
        if (isHovered(mouseX, mouseY, panelLeft + PANEL_WIDTH - 49, panelTop + 8, 41, 18)) {
            clickServerSlot(52);
            return true;
        }

        return true;
    }

    /**
     * The dialog is 280 by 112, centred in the panel at panelLeft + 40 and panelTop + 64. The edit
     * box is inset 20 px on each side, 240 wide, and starts with the current name.
     * handleRenameDialogClick and renderRenameDialog recompute the same geometry, which must stay
     * identical.
     */
    private void openRenameDialog(UUID entityId, String currentName) {
        pendingRenameEntityId = entityId;
        int modalWidth = 280;
        int modalHeight = 112;
        int modalLeft = panelLeft + (PANEL_WIDTH - modalWidth) / 2;
        int modalTop = panelTop + (PANEL_HEIGHT - modalHeight) / 2;
        renameBox = new EditBox(this.f_96547_, modalLeft + 20, modalTop + 38, modalWidth - 40, 20,
                Component.m_237115_("monster_capture.ui.rename.input"));
        renameBox.m_94144_(currentName);
        renameBox.m_94199_(32);
        renameBox.m_94182_(true);
        renameBox.m_94190_(false);
        renameBox.m_93692_(true);
        renameBox.m_94201_();
    }

    private void handleRenameDialogClick(double mouseX, double mouseY) {
        // The edit box gets the click first, so a click in the text field never reaches the button
        // or outside checks.
        if (renameBox != null && renameBox.m_6375_(mouseX, mouseY, 0)) {
            return;
        }

        int modalWidth = 280;
        int modalHeight = 112;
        int modalLeft = panelLeft + (PANEL_WIDTH - modalWidth) / 2;
        int modalTop = panelTop + (PANEL_HEIGHT - modalHeight) / 2;
        int buttonWidth = 68;
        int buttonHeight = 20;
        int buttonY = modalTop + modalHeight - 32;
        // Save spans modalLeft+58 to +126 and cancel spans +154 to +222, both 80 px below
        // modalTop. A click inside the modal that hits neither leaves the dialog open, while a
        // click outside the modal cancels it.
        int saveX = modalLeft + 58;
        int cancelX = modalLeft + modalWidth - 58 - buttonWidth;

        if (isHovered(mouseX, mouseY, saveX, buttonY, buttonWidth, buttonHeight)) {
            saveRename();
            return;
        }
        if (isHovered(mouseX, mouseY, cancelX, buttonY, buttonWidth, buttonHeight)) {
            clearRenameDialog();
            return;
        }
        if (!isHovered(mouseX, mouseY, modalLeft, modalTop, modalWidth, modalHeight)) {
            clearRenameDialog();
        }
    }

    private void saveRename() {
        if (pendingRenameEntityId == null || renameBox == null) {
            return;
        }
        // Surrounding spaces are removed. A blank name does nothing and keeps the dialog open, and
        // a longer name is cut to its first 32 String characters, so a 40-character name sends
        // only 32.
        String name = renameBox.m_94155_().trim();
        if (name.isEmpty()) {
            return;
        }
        if (name.length() > 32) {
            name = name.substring(0, 32);
        }
        // The packet carries the entity id read from the stack's tag. The dialog closes right
        // after sending, without waiting for any reply.
        CaptureNetwork.CHANNEL.sendToServer(new RenameCapturedMobPacket(pendingRenameEntityId, name));
        clearRenameDialog();
    }

    private void clearRenameDialog() {
        // renameBox is dropped together with the id, and openRenameDialog builds a new box each
        // time, so no old text carries over.
        pendingRenameEntityId = null;
        renameBox = null;
    }

    private void renderRenameDialog(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The overlay covers only the panel area.
        guiGraphics.m_280509_(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0x99000000);

        int modalWidth = 280;
        int modalHeight = 112;
        int modalLeft = panelLeft + (PANEL_WIDTH - modalWidth) / 2;
        int modalTop = panelTop + (PANEL_HEIGHT - modalHeight) / 2;

        guiGraphics.m_280509_(modalLeft - 2, modalTop - 2, modalLeft + modalWidth + 2, modalTop + modalHeight + 2, 0xCC000000);
        guiGraphics.m_280509_(modalLeft, modalTop, modalLeft + modalWidth, modalTop + modalHeight, HEADER_BG);
        guiGraphics.m_280509_(modalLeft, modalTop, modalLeft + modalWidth, modalTop + 1, ACCENT);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("monster_capture.ui.rename.title"),
                modalLeft + modalWidth / 2, modalTop + 12, TEXT);

        if (renameBox != null) {
            // The box is drawn with a partial tick of 0.
            renameBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0F);
        }

        int buttonWidth = 68;
        int buttonHeight = 20;
        int buttonY = modalTop + modalHeight - 32;
        int saveX = modalLeft + 58;
        int cancelX = modalLeft + modalWidth - 58 - buttonWidth;
        renderButton(guiGraphics, saveX, buttonY, buttonWidth, buttonHeight,
                Component.m_237115_("monster_capture.ui.rename.save").getString(),
                isHovered(mouseX, mouseY, saveX, buttonY, buttonWidth, buttonHeight));
        renderButton(guiGraphics, cancelX, buttonY, buttonWidth, buttonHeight,
                Component.m_237115_("monster_capture.ui.cancel").getString(),
                isHovered(mouseX, mouseY, cancelX, buttonY, buttonWidth, buttonHeight));
    }

    /**
     * A null or empty stack leaves no confirmation pending. Otherwise only the slot and the parsed
     * name are stored, for renderDeleteConfirmation to show.
     */
    private void requestDelete(int deleteSlot, ItemStack mobStack) {
        if (mobStack == null || mobStack.m_41619_()) {
            return;
        }
        ParsedEntry parsed = parseEntry(mobStack.m_41786_().getString());
        pendingDeleteSlot = deleteSlot;
        pendingDeleteName = parsed.name();
    }

    private void handleDeleteConfirmationClick(double mouseX, double mouseY) {
        // The modal is 220 by 94, placed at panelLeft + 70 and panelTop + 73. Confirm spans
        // modalLeft+33 to +101 and cancel +119 to +187, both 59 px below modalTop. These values
        // repeat those in renderDeleteConfirmation.
        int modalWidth = 220;
        int modalHeight = 94;
        int modalLeft = panelLeft + (PANEL_WIDTH - modalWidth) / 2;
        int modalTop = panelTop + (PANEL_HEIGHT - modalHeight) / 2;
        int confirmX = modalLeft + 33;
        int confirmY = modalTop + modalHeight - 35;
        int buttonWidth = 68;
        int buttonHeight = 20;
        int cancelX = modalLeft + modalWidth - 33 - buttonWidth;

        if (isHovered(mouseX, mouseY, confirmX, confirmY, buttonWidth, buttonHeight)) {
            // The slot is copied first because clearDeleteConfirmation resets pendingDeleteSlot to
            // -1.
            int slot = pendingDeleteSlot;
            clearDeleteConfirmation();
            clickServerSlot(slot);
            return;
        }

        if (isHovered(mouseX, mouseY, cancelX, confirmY, buttonWidth, buttonHeight)) {
            clearDeleteConfirmation();
            return;
        }

        if (!isHovered(mouseX, mouseY, modalLeft, modalTop, modalWidth, modalHeight)) {
            clearDeleteConfirmation();
        }
    }

    private void clearDeleteConfirmation() {
        pendingDeleteSlot = -1;
        pendingDeleteName = "";
    }

    private void renderDeleteConfirmation(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.m_280509_(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0x99000000);

        int modalWidth = 220;
        int modalHeight = 94;
        int modalLeft = panelLeft + (PANEL_WIDTH - modalWidth) / 2;
        int modalTop = panelTop + (PANEL_HEIGHT - modalHeight) / 2;

        guiGraphics.m_280509_(modalLeft - 2, modalTop - 2, modalLeft + modalWidth + 2, modalTop + modalHeight + 2, 0xCC000000);
        guiGraphics.m_280509_(modalLeft, modalTop, modalLeft + modalWidth, modalTop + modalHeight, HEADER_BG);
        guiGraphics.m_280509_(modalLeft, modalTop, modalLeft + modalWidth, modalTop + 1, ACCENT);

        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("monster_capture.ui.delete_confirm.title_short"),
                modalLeft + modalWidth / 2, modalTop + 12, TEXT);

        // The name is trimmed to 196 px, the modal width minus 12 px on each side.
        String displayName = trimToWidth(pendingDeleteName, modalWidth - 24);
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237110_("monster_capture.ui.delete_confirm.target", displayName),
                modalLeft + modalWidth / 2, modalTop + 29, TEXT_MUTED);

        int confirmX = modalLeft + 33;
        int confirmY = modalTop + modalHeight - 35;
        int buttonWidth = 68;
        int buttonHeight = 20;
        int cancelX = modalLeft + modalWidth - 33 - buttonWidth;

        renderButton(guiGraphics, confirmX, confirmY, buttonWidth, buttonHeight,
                Component.m_237115_("monster_capture.ui.delete_confirm.button").getString(),
                isHovered(mouseX, mouseY, confirmX, confirmY, buttonWidth, buttonHeight));
        renderButton(guiGraphics, cancelX, confirmY, buttonWidth, buttonHeight,
                Component.m_237115_("monster_capture.ui.cancel").getString(),
                isHovered(mouseX, mouseY, cancelX, confirmY, buttonWidth, buttonHeight));
    }

    /**
     * While the rename dialog is open, every key is consumed. Key code 256 discards the edit, 257
     * runs saveRename, which keeps the dialog open if the name is blank, and other keys go to the
     * edit box. None of them is passed to the superclass handler.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (pendingRenameEntityId != null) {
            if (keyCode == 256) {
                clearRenameDialog();
                return true;
            }
            if (keyCode == 257) {
                saveRename();
                return true;
            }
            if (renameBox != null && renameBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * While renaming, typed characters go only to the edit box, and the result reports whether the
     * box took the character.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (pendingRenameEntityId != null) {
            return renameBox != null && renameBox.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }

    /**
     * Both modal states are reset before the superclass handler runs.
     */
    @Override
    public void m_7379_() {
        clearDeleteConfirmation();
        clearRenameDialog();
        super.m_7379_();
    }

    /**
     * Each server action is a PICKUP click with button 0 on the given slot id of this menu. If
     * either f_91072_ or f_91074_ is null, the click is dropped without notice.
     */
    private void clickServerSlot(int slotId) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91072_ == null || minecraft.f_91074_ == null) {
            return;
        }
        minecraft.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, 0, ClickType.PICKUP, minecraft.f_91074_);
    }

    /**
     * Ranges are half-open: a 45-wide box at x 100 covers 100 up to but not including 145, so
     * boxes placed edge to edge never share a pixel.
     */
    private static boolean isHovered(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Text that already fits is returned unchanged, with no suffix. Otherwise characters are
     * removed from the end while the remainder plus a three-dot suffix is wider than maxWidth,
     * stopping at one character, and then a single ellipsis character is appended. One character
     * plus the ellipsis can still exceed maxWidth.
     */
    private String trimToWidth(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) {
            return text;
        }
        String result = text;
        while (result.length() > 1 && this.f_96547_.m_92895_(result + "...") > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "…";
    }

    /**
     * Splits a card stack's name into its parts. The name is the text before " [" only when a
     * later "] |" closes the state; otherwise the whole string is the name and the state stays
     * empty. The health text is everything after the health marker, whose 4-character offset skips
     * the marker and its space. For example, "10 / 20" splits at the slash into 10 and 20, giving
     * a ratio of 0.5, clamped to 0..1.
     */
    private static ParsedEntry parseEntry(String raw) {
        String name = raw;
        String state = "";
        String healthText = "N/A";
        float ratio = -1.0F;

        int stateStart = raw.indexOf(" [");
        int stateEnd = stateStart < 0 ? -1 : raw.indexOf("] |", stateStart);
        if (stateStart >= 0 && stateEnd > stateStart) {
            name = raw.substring(0, stateStart);
            state = raw.substring(stateStart + 2, stateEnd);
        }

        int healthStart = raw.indexOf("체력: ");
        if (healthStart >= 0) {
            healthText = raw.substring(healthStart + 4);
            int slash = healthText.indexOf('/');
            // slash > 0 requires something before the slash. A missing slash, a slash in first
            // place, a max of 0 or less, or a part that fails to parse all leave the ratio at -1,
            // and renderCards then draws no fill.
            if (slash > 0) {
                try {
                    float current = Float.parseFloat(healthText.substring(0, slash).trim());
                    float max = Float.parseFloat(healthText.substring(slash + 1).trim());
                    if (max > 0.0F) {
                        ratio = Math.max(0.0F, Math.min(1.0F, current / max));
                    }
                } catch (NumberFormatException ignored) {
                    ratio = -1.0F;
                }
            }
        }

        // stored is true only when the state text equals the stored marker exactly.
        return new ParsedEntry(name, "보관 중".equals(state), healthText, ratio);
    }

    /**
     * A healthRatio of -1 means no usable ratio; any other value lies between 0 and 1.
     */
    private record ParsedEntry(String name, boolean stored, String healthText, float healthRatio) {
    }
}
