// Stand-in for the host class software.bernie.geckolib.cache.object.BakedGeoModel: TODO
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
