/*
 * Plays one channel. onCreate reads the name, icon name, URL and options extras of the starting
 * Intent, puts the name in the label and the icon in the image view, then hands the URL and the
 * options map to a VideoView with playback controls and starts it. DialogCanalesAgregados is one
 * sender of these four extras.
 */
package com.syvoto.onlinesportsiptv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.syvoto.onlinesportsiptv.util.Utilidades;

import java.util.HashMap;

/**
 * Reproduce el canal recibido en los extras "url", "nombre", "nombreIcono" y "options"; las
 * opciones (rtmp) se entregan como cabeceras del video.
 */
public class ReproductorActivity extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reproductor);
		Bundle parametros = getIntent().getExtras();

		((TextView) findViewById(R.id.textNombreCanal)).setText(parametros.getString("nombre"));
		((ImageView) findViewById(R.id.imageIconoCanal)).setImageBitmap(
				Utilidades.getIcono(this, parametros.getString("nombreIcono")));

		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// This unchecked cast is why onCreate suppresses that warning; a channel saved without
		// options sends null here.
		videoView.setVideoURI(Uri.parse(parametros.getString("url")),
				(HashMap<String, String>) parametros.getSerializable("options"));
		videoView.start();
	}
}
