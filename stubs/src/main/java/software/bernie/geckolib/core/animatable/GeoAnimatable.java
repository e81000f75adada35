// Stand-in for the host class software.bernie.geckolib.core.animatable.GeoAnimatable: TODO
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
