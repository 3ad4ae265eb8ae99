/*
 * Names the three states a tracked operation can report: loading, success or error.
 */
package com.dradezo.charsoo.data.enum_

enum class Status {
    LOADING,SUCCESS,ERROR
}
