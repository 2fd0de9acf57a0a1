package com.ixtefen.imageeditor.filter;

/**
 * A setting made from the preset strip (key "preset"); it is handed to a filter's history like any
 * other FilterParams.
 */
public class FilterTuning extends FilterParams {
}
