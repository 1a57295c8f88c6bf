// Stand-in for MuPDF's MuPDFActivity (the PDF viewer): no renderer; it opens the file named by the
// intent's data Uri and shows its name, its size and whether it begins with %PDF.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Uri uri = getIntent().getData();
		if (uri == null || uri.getPath() == null) {
			text.setText("No document");
		} else {
			File file = new File(uri.getPath());
			String kind;
			try (InputStream in = new FileInputStream(file)) {
				byte[] head = new byte[4];
				int n = in.read(head);
				kind = n == 4 && new String(head, "US-ASCII").equals("%PDF") ? "PDF document" : "not a PDF document";
			} catch (IOException e) {
				kind = "cannot be opened: " + e.getMessage();
			}
			text.setText(file.getName() + "\n" + file.length() + " bytes\n" + kind);
		}
		setContentView(text);
	}
}
