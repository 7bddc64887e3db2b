/*
 * Sealed outcome wrapper: data-less Start and Finally markers, a Response holding a value, or an
 * Error holding an exception.
 */
package com.torritia.tianding.base

/**
 *返回结果的封装
 */
sealed class Result<out T> {

    class Start<out T> : Result<T>()

    class Finally<out T> : Result<T>()

    data class Response<out T>(val response: T) : Result<T>()

    data class Error<out T>(val exception: Exception) : Result<T>()
}
