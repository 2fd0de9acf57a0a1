/*
 * Defines a step that can be executed and asked whether it is done. Its companion holds the table
 * that maps a step type to the metric name of its activation sub-flow, and callers look names up
 * through getMetricName.
 */
package com.dalnezo.activate.core.step;

import app.text.StringFormatter;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public interface ActivateStep {
    @NotNull
    StepMetricNames Companion = StepMetricNames.INSTANCE;

    void execute();

    boolean isDone();

    final class StepMetricNames {
        public static final StepMetricNames INSTANCE = new StepMetricNames();

        // Step type (as string) to the metric name of its activation sub-flow
        @NotNull
        public static Map<String, String> metricNames = MapsKt.mapOf(new Pair<>("1", "activation_subflow_terms"),
                new Pair<>("2", "activation_subflow_setpin"), new Pair<>("3", "activation_subflow_kyc"),
                new Pair<>("4", "activation_subflow_forceupdate"), new Pair<>("5", "activation_subflow_openbio"),
                new Pair<>("6", "activation_subflow_otp"), new Pair<>("7", "activation_subflow_checkstatus"),
                new Pair<>("8", "activation_subflow_linkshopee"), new Pair<>("10", "activation_subflow_setkyc"),
                new Pair<>("11", "activation_subflow_address"));

        /**
         * Keys are decimal strings, so step 3 looks up "3" and gets activation_subflow_kyc. A step
         * missing from the map, such as 9, gets a fallback that StringFormatter.concat builds from
         * "unsupported_type_" and the number.
         */
        public static String getMetricName(int step) {
            String str = metricNames.get(String.valueOf(step));
            return str == null ? StringFormatter.concat("unsupported_type_", step) : str;
        }
    }
}
