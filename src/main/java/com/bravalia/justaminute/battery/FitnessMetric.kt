/*
 * Resolves fitness metrics by integer code or by their string key; unknown inputs in either lookup
 * fall back to STEPS.
 */
package com.bravalia.justaminute.battery

enum class FitnessMetric(override val value: Int, val label: String): ValueProvider {
    STEPS(0, "fitness_steps"),
    GOAL(1, "fitness_steps_goal"),
    HR(2, "fitness_hr");
    companion object {
        private val valueMap = values().associateBy(FitnessMetric::value)
        /**
         * Keys must match exactly, so "fitness_HR" misses and yields STEPS.
         */
        private val labelMap = values().associateBy(FitnessMetric::label)
        @JvmStatic
        fun get(value: Int): FitnessMetric = valueMap[value] ?: STEPS
        @JvmStatic
        fun fromLabel(label: String): FitnessMetric = labelMap[label] ?: STEPS
    }
}
