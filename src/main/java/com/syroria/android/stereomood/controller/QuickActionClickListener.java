/*
 * Turns a quick-action position into a share or a lookup for the current song; a position outside
 * 0 to 5 does nothing.
 */
package com.syroria.android.stereomood.controller;

import android.content.Intent;
import android.net.Uri;

import com.renvira.custom.QuickAction;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.api.Song;

/**
 * The Player's quick actions, in the order it adds them: buy, song info, Facebook, Twitter,
 * e-mail, more.
 */
final class QuickActionClickListener implements QuickAction.OnActionItemClickListener {

	final Player player;

	QuickActionClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onItemClick(int pos) {
		Song song = player.app.getCurrentSong();
		// Subject and body are built before the switch for positions 4 and 5: artist "A" and title
		// "T" give the subject "A - T", and the body is the formatted description plus a space and
		// the link.
		String subject = song.artist + " - " + song.title;
		String body = String.format(player.getString(R.string.share_facebook_description), subject) + " " + song.link;
		switch (pos) {
		case 0:
			player.showDialog(1);
			break;
		case 1:
			// Artist and title are each URL-encoded, so a "/" in a title becomes %2F and the title
			// stays a single path segment.
			player.openUrl("http://www.last.fm/music/" + Uri.encode(song.artist) + "/_/"
					+ Uri.encode(song.title));
			break;
		case 2:
			player.share();
			break;
		case 3:
			player.shareOnTwitter();
			break;
		case 4:
			// The message/rfc822 type asks the chooser for apps that handle mail.
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("message/rfc822");
			mail.putExtra(Intent.EXTRA_SUBJECT, subject);
			mail.putExtra(Intent.EXTRA_TEXT, body);
			player.startActivity(Intent.createChooser(mail, "E-mail"));
			break;
		case 5:
			player.shareText(subject, body);
			break;
		}
	}
}
