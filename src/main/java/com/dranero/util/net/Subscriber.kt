/*
 * Base class the request callbacks drive. Only onResult is required, and the type argument must be
 * concrete because it is read by reflection.
 */
package com.dranero.util.net

/**
 * 请求回调：成功为 onResult，失败为 onAfterFailure，最后总是 onComplete
 */
abstract class Subscriber<T> {
    abstract fun onResult(info: T?)

    open fun onAfterFailure(code: Int, msg: String?) {}

    open fun onComplete() {}
}
