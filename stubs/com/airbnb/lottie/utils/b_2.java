// Stand-in for lottie's LogcatLogger as the app's shrunk copy of lottie's Logger (utils.c) names it
// (b_2): a holds the warnings already given, so each is given once.
package com.airbnb.lottie.utils;

import java.util.HashSet;
import java.util.Set;

public final class b_2 {
    public static final Set<String> a = new HashSet<>();
}
