// Stand-in for the host class mezz.jei.api.registration.IGuiHandlerRegistration: TODO
package mezz.jei.api.registration;

public interface IGuiHandlerRegistration {
}
