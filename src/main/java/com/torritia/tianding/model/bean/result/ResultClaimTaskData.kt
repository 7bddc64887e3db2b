/*
 * Carries the process instance id and task id that Gson reads from a claim-task JSON response.
 */
package com.torritia.tianding.model.bean.result

import com.google.gson.annotations.SerializedName

data class ResultClaimTaskData(
	@SerializedName("processInstanceId")
	var processInstanceId: String,
	@SerializedName("taskId")
	var taskId: String
)
