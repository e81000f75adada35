// Stand-in for GeckoLib's GeoAnimatable: marks an object that GeckoLib renders.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
