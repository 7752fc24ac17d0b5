// Stand-in for DataFixerUpper's Applicative: reduced to one primitive, combining parts with a function
// of their values (what Products.apply needs).
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu> {
    <R> App<F, R> combine(List<App<F, ?>> parts, Function<Object[], R> function);
}
