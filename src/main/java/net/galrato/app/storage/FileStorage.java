/*
 * Static helpers for files: UTF-8 text files, Java-serialized objects, and a folder per package on
 * external storage that can be created and emptied. Readers return null on any failure and writers
 * fail silently, both after printing the stack trace. Callers must therefore check for null and
 * cannot tell whether a write succeeded.
 */
package net.galrato.app.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;

/**
 * Text and object caches under the app's files dir, and the folder on external storage that
 * holds the images saved for sharing.
 */
public final class FileStorage {

	/** The whole file as text, or null when it cannot be read. */
	public static String readFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized from the length when the file is opened. A file that shrinks
			// meanwhile ends the loop at end of stream, and only the bytes actually read are
			// decoded.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Writes text to dirPath/fileName, creating the folder when needed. */
	public static void writeFile(String text, String dirPath, String fileName) {
		try {
			File dir = new File(dirPath);
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A serialized object, or null when it cannot be read. */
	public static Object readObject(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The folder on external storage named after the package, created when missing. */
	public static File getStorageDir(String packageName) {
		File dir = new File(Environment.getExternalStorageDirectory(), packageName);
		dir.mkdirs();
		return dir;
	}

	/** Deletes the files saved in the package's folder on external storage. */
	public static void clearCache(String packageName) {
		// listFiles returns null when the folder is missing or is not a directory. Subfolders and
		// their contents are left in place.
		File[] files = new File(Environment.getExternalStorageDirectory(), packageName).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (file.isFile())
				file.delete();
		}
	}
}
