// Stand-in for DataFixerUpper's Codec: here only decoding a value from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

@FunctionalInterface
public interface Codec<A> {
    A decodeJson(JsonElement json);
}
