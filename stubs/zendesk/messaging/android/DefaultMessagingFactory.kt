// Stand-in for the Zendesk messaging SDK's zendesk.messaging.android.DefaultMessagingFactory and its
// conversation screen: showing the conversation opens MessagingActivity and marks its messages read.
package zendesk.messaging.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import zendesk.android.Zendesk
import zendesk.android.messaging.Messaging
import zendesk.android.messaging.MessagingFactory

class DefaultMessagingFactory : MessagingFactory {
    override fun create(zendesk: Zendesk): Messaging = object : Messaging {
        override fun showMessaging(context: Context) {
            val intent = Intent(context, MessagingActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            zendesk.markConversationRead()
        }
    }
}

class MessagingActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fixed label; the SDK's conversation screen lists the messages and lets the user
        // reply.
        setContentView(TextView(this).apply { text = "Conversation" })
    }
}
