/*
 * Gson type token that carries the generic breadcrumb list type for deserializing.
 */
package com.dalveren.leego.adapter.tracker

import com.google.gson.reflect.TypeToken

class BreadCrumbListTypeToken: TypeToken<ArrayList<BreadCrumb>>() {}
