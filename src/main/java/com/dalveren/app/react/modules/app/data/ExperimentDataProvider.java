package com.dalveren.app.react.modules.app.data;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.impl.DataReader;
import com.dalveren.app.util.ExperimentManager;

/**
 * Answers "experiment" with the parameter of every A/B experiment, keyed by experiment name.
 */
public final class ExperimentDataProvider implements DataReader {
    public final ExperimentManager experimentManager;

    public ExperimentDataProvider(ExperimentManager experimentManager) {
        this.experimentManager = experimentManager;
    }

    @Override
    public JsonObject get(String methodName) {
        return experimentManager.getAllExperimentParams();
    }

    @Override
    public boolean containsKey(String methodName) {
        return "experiment".equals(methodName);
    }
}
