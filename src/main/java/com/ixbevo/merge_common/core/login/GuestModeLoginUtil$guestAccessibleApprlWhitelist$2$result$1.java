package com.ixbevo.merge_common.core.login;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** @noinspection all*/
public final class GuestModeLoginUtil$guestAccessibleApprlWhitelist$2$result$1 extends TypeToken<ArrayList<String>> {
}
