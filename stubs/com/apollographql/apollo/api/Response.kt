// Stand-in for Apollo's operation Response: the data of one subscription event, read as
// response.data or response.data().
package com.apollographql.apollo.api

class Response<out T>(private val value: T?) {
    val data: T?
        get() = value

    fun data(): T? = value
}
