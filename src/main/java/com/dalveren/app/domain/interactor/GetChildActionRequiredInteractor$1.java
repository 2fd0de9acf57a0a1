/*
 * Gson TypeToken that captures List<Long>, so parsing keeps the element type.
 */
package com.dalveren.app.domain.interactor;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GetChildActionRequiredInteractor$1 extends TypeToken<List<Long>> {
    public GetChildActionRequiredInteractor$1() {}
}
