// Stand-in for DataFixerUpper's DynamicOps: reading and writing one serialized form (NBT here); reduced to
// numbers, strings, lists and string-keyed maps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMap(T input);
}
