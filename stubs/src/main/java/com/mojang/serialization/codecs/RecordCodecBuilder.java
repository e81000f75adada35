// Stand-in for DataFixerUpper's RecordCodecBuilder: reads fields of a JSON object and applies a constructor to them.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> reader;

    public RecordCodecBuilder(Function<JsonObject, F> reader) { this.reader = reader; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return json -> b.reader.apply(json.getAsJsonObject());
    }

    /** Turns the field(s) read so far into the record through the given constructor. */
    public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F, R> constructor) {
        return new RecordCodecBuilder<>(json -> constructor.apply(reader.apply(json)));
    }

    /** Marks the record type being built. */
    public static final class Instance<O> {}
}
