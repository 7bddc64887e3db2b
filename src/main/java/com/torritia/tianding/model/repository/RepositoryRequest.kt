package com.torritia.tianding.model.repository

import com.torritia.tianding.net.RepositoryDsl

/**
 * Writes one request as a typed RepositoryDsl block (onRequest, onResponse, ...) without running
 * it: the block is handed to apiDSL, which runs it in a ViewModel's scope, or run by a repository's
 * `api`.
 */
fun <Response> request(block: RepositoryDsl<Response>.() -> Unit) = block
