// Stand-in for the host class mezz.jei.api.gui.handlers.IGuiProperties: TODO
package mezz.jei.api.gui.handlers;

public interface IGuiProperties {
}
