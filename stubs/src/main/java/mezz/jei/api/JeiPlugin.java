// Stand-in for the host class mezz.jei.api.JeiPlugin: TODO
package mezz.jei.api;

public @interface JeiPlugin {
}
