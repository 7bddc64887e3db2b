package com.torritia.tianding.model.repository

/**
 * Suspends and returns the service result directly, with no errorCode check.
 */
internal suspend fun overdraftListForNikeIdRequest(about: RepositoryTaskAbout, userId: Long) =
    about.mService.overdraftListForNikeId(userId)
