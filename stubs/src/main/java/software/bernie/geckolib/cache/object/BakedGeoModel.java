// Stand-in for GeckoLib's BakedGeoModel: a baked model with no bones here.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
