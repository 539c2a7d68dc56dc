/*
 * Exception subtype with no extra state. Each constructor forwards directly to the matching
 * Exception constructor, including the suppression and writable-stack-trace variant.
 */
package com.selrotor.workshopsinadme.Exception

class ResidueExistException : Exception {
    constructor() : super()

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, cause: Throwable, enableSuppression: Boolean, writableStackTrace: Boolean) : super(message, cause, enableSuppression, writableStackTrace)
}
