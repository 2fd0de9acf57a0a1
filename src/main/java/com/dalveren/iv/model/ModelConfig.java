package com.dalveren.iv.model;

import java.util.List;
import java.util.Map;

/**
 * The algorithm config of one liveness/capture model type, as saved on disk and parsed by
 * ModelUtils.loadModelConfig: params that fill unset keys of the RN config, params forced over
 * them, features each enabled by percentage, and model groups tried in ascending priority.
 */
public class ModelConfig {
    public AndroidResponse response;

    public static class AndroidResponse {
        public Map<String, Object> params;
        public Map<String, Object> forceParams;
        public List<Feature> feature;
        public List<FeatureAndModel> featureAndModel;

        /** A feature switched on for the given percentage of users. */
        public static class Feature {
            public String name;
            public int percentage;
        }

        /** A group of model files that together serve a feature. */
        public static class FeatureAndModel {
            public String name;
            public int percentage;
            public int priority;
            public List<Model> model;
        }

        /** One model file and the MD5 its download must have. */
        public static class Model {
            public String name;
            public String messageDigest5;
        }
    }
}
