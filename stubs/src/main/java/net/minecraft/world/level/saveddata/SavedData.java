// Stand-in for the host class net.minecraft.world.level.saveddata.SavedData: TODO
package net.minecraft.world.level.saveddata;

public class SavedData {
}
