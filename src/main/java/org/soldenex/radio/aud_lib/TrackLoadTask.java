package org.soldenex.radio.aud_lib;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.soldenex.radio.model.RadioInfo;

/**
 * Asks the stream of the service's track for its ICY metadata and puts the now-playing title into
 * the track's description. A stream that sends no title leaves the description as it is.
 */
final class TrackLoadTask extends AsyncTask<Void, Void, String> {
	final RadioInfo track;
	TrackLoadTask(PlayerService s) {
		track = s.track;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(track.streamUrl).openConnection();
			connection.setRequestProperty("Icy-MetaData", "1");
			try {
				// The metadata block follows icy-metaint audio bytes: a length byte L, then L*16 bytes.
				int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
				if (metaInt <= 0) return null;
				DataInputStream in = new DataInputStream(connection.getInputStream());
				in.readFully(new byte[metaInt]);
				byte[] meta = new byte[in.read() * 16];
				in.readFully(meta);
				String text = new String(meta, "UTF-8");
				int start = text.indexOf("StreamTitle='");
				if (start < 0) return null;
				start += "StreamTitle='".length();
				return text.substring(start, text.indexOf("';", start));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String title) {
		if (title != null) track.description = title;
	}
}
