// Stand-in for the Zendesk messaging SDK's messaging entry points (zendesk.android.messaging).
package zendesk.android.messaging

import android.content.Context
import zendesk.android.Zendesk

interface Messaging {
    fun showMessaging(context: Context)
}

interface MessagingFactory {
    fun create(zendesk: Zendesk): Messaging
}
