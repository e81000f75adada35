// Stand-in for the host class com.mojang.serialization.codecs.RecordCodecBuilder: TODO
package com.mojang.serialization.codecs;

public class RecordCodecBuilder<O, F> {
}
