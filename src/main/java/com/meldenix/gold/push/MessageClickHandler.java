/*
 * Receives the parsed model of a clicked notification and opens the message list for that
 * message's type with a refresh requested. The activity starts from the receiver's context with
 * new-task and clear-top flags, so it can start outside an activity and closes screens stacked
 * above an existing list.
 */
package com.meldenix.gold.push;

import android.content.Context;
import android.content.Intent;

import com.meldenix.gold.data.model.MessageContent;
import com.meldenix.gold.data.model.MessageModel;
import com.meldenix.gold.ui.message.list.MsgListActivity;

import io.reactivex.functions.Consumer;

final class MessageClickHandler<T> implements Consumer<MessageModel> {
	final Context context;

	MessageClickHandler(Context context) {
		this.context = context;
	}

	@Override
	public void accept(MessageModel messageModel) {
		handleMessage(messageModel);
	}

	public final void handleMessage(final MessageModel message) {
		MessageContent content = message.getContent();
		// A model without content opens nothing.
		if (content != null) {
			int type = content.getType();
			Intent intent = new Intent(this.context, MsgListActivity.class);

			intent.putExtra("key_message_type", type);
			intent.putExtra("key_need_refresh", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.context.startActivity(intent);
		}
	}

}
