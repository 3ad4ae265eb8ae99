package com.dradezo.charsoo.data.remote

import com.dradezo.charsoo.data.enum_.Status

/**
 * One state of a request: loading, success with its data, or error with a message.
 */
data class Resourse<T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> loading(data: T? = null): Resourse<T> = Resourse(Status.LOADING, data, null)

        fun <T> success(data: T?): Resourse<T> = Resourse(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?): Resourse<T> = Resourse(Status.ERROR, data, message)
    }
}
