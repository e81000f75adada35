// Stand-in for the host class software.bernie.geckolib.renderer.GeoEntityRenderer: TODO
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer<T> {
}
