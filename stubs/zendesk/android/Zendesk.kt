// Stand-in for the Zendesk messaging SDK's zendesk.android.Zendesk (support chat service; not served here).
// The channel key is taken as given and never decoded: initialize succeeds for a non-empty key.
package zendesk.android

import android.content.Context
import zendesk.android.events.ZendeskEvent
import zendesk.android.events.ZendeskEventListener
import zendesk.android.messaging.Messaging
import zendesk.android.messaging.MessagingFactory
import java.util.UUID

class Zendesk private constructor(messagingFactory: MessagingFactory) {
    private val listeners = LinkedHashSet<ZendeskEventListener>()
    private var user: ZendeskUser? = null
    private var unreadCount = 0

    val messaging: Messaging = messagingFactory.create(this)

    fun addEventListener(listener: ZendeskEventListener) {
        listeners.add(listener)
    }

    /** Signs the user in with the [jwt] the app's backend issued; an empty jwt is refused. */
    fun loginUser(
        jwt: String,
        successCallback: SuccessCallback<ZendeskUser>,
        failureCallback: FailureCallback<Throwable>,
    ) {
        if (jwt.isEmpty()) {
            failureCallback.onFailure(IllegalArgumentException("The jwt is empty"))
            return
        }
        val loggedIn = ZendeskUser(UUID.randomUUID().toString())
        user = loggedIn
        successCallback.onSuccess(loggedIn)
    }

    /** Signs the current user out; fails when no user is signed in. */
    fun logoutUser(successCallback: SuccessCallback<Unit>, failureCallback: FailureCallback<Throwable>) {
        if (user == null) {
            failureCallback.onFailure(IllegalStateException("No user is logged in"))
            return
        }
        user = null
        successCallback.onSuccess(Unit)
    }

    /** The service's side: an agent's message arrives in the conversation, unread until the conversation is shown. */
    fun receiveAgentMessage() {
        setUnreadCount(unreadCount + 1)
    }

    internal fun markConversationRead() {
        setUnreadCount(0)
    }

    private fun setUnreadCount(count: Int) {
        if (count == unreadCount) return
        unreadCount = count
        listeners.toList().forEach { it.onEvent(ZendeskEvent.UnreadMessageCountChanged(count)) }
    }

    companion object {
        private var current: Zendesk? = null

        /** The initialized instance. */
        val instance: Zendesk
            get() = checkNotNull(current) { "Zendesk is not initialized" }

        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: SuccessCallback<Zendesk>,
            failureCallback: FailureCallback<Throwable>,
            messagingFactory: MessagingFactory,
        ) {
            if (channelKey.isEmpty()) {
                failureCallback.onFailure(IllegalArgumentException("The channel key is empty"))
                return
            }
            val zendesk = Zendesk(messagingFactory)
            current = zendesk
            successCallback.onSuccess(zendesk)
        }
    }
}
