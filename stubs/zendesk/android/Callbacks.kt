// Stand-in for the Zendesk messaging SDK's callback interfaces and user (zendesk.android).
package zendesk.android

fun interface SuccessCallback<T> {
    fun onSuccess(value: T)
}

fun interface FailureCallback<E> {
    fun onFailure(error: E)
}

class ZendeskUser(val id: String)
