package com.torritia.tianding.model.service

/**
 * Path prefix; the auth URL compared in HttpHandle also contains it.
 */
const val BaseUrl = "/test"
