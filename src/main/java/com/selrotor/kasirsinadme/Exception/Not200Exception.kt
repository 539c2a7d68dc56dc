/*
 * Exception type whose five constructors only forward to the matching Exception constructors,
 * adding no fields or behaviour of its own.
 */
package com.selrotor.kasirsinadme.Exception

class Not200Exception : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
    constructor(
        message: String,
        cause: Throwable,
        enableSuppression: Boolean,
        writableStackTrace: Boolean
    ) : super(message, cause, enableSuppression, writableStackTrace)
}
