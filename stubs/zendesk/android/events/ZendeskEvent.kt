// Stand-in for the Zendesk messaging SDK's events (zendesk.android.events).
package zendesk.android.events

sealed class ZendeskEvent {
    class UnreadMessageCountChanged(val currentUnreadCount: Int) : ZendeskEvent()
    class AuthenticationFailed(val error: Throwable) : ZendeskEvent()
}

fun interface ZendeskEventListener {
    fun onEvent(event: ZendeskEvent)
}
