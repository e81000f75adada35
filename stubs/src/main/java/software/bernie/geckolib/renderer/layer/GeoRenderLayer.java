// Stand-in for the host class software.bernie.geckolib.renderer.layer.GeoRenderLayer: TODO
package software.bernie.geckolib.renderer.layer;

public class GeoRenderLayer<T> {
}
