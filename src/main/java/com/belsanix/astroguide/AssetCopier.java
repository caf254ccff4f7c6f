package com.belsanix.astroguide;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies assets whose names match pattern into files/ephe, skipping names already present there.
 */
public class AssetCopier {

	Context context;
	String pattern;

	public AssetCopier(String pattern, Context context) {
		this.pattern = pattern;
		this.context = context;
	}

	/**
	 * Copies in 1 KB chunks until end of stream; closing both streams is left to the caller.
	 */
	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	void copyMatchingAssets() {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		String path = this.context.getFilesDir() + File.separator + "/ephe";
		File file = new File(path);
		file.mkdirs();
		path += File.separator; // Add it here to check if file exists
		for (String filename : files) {
			// The existence check runs first, so a file already on disk is never rewritten, even a
			// partly written one.
			if (!new File(path + filename).exists()
					&& filename.matches(this.pattern)) {
				try {
					InputStream in = assetManager.open(filename);
					File outFile = new File(path, filename);
					OutputStream out = new FileOutputStream(outFile);
					copyStream(in, out);
					in.close();
					out.flush();
					out.close();
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				}
			}
		}
	}

}
