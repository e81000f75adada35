// Stand-in for the host class mezz.jei.api.IModPlugin: TODO
package mezz.jei.api;

public interface IModPlugin {
}
