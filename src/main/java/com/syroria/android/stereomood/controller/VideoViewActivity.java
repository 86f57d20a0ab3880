/*
 * Plays the app tour in a VideoView with standard media controls. The tour string resource picks
 * the source: "EMBEDDED", in any case, plays the bundled tips resource, and any other value is
 * used as a path. A close button is wired to CloseClickListener.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.syroria.android.stereomood.R;

public class VideoViewActivity extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_video);
		
		VideoView videoView = (VideoView) this.findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		
		String video = getString(R.string.app_tour);
		
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// bundled clip plays without a separate file.
		if (video.equalsIgnoreCase("EMBEDDED"))
			videoView.setVideoURI(Uri.parse("android.resource://"+ getPackageName() +"/" + R.raw.tips));
		else
			videoView.setVideoPath(video);
		
		videoView.start();
		
		ImageButton b = (ImageButton) this.findViewById(R.id.btn_about_close);
		b.setOnClickListener(new CloseClickListener(this));
	}
}
