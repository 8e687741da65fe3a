package com.qualeno.android.core.model.objectclass

/**
 * This class represents the different statuses of a step.
 *
 * @property COMPLETE indicates the step was completd successfully
 * @property FAILED indicates the step was completed but unsuccessfully
 * @property IN_PROGRESS indicates that the user is modifying the validatable
 * represented by this step and the validation has yet to be completed
 * @property NOT_STARTED indicates that the user has not started modifying the validatable
 * associated with this step
 */
sealed class StepStatus(var status: String) {
    /**
     * status is a var on shared singletons, so reassigning COMPLETE.status changes it for every
     * user of COMPLETE.
     */
    object COMPLETE : StepStatus("COMPLETE")
    object FAILED: StepStatus("FAILED")
    object IN_PROGRESS: StepStatus("IN_PROGRESS")
    object NOT_STARTED: StepStatus("NOT_STARTED")
}
